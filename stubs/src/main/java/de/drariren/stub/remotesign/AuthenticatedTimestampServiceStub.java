/*
 * Stand-in for the authenticated timestamp service (an outside server) the client asks through
 * AuthenticatedTimestampServiceClient: RFC 3161 over HTTP (POST application/timestamp-query) that needs a bearer token
 * of the sign-in service (KeycloakRealmStub, else 401) and hands the request on to a timestamp authority, e.g. the
 * stand-in stubs.tsa.TimestampAuthorityServer.
 *
 * Start: java -cp <classpath> de.drariren.stub.remotesign.AuthenticatedTimestampServiceStub
 *        --auth-url http://localhost:8180/realms/signer --tsa-url http://localhost:8318/tsa [--port 8183]
 * Timestamp service URL for the client: http://localhost:<port>/tsp
 */
package de.drariren.stub.remotesign;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.drariren.stub.keycloak.BearerTokenVerifier;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * The authenticated timestamp service.
 */
public class AuthenticatedTimestampServiceStub implements AutoCloseable
{

	private final HttpServer server;

	private final BearerTokenVerifier verifier;

	private final TsaForwarder tsa;

	/**
	 * @param port the port, 0 for a free one
	 * @param realmUrl the realm of the sign-in service whose tokens are accepted
	 * @param tsaUrl the timestamp authority the requests are handed on to
	 */
	public AuthenticatedTimestampServiceStub(int port, String realmUrl, String tsaUrl) throws IOException
	{
		verifier = new BearerTokenVerifier(realmUrl);
		tsa = new TsaForwarder(tsaUrl);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * @return the URL of the service
	 */
	public String getUrl()
	{
		return "http://localhost:" + server.getAddress().getPort() + "/tsp";
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try (exchange)
		{
			if (verifier.check(exchange.getRequestHeaders().getFirst("Authorization")) == null)
			{
				StubHttp.sendError(exchange, 401, "no valid bearer token");
				return;
			}
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.startsWith("application/timestamp-query"))
			{
				StubHttp.sendError(exchange, 415, "POST application/timestamp-query expected");
				return;
			}
			byte[] reply = tsa.forward(exchange.getRequestBody().readAllBytes());
			StubHttp.send(exchange, 200, "application/timestamp-reply", reply);
		}
		catch (Exception e)
		{
			StubHttp.sendError(exchange, 502, e.toString());
		}
	}

	@Override
	public void close()
	{
		server.stop(0);
	}

	/**
	 * Starts the service, see the head of this file.
	 */
	public static void main(String[] args) throws Exception
	{
		Map<String, String> o = StubHttp.options(args);
		if (!o.containsKey("auth-url") || !o.containsKey("tsa-url"))
		{
			System.err.println("usage: AuthenticatedTimestampServiceStub --auth-url REALM_URL --tsa-url TSA_URL [--port P]");
			System.exit(2);
		}
		AuthenticatedTimestampServiceStub stub = new AuthenticatedTimestampServiceStub(
			Integer.parseInt(o.getOrDefault("port", "8183")), o.get("auth-url"), o.get("tsa-url"));
		System.out.println("authenticated timestamp service listening at " + stub.getUrl());
	}
}
