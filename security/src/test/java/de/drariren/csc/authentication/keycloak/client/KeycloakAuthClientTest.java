/*
 * Checks that the client signs in with a password grant against a small local OpenID Connect realm
 * and then reuses the token. Before each test a loopback HTTP server on a free port serves the
 * realm's discovery document and a token endpoint that counts its calls. deployment builds an
 * adapter config that points at this server. The test asks twice for a token and expects one
 * endpoint call.
 */
package de.drariren.csc.authentication.keycloak.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.adapters.KeycloakDeploymentBuilder;
import org.keycloak.representations.adapters.config.AdapterConfig;

class KeycloakAuthClientTest
{

  private HttpServer server;

  private String base;

  /**
   * Counts calls to the token endpoint; each test instance has its own counter, so the count
   * starts at zero.
   */
  private final AtomicInteger tokenRequests = new AtomicInteger();

  /**
   * Builds a token of three Base64url parts without padding: a header with alg RS256, a payload
   * holding only exp, and a fixed third part.
   */
  private static String jwt(long exp)
  {
    Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
    return b64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
           + b64.encodeToString(("{\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8)) + ".c2ln";
  }

  /**
   * Content-Length is the UTF-8 byte length, not the string length, so the stream carries exactly
   * these bytes.
   */
  private static void send(HttpExchange exchange, int status, String json) throws IOException
  {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream os = exchange.getResponseBody())
    {
      os.write(bytes);
    }
  }

  @BeforeEach
  void startRealm() throws Exception
  {
    // Port 0 picks a free port, and base reads it back, so the discovery URLs match the bound
    // port.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    base = "http://localhost:" + server.getAddress().getPort();
    String oidc = base + "/realms/r/protocol/openid-connect";
    server.createContext("/realms/r/.well-known/openid-configuration", exchange -> send(exchange, 200,
      "{\"issuer\":\"" + base + "/realms/r\",\"authorization_endpoint\":\"" + oidc + "/auth\",\"token_endpoint\":\"" + oidc
      + "/token\",\"end_session_endpoint\":\"" + oidc + "/logout\",\"jwks_uri\":\"" + oidc + "/certs\"}"));
    // resource owner password grant: user "alice" with password "secret"
    server.createContext("/realms/r/protocol/openid-connect/token", exchange -> {
      tokenRequests.incrementAndGet();
      String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      // Only a password grant that names the one test user and its password gets a token. exp is
      // now plus 300 seconds, in epoch seconds, matching expires_in; every other request gets 401
      // invalid_grant.
      if (form.contains("grant_type=password") && form.contains("username=alice") && form.contains("password=secret"))
      {
        long exp = System.currentTimeMillis() / 1000 + 300;
        send(exchange, 200, "{\"access_token\":\"" + jwt(exp) + "\",\"expires_in\":300,\"token_type\":\"Bearer\"}");
      }
      else
      {
        send(exchange, 401, "{\"error\":\"invalid_grant\"}");
      }
    });
    server.start();
  }

  @AfterEach
  void stopRealm()
  {
    server.stop(0);
  }

  private KeycloakDeployment deployment()
  {
    AdapterConfig config = new AdapterConfig();
    config.setAuthServerUrl(base);
    config.setRealm("r");
    config.setResource("signer");
    // The realm is served over plain HTTP, so SSL is not required.
    config.setSslRequired("none");
    config.setCredentials(Map.of("secret", "client-secret"));
    return KeycloakDeploymentBuilder.build(config);
  }

  @Test
  void signsInOnceAndKeepsValidToken() throws Exception
  {
    KeycloakAuthClient client = new KeycloakAuthClient(deployment(), "alice", "secret");
    String token = client.getAccessToken();
    assertEquals(3, token.split("\\.").length);
    assertEquals(token, client.getAccessToken());
    // Getting the same token on the second call with one request counted shows the token is cached
    // while it is valid.
    assertEquals(1, tokenRequests.get());
  }
}
