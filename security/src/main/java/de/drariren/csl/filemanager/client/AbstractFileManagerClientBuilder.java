package de.drariren.csl.filemanager.client;

import de.drariren.csl.transport.ApacheHttpClient;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.TransportFactoryConfiguration;
import de.drariren.csl.uom.configuration.ProxyConfiguration;
import de.drariren.csl.uom.configuration.ProxyConfigurationImpl;
import de.drariren.csl.uom.types.TransportConstants;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.io.IOUtils;

/**
 * Abstract file manager client builder class
 */
@SuppressWarnings({"checkstyle:ParameterName", "checkstyle:VisibilityModifier"})
public abstract class AbstractFileManagerClientBuilder<T extends AbstractFileManagerClientBuilder<T>> implements FileManagerClientBuilder
{

  // Takes precedence over serverUrl: the url is parsed only while this is null, and the parsed
  // result is then stored here.
  private URI serverUri;

  private String serverUrl;

  private HttpClient httpClient;

  private TransportFactoryConfiguration transportFactoryConfiguration;

  // These four values are applied only when the builder creates the transport configuration
  // itself; a configuration passed in keeps its own values.
  private int maxConnectionsPerHost = TransportConstants.DEFAULT_MAX_CONNECTIONS_PER_HOST;

  private int socketTimeout = TransportConstants.DEFAULT_SOCKET_TIMEOUT;

  private int connectionTimeout = TransportConstants.DEFAULT_CONNECTION_TIMEOUT;

  private int connectionManagerTimeout = TransportConstants.DEFAULT_CONNECTION_MANAGER_TIMEOUT;

  private ProxyConfiguration proxyConfiguration;

  private List<String> certFileNameList = new ArrayList<>();

  private List<X509Certificate> certList = new ArrayList<>();

  private List<byte[]> certByteArrayList = new ArrayList<>();

  private List<InputStream> certInputStreamList = new ArrayList<>();

  /**
   * Sets the client's url.
   *
   * @param url client's url
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T url(@NonNull String url)
  {
    serverUrl = url;
    return (T)this;
  }

  /**
   * Sets the client's uri.
   *
   * @param uri client's uri
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T uri(@NonNull URI uri)
  {
    serverUri = uri;
    return (T)this;
  }

  /**
   * Adds a server's certificate to the certificate list.
   *
   * @param cert x509 certificate
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T sslCert(@NonNull X509Certificate cert)
  {
    // X509Certificate equality compares the encoded form, so adding the same certificate again has
    // no effect.
    if (!certList.contains(cert))
    {
      certList.add(cert);
    }
    return (T)this;
  }

  /**
   * Sets the certificates for the client's ssl session.
   *
   * @param certList certificate list
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T sslCertList(@NonNull List<X509Certificate> certList)
  {
    // The given list is stored, not copied, so later sslCert calls add to the caller's list, which
    // must therefore accept additions.
    this.certList = certList;
    return (T)this;
  }

  /**
   * Sets the certificate file for the client's ssl session.
   *
   * @param certFileNameList certificate file name list
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T sslCertFileList(@NonNull List<String> certFileNameList)
  {
    this.certFileNameList = certFileNameList;
    return (T)this;
  }

  /**
   * Adds a certificate file to the certificate file list for the client's ssl session.
   *
   * @param certFileName certificate file name
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T sslCert(@NonNull String certFileName)
  {
    if (!certFileNameList.contains(certFileName))
    {
      certFileNameList.add(certFileName);
    }
    return (T)this;
  }

  /**
   * Sets the byte array for the client's ssl session.
   *
   * @param certByteArrayList byte array list
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T sslCertByteArrayList(@NonNull List<byte[]> certByteArrayList)
  {
    this.certByteArrayList = certByteArrayList;
    return (T)this;
  }

  /**
   * Adds a byte-array to the byte array list for the client's ssl session.
   *
   * @param cert byte array
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T sslCert(byte[] cert)
  {
    // Arrays are compared by reference, so two arrays with equal content are both kept; the
    // resulting duplicate certificate is removed after parsing by distinct().
    if (!certByteArrayList.contains(cert))
    {
      certByteArrayList.add(cert);
    }
    return (T)this;
  }

  /**
   * Sets the certificate inputStreamList for the client's ssl session.
   *
   * @param certInputStreamList input stream list
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T sslCertInputStreamList(@NonNull List<InputStream> certInputStreamList)
  {
    this.certInputStreamList = certInputStreamList;
    return (T)this;
  }

  /**
   * Adds a certificate inputStream to the inputStream list for the client's ssl session.
   *
   * @param inputStream input stream
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T sslCert(@NonNull InputStream inputStream)
  {
    // Streams are compared by identity; a stream listed twice would otherwise be read again after
    // it has been closed.
    if (!certInputStreamList.contains(inputStream))
    {
      certInputStreamList.add(inputStream);
    }
    return (T)this;
  }

  /**
   * Sets the client's http client.
   *
   * @param httpClient http client
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T httpClient(@NonNull HttpClient httpClient)
  {
    this.httpClient = httpClient;
    return (T)this;
  }

  /**
   * Sets the client's transport factory configuration.
   *
   * @param transportFactoryConfiguration transport factory configuration
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T transportFactoryConfiguration(@NonNull TransportFactoryConfiguration transportFactoryConfiguration)
  {
    this.transportFactoryConfiguration = transportFactoryConfiguration;
    return (T)this;
  }

  /**
   * Sets the maximum number of allowed connections per host.
   *
   * @param maxConnectionsPerHost connections per host
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T maxConnectionsPerHost(int maxConnectionsPerHost)
  {
    this.maxConnectionsPerHost = maxConnectionsPerHost;
    return (T)this;
  }

  /**
   * Sets the socket timeout.
   *
   * @param socketTimeout socket timeout
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T socketTimeout(int socketTimeout)
  {
    this.socketTimeout = socketTimeout;
    return (T)this;
  }

  /**
   * Sets the connection timeout.
   *
   * @param connectionTimeout connection timeout
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T connectionTimeout(int connectionTimeout)
  {
    this.connectionTimeout = connectionTimeout;
    return (T)this;
  }

  /**
   * Sets the connection manager timeout.
   *
   * @param connectionManagerTimeout connection manager timeout
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T connectionManagerTimeout(int connectionManagerTimeout)
  {
    this.connectionManagerTimeout = connectionManagerTimeout;
    return (T)this;
  }

  /**
   * Sets the client's proxy configuration.
   *
   * @param proxyConfiguration proxy configuration
   * @return client builder
   */
  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T proxyConfiguration(@NonNull ProxyConfiguration proxyConfiguration)
  {
    this.proxyConfiguration = proxyConfiguration;
    return (T)this;
  }

  /**
   * Creates the client by applying the client builder's settings .
   *
   * @throws URISyntaxException if the uri syntax is not provided correctly
   * @throws CertificateException if a certificate error occur
   * @throws IOException if a i/o error occur
   * @throws NoSuchProviderException if a no such provider is available
   */
  @NonNull
  @Override
  public abstract FileManagerClient build() throws URISyntaxException, CertificateException, IOException, NoSuchProviderException;

  /**
   * Returns the client builders http client. If none is set, a http client is created
   * automatically.
   *
   * @throws CertificateException if a certificate error occur
   * @throws IOException if a i/o error occur
   * @throws NoSuchProviderException if a no such provider is available
   */
  @NonNull
  protected HttpClient getOrCreateHttpClient() throws CertificateException, IOException, NoSuchProviderException
  {
    // A client set explicitly is returned as is, and the timeouts, proxy and certificates set on
    // this builder have no effect on it.
    if (httpClient != null)
    {
      return httpClient;
    }

    // Each call creates a new client with its own configuration pass.
    return new ApacheHttpClient(getOrCreateConfiguration());
  }

  /**
   * Returns the client builders uri. If none is set, the provided url is parsed
   * and a uri is created automatically.
   *
   * @throws URISyntaxException if the uri syntax is not provided correctly
   */
  @NonNull
  protected URI getOrCreateUri() throws URISyntaxException
  {
    if (serverUri == null)
    {
      // If neither url nor uri was set, new URI(null) throws NullPointerException.
      serverUri = new URI(serverUrl);
    }

    return serverUri;
  }

  /**
   * Returns the client builders transport factory configuration. If none is set,
   * the configuration is created automatically.
   *
   * @throws CertificateException if a certificate error occur
   * @throws IOException if a i/o error occur
   * @throws NoSuchProviderException if a no such provider is available
   */
  @NonNull
  private TransportFactoryConfiguration getOrCreateConfiguration() throws CertificateException, IOException, NoSuchProviderException
  {
    // A configuration passed in is not copied; its proxy and trusted certificates are overwritten
    // below.
    if (transportFactoryConfiguration == null)
    {
      transportFactoryConfiguration = createTransportFactoryConfiguration();
    }

    // Without a builder proxy, an empty ProxyConfigurationImpl replaces any proxy already held by
    // the passed configuration.
    transportFactoryConfiguration.setProxyConfiguration(getOrCreateProxyConfiguration());
    // The merge reads the configuration's current trusted certificates before this call replaces
    // them, so they are kept. A repeated build merges them again, and distinct() drops the
    // repeats.
    transportFactoryConfiguration.setTrustedServerCerts(getMergedTrustedServerCerts());

    return transportFactoryConfiguration;
  }

  /**
   * Merges the server's certificates that are provided indirectly through the transportFactory
   * configuration with the server's certificates that are provided directly through the builder.
   *
   * @throws CertificateException if a certificate error occur
   * @throws IOException if a i/o error occur
   * @throws NoSuchProviderException if a no such provider is available
   */
  private List<Certificate> getMergedTrustedServerCerts() throws CertificateException, IOException, NoSuchProviderException
  {
    List<Certificate> mergedCertificateList = new ArrayList<>(getServerCertificateList());

    // A configuration created by this builder may hold no trusted certificates yet, hence the null
    // check.
    if (transportFactoryConfiguration != null && transportFactoryConfiguration.getTrustedServerCerts() != null)
    {
      mergedCertificateList.addAll(transportFactoryConfiguration.getTrustedServerCerts());
    }

    // Builder certificates come first; distinct() keeps the first occurrence of each and preserves
    // that order.
    return mergedCertificateList.stream().distinct().collect(Collectors.toList());
  }

  /**
   * Returns the client builders proxy configuration. If none is set, the configuration is created
   * automatically.
   */
  @NonNull
  private ProxyConfiguration getOrCreateProxyConfiguration()
  {
    return proxyConfiguration != null ? proxyConfiguration
      : new ProxyConfigurationImpl();
  }

  /**
   * Creates the client builders transport factory configuration by applying the builders settings.
   */
  @NonNull
  private TransportFactoryConfiguration createTransportFactoryConfiguration()
  {
    transportFactoryConfiguration = new TransportFactoryConfiguration();
    transportFactoryConfiguration.setMaxConnectionsPerHost(maxConnectionsPerHost);
    transportFactoryConfiguration.setConnectionManagerTimeout(connectionManagerTimeout);
    transportFactoryConfiguration.setConnectionTimeout(connectionTimeout);
    transportFactoryConfiguration.setSocketTimeout(socketTimeout);
    return transportFactoryConfiguration;
  }

  /**
   * Returns the client builders current server's certificate list.
   *
   * @throws CertificateException if a certificate error occur
   * @throws IOException if a i/o error occur
   * @throws NoSuchProviderException if a no such provider is available
   */
  @NonNull
  private List<X509Certificate> getServerCertificateList() throws CertificateException, IOException, NoSuchProviderException
  {
    // Sources are appended in a fixed order: certificate objects, files, byte arrays, streams. Any
    // source that fails to parse aborts the whole build with its exception.
    List<X509Certificate> trustedServerCertReturnList = new ArrayList<>(certList);

    trustedServerCertReturnList.addAll(getTrustedServerCertsFromFiles());
    trustedServerCertReturnList.addAll(getTrustedServerCertsFromByteArrays());
    trustedServerCertReturnList.addAll(getTrustedServerCertsFromInputStreamList());

    return trustedServerCertReturnList.stream().distinct().collect(Collectors.toList());
  }

  /**
   * Creates certificates from the client builder's set certificate file names and returns
   * the list of those certificates.
   *
   * @throws CertificateException if a certificate error occur
   * @throws IOException if a i/o error occur
   * @throws NoSuchProviderException if a no such provider is available
   */
  @NonNull
  private List<X509Certificate> getTrustedServerCertsFromFiles() throws CertificateException, IOException, NoSuchProviderException
  {
    List<X509Certificate> x509CertificateList = new ArrayList<>();
    for (String fileName : certFileNameList)
    {
      // One unreadable or invalid file fails the build; later files are not loaded.
      x509CertificateList.add(CryptoProviderUtil.loadCert(fileName));
    }
    return x509CertificateList;
  }

  /**
   * Creates certificates from the client builder's set certificate byte array list and returns
   * the list of those certificates.
   *
   * @throws CertificateException if a certificate error occur
   * @throws IOException if a i/o error occur
   * @throws NoSuchProviderException if a no such provider is available
   */
  @NonNull
  private List<X509Certificate> getTrustedServerCertsFromByteArrays() throws CertificateException, IOException, NoSuchProviderException
  {
    List<X509Certificate> x509CertificateList = new ArrayList<>();
    for (byte[] cert : certByteArrayList)
    {
      x509CertificateList.add(CryptoProviderUtil.loadCert(cert));
    }
    return x509CertificateList;
  }

  /**
   * Creates certificates from the client builder's set certificate input stream list and returns
   * the list of those certificates.
   *
   * @throws CertificateException if a certificate error occur
   * @throws IOException if a i/o error occur
   * @throws NoSuchProviderException if a no such provider is available
   */
  @NonNull
  private List<X509Certificate> getTrustedServerCertsFromInputStreamList() throws CertificateException, IOException, NoSuchProviderException
  {
    List<X509Certificate> x509CertificateList = new ArrayList<>();
    for (InputStream inputStream : certInputStreamList)
    {
      try
      {
        // Each stream is consumed by parsing, so the parsed certificates are kept for later
        // builds.
        x509CertificateList.add(CryptoProviderUtil.loadCert(inputStream));
      }
      finally
      {
        // Closed whether or not parsing succeeds, so a failing certificate does not leave its
        // stream open.
        IOUtils.closeQuietly(inputStream);
      }
    }
    for (X509Certificate cert : x509CertificateList)
    {
      sslCert(cert);
    }
    certInputStreamList = new ArrayList<>();
    return x509CertificateList;
  }

}
