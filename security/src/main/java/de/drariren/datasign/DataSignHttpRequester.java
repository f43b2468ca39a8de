package de.drariren.datasign;

import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.ProxyServer;
import de.drariren.csl.transport.proxy.ProxyExceptionsResolver;

import java.io.ByteArrayInputStream;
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
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.List;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

/**
 * HTTP calls of the DataSign REST service and its Keycloak: requests are built with
 * {@link #GET(String, String)} and {@link #POST(String, String, Object)}, bodies are JSON.
 */
public abstract class DataSignHttpRequester {

	private static final Duration TIMEOUT = Duration.ofSeconds(60);

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.registerModule(new JavaTimeModule())
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);

	private final HttpClient httpClient = proxied(HttpClient.newBuilder().connectTimeout(TIMEOUT)
			.followRedirects(HttpClient.Redirect.NORMAL)).build();

	/**
	 * The fixed proxy of the settings (ProxyServer, also as found by its PAC script), with its exceptions and
	 * credentials, as the client's other connections use it; without one, the JVM's proxy settings apply.
	 */
	private static HttpClient.Builder proxied(HttpClient.Builder builder) {
		ProxyServer proxy = SignerValidationProcessor.getInstance().getProxyConfiguration();
		if (proxy == null || !proxy.isValid()) {
			return builder;
		}
		ProxySelector fixed = ProxySelector.of(new InetSocketAddress(proxy.getProxyHost().trim(), proxy.getProxyPort()));
		ProxyExceptionsResolver exceptions = new ProxyExceptionsResolver();
		exceptions.addProxyExceptions(proxy.getProxyExceptions());
		builder.proxy(new ProxySelector() {

			@Override
			public List<Proxy> select(URI uri) {
				return exceptions.isProxyRequired(uri.getHost()) ? fixed.select(uri) : List.of(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException ex) {
				fixed.connectFailed(uri, address, ex);
			}
		});
		if (!proxy.getUsername().isEmpty()) {
			PasswordAuthentication credentials = new PasswordAuthentication(proxy.getUsername(),
					proxy.getPassword().toCharArray());
			builder.authenticator(new Authenticator() {

				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return getRequestorType() == RequestorType.PROXY ? credentials : null;
				}
			});
		}
		return builder;
	}

	/**
	 * @return a GET request of serverUrl + path, accepting JSON
	 */
	protected HttpRequest.Builder GET(String serverUrl, String path) {
		return HttpRequest.newBuilder(uri(serverUrl, path)).timeout(TIMEOUT).header("Accept", "application/json").GET();
	}

	/**
	 * @return a POST request of serverUrl + path with the body as JSON
	 */
	protected HttpRequest.Builder POST(String serverUrl, String path, Object body) throws IOException {
		String json = MAPPER.writeValueAsString(body);
		return HttpRequest.newBuilder(uri(serverUrl, path)).timeout(TIMEOUT).header("Accept", "application/json")
				.header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8));
	}

	/**
	 * @return a POST request of the url with the form data (application/x-www-form-urlencoded)
	 */
	protected HttpRequest.Builder POST(String url, String formData) {
		return HttpRequest.newBuilder(URI.create(url)).timeout(TIMEOUT).header("Accept", "application/json")
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(formData, StandardCharsets.UTF_8));
	}

	private static URI uri(String serverUrl, String path) {
		String base = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
		String p = path.startsWith("/") ? path : "/" + path;
		return URI.create(base + p);
	}

	/**
	 * Sends the request.
	 * 
	 * @param type String for the body as it is, else the JSON type of the body
	 * @throws IOException if the answer is no success (2xx)
	 */
	protected <T> T send(HttpRequest.Builder request, Class<T> type) throws IOException, InterruptedException {
		HttpResponse<String> response = httpClient.send(request.build(),
				HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		if (response.statusCode() < 200 || response.statusCode() > 299) {
			throw new IOException("HTTP " + response.statusCode() + " from " + response.uri());
		}
		if (type == String.class) {
			return type.cast(response.body());
		}
		return MAPPER.readValue(response.body(), type);
	}

	/**
	 * @return the certificate of the DER bytes
	 */
	public static X509Certificate toX509Certificate(byte[] encoded) throws CertificateException {
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded));
	}
}
