package de.drariren.csl.filemanager.client;

import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.TransportFactoryConfiguration;
import de.drariren.csl.uom.configuration.ProxyConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import lombok.NonNull;

/**
 * Interface for builder implementations of a file manager client.
 */
public interface FileManagerClientBuilder
{

	/**
	 * Sets the client's url.
	 *
	 * @param url client's url
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder url(@NonNull String url);

	/**
	 * Sets the client's uri.
	 *
	 * @param uri client's uri
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder uri(@NonNull URI uri);

	/**
	 * Adds a server's certificate to the certificate list.
	 *
	 * @param cert x509 certificate
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder sslCert(@NonNull X509Certificate cert);

	/**
	 * Sets the certificates for the client's ssl session.
	 *
	 * @param certList certificate list
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder sslCertList(@NonNull List<X509Certificate> certList);

	/**
	 * Sets the certificate file for the client's ssl session.
	 *
	 * @param certFileNameList certificate file name list
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder sslCertFileList(@NonNull List<String> certFileNameList);

	/**
	 * Adds a certificate file to the certificate file list for the client's ssl session.
	 *
	 * @param certFileName certificate file name
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder sslCert(@NonNull String certFileName);

	/**
	 * Sets the byte array for the client's ssl session.
	 *
	 * @param certByteArrayList byte array list
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder sslCertByteArrayList(@NonNull List<byte[]> certByteArrayList);

	/**
	 * Adds a byte-array to the byte array list for the client's ssl session.
	 *
	 * @param cert byte array
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder sslCert(@NonNull byte[] cert);

	/**
	 * Sets the certificate inputStreamList for the client's ssl session.
	 *
	 * @param certInputStreamList input stream list
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder sslCertInputStreamList(@NonNull List<InputStream> certInputStreamList);

	/**
	 * Adds a certificate inputStream to the inputStream list for the client's ssl session.
	 *
	 * @param inputStream input stream
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder sslCert(@NonNull InputStream inputStream);

	/**
	 * Sets the client's http client.
	 *
	 * @param httpClient http client
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder httpClient(@NonNull HttpClient httpClient);

	/**
	 * Sets the client's transport factory configuration.
	 *
	 * @param transportFactoryConfiguration transport factory configuration
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder transportFactoryConfiguration(@NonNull TransportFactoryConfiguration transportFactoryConfiguration);

	/**
	 * Sets the maximum number of allowed connections per host.
	 *
	 * @param maxConnectionsPerHost connections per host
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder maxConnectionsPerHost(int maxConnectionsPerHost);

	/**
	 * Sets the socket timeout.
	 *
	 * @param socketTimeout socket timeout
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder socketTimeout(int socketTimeout);

	/**
	 * Sets the connection timeout.
	 *
	 * @param connectionTimeout connection timeout
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder connectionTimeout(int connectionTimeout);

	/**
	 * Sets the connection manager timeout.
	 *
	 * @param connectionManagerTimeout connection manager timeout
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder connectionManagerTimeout(int connectionManagerTimeout);

	/**
	 * Sets the client's proxy configuration.
	 *
	 * @param proxyConfiguration proxy configuration
	 * @return client builder
	 */
	@NonNull
	AbstractFileManagerClientBuilder proxyConfiguration(@NonNull ProxyConfiguration proxyConfiguration);

	/**
	 * Creates the client by applying the client builder's settings .
	 *
	 * @throws URISyntaxException if the uri syntax is not provided correctly
	 * @throws CertificateException if a certificate error occur
	 * @throws IOException if a i/o error occur
	 * @throws NoSuchProviderException if a no such provider is available
	 */
	FileManagerClient build() throws URISyntaxException, CertificateException, IOException, NoSuchProviderException;

}
