/*
 * Wraps the Apache HttpClient 4.5 as the transport's HttpClient. The constructor turns a
 * TransportFactoryConfiguration into a pooled connection manager, per-request timeouts, an
 * optional fixed proxy with host exceptions and credentials, and an https socket factory built
 * from client key and trust settings. Each get, post, put and delete call goes through send into
 * doRequest. doRequest sets default, no-cache and per-call headers, attaches the body and executes
 * the request, turning a 407 status into InvalidCredentialsException. All calls share one Apache
 * client and connection manager, which are released together in close; returned responses stay
 * open until the caller closes them.
 */
package de.drariren.csl.transport;

import de.drariren.csl.transport.exception.ConnectionException;
import de.drariren.csl.transport.proxy.ProxyExceptionsResolver;
import de.drariren.csl.uom.configuration.ProxyConfiguration;

import java.io.IOException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.InvalidCredentialsException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustAllStrategy;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.DefaultProxyRoutePlanner;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link HttpClient} on top of the Apache http client 4.5, configured by a {@link TransportFactoryConfiguration}: proxy
 * (with exceptions and credentials), timeouts, connections per host, trusted server certificates (in addition to the
 * ones the JVM trusts), a client key for TLS client authentication and the accept-all switch for server certificates.
 */
public class ApacheHttpClient extends AbstractHttpClient
{

	private static final Logger LOG = LoggerFactory.getLogger(ApacheHttpClient.class);

	private final CloseableHttpClient client;

	/**
	 * Kept so that close can shut the pool down itself, whatever the shared flag passed to the
	 * builder says.
	 */
	private final PoolingHttpClientConnectionManager connectionManager;

	private final boolean noCacheHeader;

	/**
	 * Builds a client according to the given configuration.
	 *
	 * @param configuration the transport configuration, null means the defaults of {@link TransportFactoryConfiguration}
	 * @throws IllegalArgumentException if the TLS settings (client key, trusted certificates) can not be used
	 */
	public ApacheHttpClient(TransportFactoryConfiguration configuration)
	{
		TransportFactoryConfiguration config = configuration == null ? new TransportFactoryConfiguration() : configuration;
		ProxyConfiguration proxy = config.getProxyConfiguration();
		this.noCacheHeader = proxy != null && proxy.isNoCacheHeader();

		this.connectionManager = new PoolingHttpClientConnectionManager(createSocketFactoryRegistry(config));
		// The per-host limit is clamped to at least 1, and the total is at least 20 but never
		// below the per-host limit: perRoute 5 gives maxTotal 20, while perRoute 50 gives maxTotal
		// 50.
		int perRoute = Math.max(1, config.getMaxConnectionsPerHost());
		connectionManager.setDefaultMaxPerRoute(perRoute);
		connectionManager.setMaxTotal(Math.max(20, perRoute));

		// The values go to Apache as milliseconds: socket is the read inactivity limit, connect is
		// the TCP connect limit, and connection request is the wait for a free pooled connection.
		RequestConfig requestConfig = RequestConfig.custom()
			.setSocketTimeout(config.getSocketTimeout())
			.setConnectTimeout(config.getConnectionTimeout())
			.setConnectionRequestTimeout(config.getConnectionManagerTimeout())
			.build();

		HttpClientBuilder builder = HttpClientBuilder.create()
			.setConnectionManager(connectionManager)
			.setConnectionManagerShared(config.isConnectionManagerShared())
			.setDefaultRequestConfig(requestConfig);

		// A fixed proxy needs a non-blank host and a positive port, so a port of -1 (which the
		// initializer uses for a null port) falls through to the system settings branch.
		if (proxy != null && proxy.getProxyHost() != null && !proxy.getProxyHost().trim().isEmpty() && proxy.getProxyPort() > 0)
		{
			HttpHost proxyHost = new HttpHost(proxy.getProxyHost().trim(), proxy.getProxyPort());
			ProxyExceptionsResolver exceptions = new ProxyExceptionsResolver();
			if (proxy.getProxyExceptions() != null)
			{
				exceptions.addProxyExceptions(proxy.getProxyExceptions());
			}
			// When determineProxy returns null, the request goes straight to the target, so hosts
			// matched by the exceptions resolver bypass the proxy.
			builder.setRoutePlanner(new DefaultProxyRoutePlanner(proxyHost)
			{
				@Override
				protected HttpHost determineProxy(HttpHost target, HttpRequest request, HttpContext context) throws HttpException
				{
					// Only the target host name is matched here, not its port or scheme.
					return exceptions.isProxyRequired(target.getHostName()) ? super.determineProxy(target, request, context) : null;
				}
			});
			// Credentials are registered only for a non-empty user name and are scoped to the
			// proxy host and port, so target servers are not offered them.
			if (proxy.getUsername() != null && !proxy.getUsername().isEmpty())
			{
				BasicCredentialsProvider credentials = new BasicCredentialsProvider();
				credentials.setCredentials(new AuthScope(proxyHost),
										   new UsernamePasswordCredentials(proxy.getUsername(), proxy.getPassword()));
				builder.setDefaultCredentialsProvider(credentials);
			}
		}
		else
		{
			// no fixed proxy: the JVM proxy settings (ProxySelector) apply
			builder.useSystemProperties();
		}
		this.client = builder.build();
	}

	/**
	 * Any GeneralSecurityException or IOException from key or trust loading becomes
	 * IllegalArgumentException, so a bad TLS setting makes the constructor fail.
	 */
	private static Registry<ConnectionSocketFactory> createSocketFactoryRegistry(TransportFactoryConfiguration config)
	{
		try
		{
			SSLContextBuilder sslBuilder = SSLContexts.custom();
			KeyStore clientKeystore = config.getClientKeystore();
			if (clientKeystore != null)
			{
				String alias = config.getClientKeyAlias();
				// A null key password is passed as an empty char array.
				char[] password = config.getClientKeyPassword() == null ? new char[0] : config.getClientKeyPassword().toCharArray();
				// With an alias set, that key is chosen only if it is among the aliases offered
				// for the handshake, and otherwise none is chosen. Without an alias, the null
				// strategy leaves the choice to the default key manager.
				sslBuilder.loadKeyMaterial(clientKeystore, password,
										   alias == null ? null : (aliases, socket) -> aliases.containsKey(alias) ? alias : null);
			}
			HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.getDefaultHostnameVerifier();
			SSLContext sslContext;
			// In this branch every server chain is accepted and host names are not checked; the
			// configured trusted certificates are not consulted.
			if (config.isAcceptAllSSLServerCertificates())
			{
				sslBuilder.loadTrustMaterial(TrustAllStrategy.INSTANCE);
				hostnameVerifier = NoopHostnameVerifier.INSTANCE;
				sslContext = sslBuilder.build();
			}
			else
			{
				List<Certificate> trusted = config.getTrustedServerCerts();
				if (trusted != null && !trusted.isEmpty())
				{
					// the configured certificates are checked first, then the default trust of the JVM
					X509TrustManager configured = trustManagerFor(trusted);
					// A null KeyStore keeps the JVM default trust store. If the strategy returns
					// true the chain is accepted outright; if it returns false, the default trust
					// managers still check it, so a chain passing either check is trusted.
					sslBuilder.loadTrustMaterial((KeyStore) null, (chain, authType) -> {
						try
						{
							configured.checkServerTrusted(chain, authType);
							return true;
						}
						catch (CertificateException e)
						{
							return false;
						}
					});
				}
				sslContext = sslBuilder.build();
			}
			// Only the http and https schemes are registered, so a URI with any other scheme
			// cannot be connected.
			return RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.register("https", new SSLConnectionSocketFactory(sslContext, hostnameVerifier))
				.build();
		}
		catch (GeneralSecurityException | IOException e)
		{
			throw new IllegalArgumentException("TLS settings of the transport configuration can not be used: " + e.getMessage(), e);
		}
	}

	/**
	 * Each certificate gets its own alias, trusted-0, trusted-1 and so on, so even identical
	 * certificates never overwrite an earlier entry.
	 */
	private static X509TrustManager trustManagerFor(List<Certificate> certificates) throws GeneralSecurityException, IOException
	{
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with null creates an empty in-memory store; a KeyStore must be loaded before
		// entries can be set.
		trustStore.load(null, null);
		int i = 0;
		for (Certificate certificate : certificates)
		{
			trustStore.setCertificateEntry("trusted-" + i++, certificate);
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trustStore);
		return firstX509(tmf.getTrustManagers());
	}

	/**
	 * Returns the first X509TrustManager in array order, or throws if the factory produced none.
	 */
	private static X509TrustManager firstX509(TrustManager[] managers) throws GeneralSecurityException
	{
		for (TrustManager manager : managers)
		{
			if (manager instanceof X509TrustManager)
			{
				return (X509TrustManager) manager;
			}
		}
		throw new GeneralSecurityException("no X509 trust manager available");
	}

	/**
	 * @return the Apache client behind this client
	 */
	public org.apache.http.client.HttpClient getHttpClient()
	{
		return client;
	}

	/**
	 * Sends the request with the default headers, the given entity and headers. The returned response must be closed
	 * by the caller.
	 *
	 * @throws InvalidCredentialsException if the proxy refuses the credentials (status 407)
	 */
	public CloseableHttpResponse doRequest(HttpRequestBase request, HttpClientContext context, ApacheHttpEntityFacade entity,
										   HttpHeader... headers) throws IOException, InvalidCredentialsException
	{
		// setHeader replaces a header of the same name, so the no-cache pair below overrides
		// default headers. Per-call headers use addHeader and are sent alongside: a default Accept
		// plus a call Accept gives two Accept headers.
		if (defaultHeader != null)
		{
			for (Map.Entry<String, String> header : defaultHeader.entrySet())
			{
				request.setHeader(header.getKey(), header.getValue());
			}
		}
		if (noCacheHeader)
		{
			request.setHeader("Cache-Control", "no-cache");
			request.setHeader("Pragma", "no-cache");
		}
		if (headers != null)
		{
			for (HttpHeader header : headers)
			{
				if (header != null)
				{
					request.addHeader(header.getName(), header.getValue());
				}
			}
		}
		// The entity is attached only to requests that carry a body (POST, PUT); for GET or DELETE
		// it is silently ignored.
		if (entity != null && request instanceof HttpEntityEnclosingRequestBase)
		{
			((HttpEntityEnclosingRequestBase) request).setEntity(entity);
		}
		LOG.debug("{} {}", request.getMethod(), request.getURI());
		CloseableHttpResponse response = context == null ? client.execute(request) : client.execute(request, context);
		// The response is closed before throwing so its pooled connection is released; callers
		// never see a 407 response.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED)
		{
			response.close();
			throw new InvalidCredentialsException("proxy authentication failed for " + request.getURI());
		}
		return response;
	}

	/**
	 * Both I/O failures and refused proxy credentials reach callers as ConnectionException
	 * carrying the request URI.
	 */
	private CloseableHttpResponse send(HttpRequestBase request, de.drariren.csl.transport.HttpRequest entity,
									   HttpHeader... headers) throws ConnectionException
	{
		try
		{
			return doRequest(request, null, entity == null ? null : new ApacheHttpEntityFacade(entity), headers);
		}
		catch (IOException | InvalidCredentialsException e)
		{
			throw new ConnectionException(request.getURI(), e);
		}
	}

	/**
	 * Returns the raw Apache response, which the caller must close to free the connection.
	 */
	public CloseableHttpResponse getIt(URI uri, HttpHeader... headers) throws ConnectionException
	{
		return send(new HttpGet(uri), null, headers);
	}

	public CloseableHttpResponse postIt(URI uri, de.drariren.csl.transport.HttpRequest entity, HttpHeader... headers)
		throws ConnectionException
	{
		return send(new HttpPost(uri), entity, headers);
	}

	public CloseableHttpResponse putIt(URI uri, de.drariren.csl.transport.HttpRequest entity, HttpHeader... headers)
		throws ConnectionException
	{
		return send(new HttpPut(uri), entity, headers);
	}

	@Override
	public HttpResponse delete(URI uri, HttpHeader... headers) throws ConnectionException
	{
		// Unlike get, post and put, delete has no raw-response variant and always wraps the
		// response.
		return new ApacheHttpResponse(send(new HttpDelete(uri), null, headers));
	}

	@Override
	public HttpResponse get(URI uri, HttpHeader... headers) throws ConnectionException
	{
		return new ApacheHttpResponse(getIt(uri, headers));
	}

	@Override
	public HttpResponse post(URI uri, de.drariren.csl.transport.HttpRequest entity, HttpHeader... headers)
		throws ConnectionException
	{
		return new ApacheHttpResponse(postIt(uri, entity, headers));
	}

	@Override
	public HttpResponse put(URI uri, de.drariren.csl.transport.HttpRequest entity, HttpHeader... headers)
		throws ConnectionException
	{
		return new ApacheHttpResponse(putIt(uri, entity, headers));
	}

	@Override
	public void close() throws IOException
	{
		// The client is closed first, then the pool is shut down even when it was marked shared.
		client.close();
		connectionManager.shutdown();
	}
}
