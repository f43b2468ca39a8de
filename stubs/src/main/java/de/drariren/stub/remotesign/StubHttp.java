/*
 * Part of the stand-ins for the remote sign service, the DataSign service and the authenticated timestamp service
 * (outside servers): the HTTP plumbing they share (JSON answers, key store loading, bearer token check).
 */
package de.drariren.stub.remotesign;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class StubHttp
{

	static final ObjectMapper MAPPER = new ObjectMapper();

	private StubHttp()
	{
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
		{
			try (OutputStream os = exchange.getResponseBody())
			{
				os.write(body);
			}
		}
	}

	static void sendJson(HttpExchange exchange, int status, Object json) throws IOException
	{
		send(exchange, status, "application/json", MAPPER.writeValueAsBytes(json));
	}

	static void sendError(HttpExchange exchange, int status, String message) throws IOException
	{
		sendJson(exchange, status, Map.of("error", message));
	}

	/**
	 * @return the key entries of a PKCS#12 file, by alias
	 */
	static Map<String, KeyStore.PrivateKeyEntry> loadKeys(String file, String password) throws Exception
	{
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file))
		{
			ks.load(in, password.toCharArray());
		}
		Map<String, KeyStore.PrivateKeyEntry> keys = new LinkedHashMap<>();
		for (String alias : Collections.list(ks.aliases()))
		{
			if (ks.isKeyEntry(alias))
			{
				keys.put(alias, (KeyStore.PrivateKeyEntry) ks.getEntry(alias, new KeyStore.PasswordProtection(password.toCharArray())));
			}
		}
		return keys;
	}

	/**
	 * @return the options name to value of "--name value" pairs
	 */
	static Map<String, String> options(String[] args)
	{
		Map<String, String> options = new LinkedHashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2)
		{
			options.put(args[i].replaceFirst("^--", ""), args[i + 1]);
		}
		return options;
	}
}
