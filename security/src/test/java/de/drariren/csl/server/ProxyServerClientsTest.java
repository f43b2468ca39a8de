/*
 * Runs a local HTTP server as a proxy that demands Basic credentials. Each test sets a fixed host,
 * port, user and password on the shared processor, then sends one GET through the library's HTTP
 * client and one token POST through TokenRetriever. Each client first sends without credentials,
 * gets 407 and retries with them, so the proxy records four request lines in a fixed order. After
 * each test the processor gets empty proxy settings and the server stops.
 */
package de.drariren.csl.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.transport.StringResponseHandler;
import de.drariren.datasign.TokenRetriever;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The proxy of the settings carries the client's connections: the http client of the library, the remote sign
 * services and the sign-in (SignerValidationProcessor.getNewHttpClient), and the DATA Sign REST client, with the
 * proxy's credentials (the PAC case: PacProxySelectorTest). The proxy here answers the requests itself and records
 * them.
 */
class ProxyServerClientsTest {

	/**
	 * The only header value the proxy accepts: Basic followed by the Base64 of user:password. It
	 * must match the username and password set in the test.
	 */
	private static final String BASIC = "Basic "
			+ Base64.getEncoder().encodeToString("proxyuser:proxypass".getBytes(StandardCharsets.UTF_8));

	private HttpServer proxy;

	/** request lines as the proxy got them, with the credentials given */
	private final List<String> requests = new CopyOnWriteArrayList<>();

	@BeforeEach
	void startProxy() throws Exception {
		proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		proxy.createContext("/", exchange -> {
			// Reads the body to its end before replying, so the token POST's body is taken off the
			// connection.
			exchange.getRequestBody().readAllBytes();
			String authorization = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
			// A missing header shows up as null in the recorded line.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + authorization);
			if (!BASIC.equals(authorization)) {
				exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
				// Length -1 means no body; the Proxy-Authenticate challenge is what the expected
				// retry with credentials answers.
				exchange.sendResponseHeaders(407, -1);
				exchange.close();
				return;
			}
			// One JSON body serves both clients: the GET returns it as text and the token client
			// reads access_token from it.
			byte[] body = "{\"access_token\":\"via-proxy\"}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		proxy.start();
	}

	@AfterEach
	void stopProxy() {
		// Fresh ProxyServer settings take this proxy off the shared processor before the server
		// stops.
		SignerValidationProcessor.getInstance().setProxyServer(new ProxyServer());
		proxy.stop(0);
	}

	@Test
	void fixedProxyWithCredentialsCarriesTheConnections() throws Exception {
		ProxyServer settings = new ProxyServer();
		settings.setHost("127.0.0.1");
		settings.setPort(Integer.toString(proxy.getAddress().getPort()));
		settings.setUsername("proxyuser");
		// The password is handed over Base64-encoded, as it comes from the configuration.
		settings.setPasswordFromConfig(Base64.getEncoder().encodeToString("proxypass".getBytes(StandardCharsets.UTF_8)));
		SignerValidationProcessor processor = SignerValidationProcessor.getInstance();
		processor.setProxyServer(settings);

		String answer = processor.getNewHttpClient().get(URI.create("http://signservice.invalid/keys"),
				new StringResponseHandler());
		String token = new TokenRetriever().getBearerTokenWithClientSecret(
				"http://keycloak.invalid/realms/signer/protocol/openid-connect/token", "signer-client", "secret");

		assertEquals("{\"access_token\":\"via-proxy\"}", answer);
		assertEquals("via-proxy", token);
		// For each client, a first request without credentials that got 407, then the retry with
		// the Basic header.
		assertEquals(List.of("GET http://signservice.invalid/keys null", "GET http://signservice.invalid/keys " + BASIC,
				"POST http://keycloak.invalid/realms/signer/protocol/openid-connect/token null",
				"POST http://keycloak.invalid/realms/signer/protocol/openid-connect/token " + BASIC), requests);
	}
}
