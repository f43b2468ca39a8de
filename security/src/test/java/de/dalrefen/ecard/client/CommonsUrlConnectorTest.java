/*
 * Starts a local HTTP server and checks that CommonsUrlConnector posts a file to a URL whose query
 * holds a parameter without a value, returning the server's answer.
 */
package de.dalrefen.ecard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.sign.TestKeys;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class CommonsUrlConnectorTest
{
	@TempDir
	Path dir;

	@Test
	void fileIsPostedToATargetWhoseQueryHasAParameterWithoutValue() throws Exception
	{
		TestKeys.initConfig();
		File file = Files.writeString(dir.resolve("result.p7s"), "signed").toFile();
		List<String> bodies = new ArrayList<>();
		// Port 0 lets the system pick a free port, which getAddress reads back when the URL is
		// built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", exchange -> {
			// Each request body is collected so the test can check that exactly one post arrived
			// and that it held the file's content.
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = "<ok/>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(answer);
			}
		});
		server.start();
		try
		{
			URL target = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/upload?storage_dir=in&overwrite");
			String response = new CommonsUrlConnector(null).sendPost(target, "fileName", file);
			// The answer is trimmed before comparison, so line endings added around the body do
			// not fail the check.
			assertEquals("<ok/>", response.trim());
			assertEquals(1, bodies.size());
			assertTrue(bodies.get(0).contains("signed"));
		}
		finally
		{
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
