/*
 * Runs the HTTP client against an in-process JDK HttpServer on a free loopback port, created
 * before each test and stopped after it. The /echo handler writes back the request method, the
 * X-Test header and the body, so a test sees exactly what the client sent. /missing always answers
 * 404 with a short text body. One test gets its client from TransportFactoryInitializer with four
 * null arguments and localhost. The other builds ApacheHttpClient directly and checks how an error
 * status and a refused connection are reported.
 */
package de.drariren.csl.transport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.drariren.csl.transport.exception.ConnectionException;
import de.drariren.csl.transport.exception.ResponseException;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApacheHttpClientTest
{

  private HttpServer server;

  private String base;

  @BeforeEach
  void startServer() throws Exception
  {
    // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // echoes method, the X-Test header and the request body
    server.createContext("/echo", exchange -> {
      byte[] body = exchange.getRequestBody().readAllBytes();
      // getFirst gives null when the header is absent, and concatenation then writes the text
      // null, e.g. POST null payload.
      String answer = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " "
                      + new String(body, StandardCharsets.UTF_8);
      byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
      // The declared length must equal the bytes written below, since a fixed length is announced
      // before the body.
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream os = exchange.getResponseBody())
      {
        os.write(bytes);
      }
    });
    server.createContext("/missing", exchange -> {
      byte[] bytes = "no CRL".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
      exchange.sendResponseHeaders(404, bytes.length);
      try (OutputStream os = exchange.getResponseBody())
      {
        os.write(bytes);
      }
    });
    server.start();
    base = "http://localhost:" + server.getAddress().getPort();
  }

  @AfterEach
  void stopServer()
  {
    // A delay of 0 stops at once without waiting for open exchanges.
    server.stop(0);
  }

  @Test
  void postAndGetThroughTransportFactory() throws Exception
  {
    try (HttpClient client = TransportFactoryInitializer.initialiseTransportFactory(null, null, null, null, "localhost"))
    {
      ResponseData post = client.sendPOSTRequest(base + "/echo", Map.of("X-Test", "t1"),
                                                 "payload".getBytes(StandardCharsets.UTF_8));
      assertEquals(200, post.getResponseHttpCode());
      assertArrayEquals("POST t1 payload".getBytes(StandardCharsets.UTF_8), post.getResponse());
      assertEquals(true, post.getResponseHeader().containsValue("application/octet-stream"));

      String get = client.get(URI.create(base + "/echo"), new StringResponseHandler(), new HttpHeader("X-Test", "t2"));
      // A GET carries no body, so the echo ends with the space after t2.
      assertEquals("GET t2 ", get);
    }
  }

  @Test
  void errorStatusAndUnreachableServer() throws Exception
  {
    int closedPort;
    // Binding port 0 and closing the socket again leaves a port number with no listener, so a
    // connect there is refused.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
    {
      closedPort = socket.getLocalPort();
    }
    try (HttpClient client = new ApacheHttpClient(new TransportFactoryConfiguration()))
    {
      HttpResponse response = client.get(base + "/missing");
      // The 404 comes back as a normal response; only checkResponseErrors turns it into a
      // ResponseException that carries the status and the body text.
      ResponseException e = assertThrows(ResponseException.class, () -> AbstractHttpClient.checkResponseErrors(response));
      assertEquals(404, e.getStatus());
      assertEquals(true, e.getMessage().contains("no CRL"));

      ConnectionException ce = assertThrows(ConnectionException.class,
                                            () -> client.get("http://localhost:" + closedPort + "/x"));
      // The exception keeps the exact URI it failed to reach.
      assertEquals("http://localhost:" + closedPort + "/x", ce.getUri());
    }
  }
}
