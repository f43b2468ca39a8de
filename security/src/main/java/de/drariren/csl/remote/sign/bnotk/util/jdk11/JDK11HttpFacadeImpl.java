/*
 * Implements the BNotK HTTP facade on top of java.net.http.HttpClient. Each GET, POST, PUT or
 * DELETE builds a JDK request with the caller's headers and passes it through doRequest to
 * sendRetrieve. sendRetrieve creates a new client for that request, using or not using the mCard
 * key store according to the flag fixed at construction. It sends the request synchronously and
 * turns any status other than 200 into an IllegalStateException. Accepted responses are wrapped in
 * JDK11CloseableHttpResponse, and get, post, put and delete wrap that again in ApacheHttpResponse.
 * The entry points that need Apache client objects throw UnsupportedOperationException.
 */
package de.drariren.csl.remote.sign.bnotk.util.jdk11;

import de.drariren.csl.remote.sign.bnotk.BNotKHttpFacade;
import de.drariren.csl.remote.sign.bnotk.util.BNotKMCardHelper;
import de.drariren.csl.transport.ApacheHttpEntityFacade;
import de.drariren.csl.transport.ApacheHttpResponse;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.entity.ByteArrayRequest;
import de.drariren.csl.transport.exception.ConnectionException;
import de.drariren.csl.uom.types.ProxyConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

import org.apache.http.auth.InvalidCredentialsException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link BNotKHttpFacade} implementation for JDK11
 */
public class JDK11HttpFacadeImpl implements BNotKHttpFacade
{

	private static final Logger LOG = LoggerFactory.getLogger(JDK11HttpFacadeImpl.class);

	/**
	 * Set only by the constructor; sendRetrieve reads it on every request to choose between the
	 * key store SSL context and the default one.
	 */
	private boolean cardContextFlag;



	/**
	 * Sets a proxy selector derived from the passed ProxyConfiguration on the passed builder and, if the
	 * configuration has a user name and a password, an authenticator for the proxy.
	 *
	 * @param httpClientBuilder the builder to configure
	 * @param proxyConfiguration the settings used to construct a proxy, may be null
	 * @return the passed builder
	 */
	public static HttpClient.Builder addProxy(HttpClient.Builder httpClientBuilder,
											  final ProxyConfiguration proxyConfiguration)
	{
		ProxySelector proxySelector = createProxySelector(proxyConfiguration);
		// A selector is always set, even for a null configuration, in which case
		// createProxySelector returns the JVM default.
		httpClientBuilder.proxy(proxySelector);
		// An authenticator is added only when the configuration is non-null and both the user name
		// and the password are non-blank; otherwise the builder is returned with only the selector
		// set.
		if (null == proxyConfiguration
			|| proxyConfiguration.getUsername().isBlank()
			|| proxyConfiguration.getPassword().isBlank())
			return httpClientBuilder;
		Authenticator authenticator = new Authenticator() {
			@Override
			public PasswordAuthentication getPasswordAuthentication()
			{
				// The credentials are read from the configuration each time the client asks for
				// them, not captured when the authenticator is created.
				return new PasswordAuthentication(proxyConfiguration.getUsername(),
												  proxyConfiguration.getPassword().toCharArray());
			}
		};
		return httpClientBuilder.authenticator(authenticator);
	}



	/**
	 * Only status 200 returns the body; every other code throws, including other 2xx codes such as
	 * 204. For example, a 500 with an empty body reports the response's toString text, while a 500
	 * with a body reports that body decoded with the platform default charset.
	 */
	public static byte[] checkResponse(HttpResponse<byte[]> httpResponse, String message)
	{

		byte[] body = httpResponse.body();
		switch (httpResponse.statusCode())
		{
			case 200:
				return body;
			case 401:
				throw new IllegalStateException("HTTP 401 Unauthorized - " + message);
			case 403:
				throw new IllegalStateException("HTTP 403 Forbidden - " + message);
			default:
				if (body.length == 0)
				{
					throw new IllegalStateException(message + ": " + httpResponse.toString());
				}
				else
				{
					throw new IllegalStateException(message + ": " + new String(body));
				}
		}
	}



	private static ProxySelector createProxySelector(final ProxyConfiguration proxyConfiguration)
	{ // @formatter:off
		// With no configuration or a blank host, the JVM default selector applies, so system proxy
		// settings take effect.
		if (null == proxyConfiguration || proxyConfiguration.getProxyHost().isBlank())
			return ProxySelector.getDefault();
		ProxySelector proxySelector = ProxySelector.of(new InetSocketAddress(proxyConfiguration.getProxyHost(),
																			 proxyConfiguration.getProxyPort()));
		// A single-element list that tells the client to connect directly for URIs that match a
		// non-proxy entry.
		List<Proxy> noProxies = Arrays.asList(Proxy.NO_PROXY);
		return new ProxySelector() { // @formatter:on
			// Connection failures through the proxy are ignored, so nothing is recorded and
			// selection does not change.
			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e)
			{
			}



			@Override
			public List<Proxy> select(URI uri)
			{
				List<String> nonProxyHosts = proxyConfiguration.getNonProxyHosts();
				if (nonProxyHosts != null && !nonProxyHosts.isEmpty())
					if (nonProxyHosts.stream().anyMatch(e -> uri.toString().contains(e)))
						return noProxies;
				return proxySelector.select(uri);
			}
		};
	}



	/**
	 * Passing null key and trust managers makes init use the installed defaults, so this context
	 * presents no client certificate.
	 */
	public static SSLContext getDefaultSslContext() throws IOException
	{
		SSLContext sslContext;
		try
		{
			sslContext = SSLContext.getInstance("TLSv1.2");
			sslContext.init(null, null, new SecureRandom());
		}
		catch (NoSuchAlgorithmException | KeyManagementException e)
		{
			throw new IOException(e);
		}
		return sslContext;
	}



	/**
	 * Creates a HttpClient using TLSv1.2, with the mCard key store for client authentication if
	 * requested.
	 *
	 * @param proxyConfiguration the settings used to construct a proxy
	 * @param keyStoreUsed whether the SSL context with the mCard key store shall be used
	 * @return a proxied HttpClient if the specified ProxyConfiguration is not null and has a valid
	 *         proxyHost
	 * @throws IOException if the SSL context cannot be created
	 */
	public static HttpClient getHttpClient(final ProxyConfiguration proxyConfiguration,
										   final boolean keyStoreUsed)
		throws IOException
	{ // @formatter:off
		HttpClient httpClient;
		if (keyStoreUsed)
		{
			// These parameters are given to the builder together with the key store context, so
			// the client is set up for certificate-based client authentication.
			SSLParameters sslParameters = new SSLParameters();
			sslParameters.setNeedClientAuth(true);
			sslParameters.setWantClientAuth(true);
			httpClient = addProxy(HttpClient.newBuilder().sslContext(getIdpSslContext())
														 .sslParameters(sslParameters),
								  proxyConfiguration).build();
		}
		else
		{
			httpClient = addProxy(HttpClient.newBuilder().sslContext(getDefaultSslContext()),
								  proxyConfiguration).build();
		}
		return httpClient;
	} // @formatter:on



	/**
	 * The key managers are initialised from the mCard key store with a null password, and the
	 * trust managers are null, so the default trust applies. The context comes from the BCJSSE
	 * provider, and if that provider is not registered, the NoSuchProviderException surfaces as an
	 * IOException. The supported cipher suites, application protocols and algorithm constraints
	 * are logged at info level.
	 */
	public static SSLContext getIdpSslContext() throws IOException
	{
		try
		{
			KeyStore keyStore = BNotKMCardHelper.getMCardKeyStore();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, null);

			SSLContext sslContext = SSLContext.getInstance("TLSv1.2", "BCJSSE");
			sslContext.init(kmf.getKeyManagers(), null, null);
			SSLParameters supportedSSLParameters = sslContext.getSupportedSSLParameters();
			supportedSSLParameters.setWantClientAuth(true);
			supportedSSLParameters.setNeedClientAuth(true);
			LOG.info("{}", Arrays.asList(supportedSSLParameters.getCipherSuites()));
			LOG.info("{}", Arrays.asList(supportedSSLParameters.getCipherSuites()));
			LOG.info("{}", Arrays.asList(supportedSSLParameters.getApplicationProtocols()));
			LOG.info("{}", Arrays.asList(supportedSSLParameters.getAlgorithmConstraints()));

			return sslContext;
		}
		catch (NoSuchAlgorithmException | UnrecoverableKeyException | KeyStoreException
			| NoSuchProviderException | KeyManagementException e)
		{
			throw new IOException(e);
		}
	}



	/**
	 * Creates a {@link JDK11HttpFacadeImpl} without the mCard key store.
	 */
	public JDK11HttpFacadeImpl()
	{
		this(false);
	}



	/**
	 * @param keyStoreUsed determines whether a secure context with the mCard key store shall be used
	 *            for the requests of this facade
	 */
	public JDK11HttpFacadeImpl(boolean keyStoreUsed)
	{
		cardContextFlag = keyStoreUsed;
	}



	private HttpRequest.Builder addHeaders(HttpRequest.Builder builder,
										   HttpHeader... headers)
	{
		// A null or empty array leaves the builder unchanged. Because builder.header adds a value,
		// passing the same name twice sends both values.
		if (headers == null || headers.length == 0)
		{
			return builder;
		}
		for (HttpHeader header : headers)
		{
			builder.header(header.getName(), header.getValue());
		}
		return builder;
	}



	private HttpRequest.BodyPublisher createPublisher(de.drariren.csl.transport.HttpRequest entity)
		throws IOException
	{

		// Only ByteArrayRequest bodies are sent, and they are first written fully into memory. Any
		// other type, and also null because instanceof is false for null, results in an empty
		// body.
		if (entity instanceof ByteArrayRequest)
		{
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream();)
			{
				((ByteArrayRequest)entity).writeTo(baos);
				return HttpRequest.BodyPublishers.ofByteArray(baos.toByteArray());
			}
		}
		return HttpRequest.BodyPublishers.noBody();
	}



	@Override
	public de.drariren.csl.transport.HttpResponse delete(URI uri, HttpHeader... headers)
		throws ConnectionException
	{
		HttpRequest request = addHeaders(HttpRequest.newBuilder(uri).DELETE(), headers).build();
		// Passing false means the response body is discarded, so the returned entity is always
		// empty.
		return new ApacheHttpResponse(doRequest(request, false));
	}



	@Override
	public BNotKHttpFacade deriveBNotK(String jceProviderName, KeyStore clientKeyStore)
	{
		// Both arguments are ignored; the result is always a new facade that uses the mCard key
		// store.
		return new JDK11HttpFacadeImpl(true);
	}



	@Override
	public CloseableHttpResponse doRequest(HttpRequestBase request,
										   HttpClientContext context,
										   ApacheHttpEntityFacade entity,
										   HttpHeader... headers)
		throws IOException, InvalidCredentialsException
	{
		throw new UnsupportedOperationException();
	}



	private CloseableHttpResponse doRequest(HttpRequest request, boolean responseContentExpected)
	{
		HttpResponse<byte[]> response = sendRetrieve(request, responseContentExpected);
		// The same responseContentExpected flag decides both whether the body is read and whether
		// the wrapper exposes it, so the two always agree.
		return new JDK11CloseableHttpResponse(responseContentExpected, response);
	}



	@Override
	public de.drariren.csl.transport.HttpResponse get(URI uri, HttpHeader... headers)
		throws ConnectionException
	{
		return new ApacheHttpResponse(getIt(uri, headers));
	}



	@Override
	public org.apache.http.client.HttpClient getHttpClient()
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public CloseableHttpResponse getIt(URI uri, HttpHeader... headers) throws ConnectionException
	{
		HttpRequest request = addHeaders(HttpRequest.newBuilder(uri).GET(), headers).build();
		// Passing true keeps the response body, which the wrapper then exposes as a byte-array
		// entity.
		return doRequest(request,true);
	}



	@Override
	public de.drariren.csl.transport.HttpResponse post(URI uri,
														 de.drariren.csl.transport.HttpRequest entity,
														 HttpHeader... headers)
		throws ConnectionException
	{
		return new ApacheHttpResponse(postIt(uri, entity, headers));
	}



	@Override
	public CloseableHttpResponse postIt(URI uri, de.drariren.csl.transport.HttpRequest entity,
										HttpHeader... headers)
		throws ConnectionException
	{
		try
		{
			HttpRequest request = addHeaders(HttpRequest.newBuilder(uri)
					.POST(createPublisher(entity)), headers)
				.build();
			return doRequest(request, true);
		}
		catch (IOException e)
		{
			// Only an IOException raised while writing the request body reaches this catch; send
			// and status failures arrive as IllegalStateException from sendRetrieve.
			throw new ConnectionException(e);
		}
	}



	@Override
	public de.drariren.csl.transport.HttpResponse put(URI uri,
														de.drariren.csl.transport.HttpRequest entity,
														HttpHeader... headers)
		throws ConnectionException
	{
		return new ApacheHttpResponse(putIt(uri, entity, headers));
	}



	@Override
	public CloseableHttpResponse putIt(URI uri, de.drariren.csl.transport.HttpRequest entity,
									   HttpHeader... headers)
		throws ConnectionException
	{
		try
		{
			HttpRequest request = addHeaders(HttpRequest.newBuilder(uri)
					.PUT(createPublisher(entity)), headers)
				.build();
			return doRequest(request, true);
		}
		catch (IOException e)
		{
			throw new ConnectionException(e);
		}
	}



	private HttpResponse<byte[]> sendRetrieve(HttpRequest request, boolean responseContentExpected)
	{
		HttpResponse<byte[]> response;
		try
		{
			// A new client is built for each request with a null proxy configuration, so the JVM
			// default proxy selector applies and no proxy authenticator is set.
			HttpClient httpClient = getHttpClient(null, cardContextFlag);
			HttpResponse.BodyHandler<byte[]> responseBodyHandler;
			if (responseContentExpected)
				responseBodyHandler = HttpResponse.BodyHandlers.ofByteArray();
			else
				// body is discarded, an empty array keeps checkResponse working
				responseBodyHandler = HttpResponse.BodyHandlers.replacing(new byte[0]);
			response = httpClient.send(request, responseBodyHandler);
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag before the exception is rethrown, so code further up the
			// call chain can still see the interruption.
			Thread.currentThread().interrupt();
			throw new IllegalStateException("failed to send request: " + e.getMessage(), e);
		}
		catch (Exception e)
		{
			// Every other failure, including IOException and SSL context setup errors, becomes an
			// IllegalStateException rather than a ConnectionException.
			throw new IllegalStateException("failed to send request: " + e.getMessage(), e);
		}

		// The return value is ignored; the call is made only so that a non-200 status throws
		// before the response is wrapped.
		checkResponse(response, "failed with request to " + request.uri());
		return response;
	}
}
