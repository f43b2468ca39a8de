/*
 * Writes a PAC script to a temporary file and points both ProxyServer and PacProxySelector at it.
 * A local HTTP server acts as the proxy and records every URL it is asked for. The first recorded
 * URL comes from ProxyServer's test connection and the second from the client request, and later
 * assertions index into that list. A second test calls the PAC date helper directly with a range
 * around the current year.
 */
package de.drariren.csl.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.transport.HttpResponse;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A PAC script picks the proxy for a URL: ProxyServer runs the script through PacProxySelector (GraalVM JavaScript
 * with the PacScriptMethods), takes the chosen proxy after a test connection through it, and leaves other hosts
 * direct; the client's HTTP client then connects through it.
 */
class PacProxySelectorTest
{

	@Test
	void pacScriptPicksProxyForUrl(@TempDir Path dir) throws Exception
	{
		// Copy-on-write list, because the server's handler threads add to it while the test thread
		// reads it.
		List<String> proxied = new CopyOnWriteArrayList<>();
		// Port 0 lets the system pick a free port, which is read back below for the script and the
		// assertions.
		HttpServer proxy = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		proxy.createContext("/", exchange -> {
			proxied.add(exchange.getRequestURI().toString());
			byte[] body = "ok".getBytes(StandardCharsets.US_ASCII);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		proxy.start();
		try
		{
			int port = proxy.getAddress().getPort();
			Path pac = dir.resolve("proxy.pac");
			// Plain host names and URLs containing /direct/ go direct. Hosts under .proxied.test
			// get the local proxy, with DIRECT as fallback. All other hosts go direct.
			Files.writeString(pac, "function FindProxyForURL(url, host) {\n"
				+ "  if (isPlainHostName(host) || shExpMatch(url, \"*/direct/*\")) return \"DIRECT\";\n"
				+ "  if (dnsDomainIs(host, \".proxied.test\")) return \"PROXY localhost:" + port + "; DIRECT\";\n"
				+ "  return \"DIRECT\";\n"
				+ "}\n");

			ProxyServer proxyServer = new ProxyServer();
			proxyServer.setAutoConfigUrl(pac.toString());
			// The test expects null here; the chosen proxy is then read from host and port.
			assertNull(proxyServer.evalAutoConfigUrl("http://crl.proxied.test/ca.crl"));
			assertEquals("localhost", proxyServer.getProxyHost());
			assertEquals(port, proxyServer.getProxyPort());
			// The test connection through the proxy is the only request so far, so the list holds
			// just its URL.
			assertEquals(List.of("http://crl.proxied.test/ca.crl"), proxied);

			PacProxySelector selector = PacProxySelector.getInstance(pac.toString());
			// intranet has no dot, so isPlainHostName makes it direct.
			assertEquals(List.of(Proxy.NO_PROXY), selector.select(URI.create("http://intranet/x")));
			assertEquals(List.of(Proxy.NO_PROXY), selector.select(URI.create("http://www.proxied.test/direct/x")));
			// The two entries come from the PROXY and DIRECT parts of the script's answer.
			assertEquals(2, selector.select(URI.create("https://www.proxied.test/")).size());

			// connections opened at the same time get the proxy as well
			ExecutorService connections = Executors.newFixedThreadPool(4);
			List<Future<List<Proxy>>> selected = new ArrayList<>();
			// Forty selections on four threads, so several run the script at the same time; each
			// must still get both entries.
			for (int i = 0; i < 40; i++)
			{
				selected.add(connections.submit(() -> selector.select(URI.create("https://www.proxied.test/"))));
			}
			for (Future<List<Proxy>> proxies : selected)
			{
				assertEquals(2, proxies.get().size());
			}
			connections.shutdown();

			// the chosen proxy applies to the client's connections
			SignerValidationProcessor processor = SignerValidationProcessor.getInstance();
			processor.setProxyServer(proxyServer);
			// The local proxy answers every request with 200, so the status shows the request went
			// through it.
			try (HttpResponse response = processor.getNewHttpClient().get(URI.create("http://ocsp.proxied.test/status")))
			{
				assertEquals(200, response.getStatus());
			}
			// Index 1, because index 0 holds the earlier test connection.
			assertEquals("http://ocsp.proxied.test/status", proxied.get(1));
			// Drops the shared processor instance that had this proxy set.
			SignerValidationProcessor.resetInstance();
		}
		finally
		{
			proxy.stop(0);
		}
	}

	@Test
	void dateRangeOfDayMonthYearHoldsToday()
	{
		// The range runs from 1 January of this year to 1 January of next year, so today lies
		// inside it.
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		String nextYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
		assertTrue(new PacScriptMethods().dateRange("1", "JAN", year, "1", "JAN", nextYear, null));
	}
}
