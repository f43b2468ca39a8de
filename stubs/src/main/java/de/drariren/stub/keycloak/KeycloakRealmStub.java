/*
 * Stand-in for the Keycloak sign-in service (an outside server) the client logs in at (AuthService, KeycloakAuthClient,
 * DataSign TokenRetriever). It serves one realm with the endpoints the client calls:
 *   GET  /realms/{realm}/.well-known/openid-configuration
 *   POST /realms/{realm}/protocol/openid-connect/token   (grant_type password, refresh_token, client_credentials;
 *        client id and secret as HTTP Basic or form fields; a wrong password gives 401 {"error":"invalid_grant",...})
 *   GET  /realms/{realm}/protocol/openid-connect/certs   (the RSA key the access tokens are signed with, RS256)
 * The stand-ins of the sign services check the bearer tokens with that key (BearerTokenVerifier).
 *
 * Start: java -cp <classpath> de.drariren.stub.keycloak.KeycloakRealmStub [--port 8180] [--realm signer]
 *        [--client signer-client:client-secret] --user alice:secret [--user ...]
 * Auth service URL for the client: http://localhost:<port> (realm, client id and secret as given).
 */
package de.drariren.stub.keycloak;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One Keycloak realm with users, one confidential client and RS256-signed access tokens.
 */
public class KeycloakRealmStub implements AutoCloseable
{

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private static final int TOKEN_LIFETIME = 300;

	private static final int REFRESH_LIFETIME = 1800;

	private final HttpServer server;

	private final String realm;

	private final String clientId;

	private final String clientSecret;

	private final Map<String, String> users;

	private final KeyPair signingKey;

	private final String keyId = UUID.randomUUID().toString();

	/**
	 * Starts the realm on localhost.
	 *
	 * @param port the port, 0 for a free one
	 * @param realm the realm name
	 * @param clientId the client id
	 * @param clientSecret the client secret
	 * @param users user name to password
	 */
	public KeycloakRealmStub(int port, String realm, String clientId, String clientSecret, Map<String, String> users)
		throws Exception
	{
		this.realm = realm;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.users = new HashMap<>(users);
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		// The RSA key is made anew on each start and kept only in memory, so tokens issued by an
		// earlier run fail the check after a restart; Keycloak keeps its realm keys across
		// restarts.
		signingKey = kpg.generateKeyPair();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/realms/" + realm + "/", this::handle);
		server.start();
	}

	/**
	 * @return the auth server URL (without realm), e.g. http://localhost:8180
	 */
	public String getUrl()
	{
		return "http://localhost:" + server.getAddress().getPort();
	}

	/**
	 * @return the URL of the realm
	 */
	public String getRealmUrl()
	{
		return getUrl() + "/realms/" + realm;
	}

	/**
	 * @return the token endpoint
	 */
	public String getTokenUrl()
	{
		return getRealmUrl() + "/protocol/openid-connect/token";
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try (exchange)
		{
			String path = exchange.getRequestURI().getPath().substring(("/realms/" + realm).length());
			String oidc = getRealmUrl() + "/protocol/openid-connect";
			switch (path)
			{
				// Of the endpoints announced here, only token and certs are served; auth, logout
				// and userinfo fall to the 404 branch, whereas Keycloak serves them.
				case "/.well-known/openid-configuration" -> {
					ObjectNode config = MAPPER.createObjectNode().put("issuer", getRealmUrl())
						.put("authorization_endpoint", oidc + "/auth").put("token_endpoint", oidc + "/token")
						.put("end_session_endpoint", oidc + "/logout").put("jwks_uri", oidc + "/certs")
						.put("userinfo_endpoint", oidc + "/userinfo");
					send(exchange, 200, config);
				}
				case "/protocol/openid-connect/certs" -> {
					RSAPublicKey pub = (RSAPublicKey) signingKey.getPublic();
					ObjectNode jwks = MAPPER.createObjectNode();
					jwks.putArray("keys").addObject().put("kid", keyId).put("kty", "RSA").put("alg", "RS256")
						.put("use", "sig").put("n", b64url(unsigned(pub.getModulus())))
						.put("e", b64url(unsigned(pub.getPublicExponent())));
					send(exchange, 200, jwks);
				}
				case "/protocol/openid-connect/token" -> token(exchange);
				default -> send(exchange, 404, error("not_found", "unknown endpoint " + path));
			}
		}
		catch (Exception e)
		{
			send(exchange, 500, error("server_error", e.toString()));
		}
	}

	private void token(HttpExchange exchange) throws Exception
	{
		if (!"POST".equals(exchange.getRequestMethod()))
		{
			send(exchange, 405, error("invalid_request", "HTTP method not allowed"));
			return;
		}
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String id = form.get("client_id");
		String secret = form.get("client_secret");
		String basic = exchange.getRequestHeaders().getFirst("Authorization");
		if (basic != null && basic.regionMatches(true, 0, "Basic ", 0, 6))
		{
			String[] pair = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
			id = URLDecoder.decode(pair[0], StandardCharsets.UTF_8);
			secret = pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : null;
		}
		if (!clientId.equals(id) || !clientSecret.equals(secret))
		{
			send(exchange, 401, error("unauthorized_client", "Invalid client or Invalid client credentials"));
			return;
		}
		String grant = String.valueOf(form.get("grant_type"));
		String user;
		// Only these three grants are accepted and any other, such as authorization_code, gets
		// unsupported_grant_type, though Keycloak supports more.
		switch (grant)
		{
			case "password" -> {
				user = form.get("username");
				String password = users.get(user);
				if (password == null || !password.equals(form.get("password")))
				{
					send(exchange, 401, error("invalid_grant", "Invalid user credentials"));
					return;
				}
			}
			case "refresh_token" -> {
				// A refresh token is checked only for signature, expiry and type, with no session
				// behind it, so it stays usable until it expires; Keycloak also rejects refresh
				// tokens whose session has ended.
				Map<?, ?> claims = BearerTokenVerifier.verify(form.get("refresh_token"), (RSAPublicKey) signingKey.getPublic());
				if (claims == null || !"Refresh".equals(claims.get("typ")))
				{
					send(exchange, 400, error("invalid_grant", "Invalid refresh token"));
					return;
				}
				user = (String) claims.get("preferred_username");
			}
			// This grant is always open to the one client here; Keycloak grants it only to clients
			// with service accounts enabled.
			case "client_credentials" -> user = "service-account-" + clientId;
			default -> {
				send(exchange, 400, error("unsupported_grant_type", "Unsupported grant_type"));
				return;
			}
		}
		ObjectNode response = MAPPER.createObjectNode().put("access_token", jwt(user, "Bearer", TOKEN_LIFETIME))
			.put("expires_in", TOKEN_LIFETIME).put("refresh_expires_in", REFRESH_LIFETIME)
			.put("refresh_token", jwt(user, "Refresh", REFRESH_LIFETIME)).put("token_type", "Bearer")
			.put("not-before-policy", 0).put("session_state", UUID.randomUUID().toString()).put("scope", "profile email");
		send(exchange, 200, response);
	}

	private String jwt(String user, String type, int lifetime) throws Exception
	{
		long now = System.currentTimeMillis() / 1000;
		ObjectNode header = MAPPER.createObjectNode().put("alg", "RS256").put("typ", "JWT").put("kid", keyId);
		// Tokens carry only these claims; Keycloak's access tokens also carry audience, scope and
		// role claims.
		ObjectNode claims = MAPPER.createObjectNode().put("exp", now + lifetime).put("iat", now)
			.put("jti", UUID.randomUUID().toString()).put("iss", getRealmUrl()).put("sub", UUID.nameUUIDFromBytes(
				user.getBytes(StandardCharsets.UTF_8)).toString()).put("typ", type).put("azp", clientId)
			.put("preferred_username", user);
		String signingInput = b64url(MAPPER.writeValueAsBytes(header)) + "." + b64url(MAPPER.writeValueAsBytes(claims));
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(signingKey.getPrivate());
		signature.update(signingInput.getBytes(StandardCharsets.US_ASCII));
		return signingInput + "." + b64url(signature.sign());
	}

	private static Map<String, String> parseForm(String body)
	{
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&"))
		{
			if (!pair.isEmpty())
			{
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static ObjectNode error(String error, String description)
	{
		return MAPPER.createObjectNode().put("error", error).put("error_description", description);
	}

	private static void send(HttpExchange exchange, int status, ObjectNode json) throws IOException
	{
		byte[] bytes = MAPPER.writeValueAsBytes(json);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody())
		{
			os.write(bytes);
		}
	}

	static String b64url(byte[] bytes)
	{
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	private static byte[] unsigned(BigInteger value)
	{
		byte[] bytes = value.toByteArray();
		if (bytes.length > 1 && bytes[0] == 0)
		{
			byte[] trimmed = new byte[bytes.length - 1];
			System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
			return trimmed;
		}
		return bytes;
	}

	@Override
	public void close()
	{
		server.stop(0);
	}

	/**
	 * Starts the realm, see the head of this file.
	 */
	public static void main(String[] args) throws Exception
	{
		int port = 8180;
		String realmName = "signer";
		String client = "signer-client";
		String secret = "client-secret";
		Map<String, String> userMap = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2)
		{
			switch (args[i])
			{
				case "--port" -> port = Integer.parseInt(args[i + 1]);
				case "--realm" -> realmName = args[i + 1];
				case "--client" -> {
					String[] pair = args[i + 1].split(":", 2);
					client = pair[0];
					secret = pair.length > 1 ? pair[1] : "";
				}
				case "--user" -> {
					String[] pair = args[i + 1].split(":", 2);
					userMap.put(pair[0], pair.length > 1 ? pair[1] : "");
				}
				default -> throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		if (userMap.isEmpty())
		{
			System.err.println("usage: KeycloakRealmStub [--port P] [--realm R] [--client ID:SECRET] --user NAME:PASSWORD ...");
			System.exit(2);
		}
		KeycloakRealmStub stub = new KeycloakRealmStub(port, realmName, client, secret, userMap);
		System.out.println("sign-in service (realm " + realmName + ", client " + client + ") listening at " + stub.getUrl());
	}
}
