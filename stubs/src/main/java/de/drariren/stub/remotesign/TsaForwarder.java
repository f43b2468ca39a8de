/*
 * Part of the stand-ins for the DataSign service and the authenticated timestamp service (outside servers): hands an
 * RFC 3161 request on to a timestamp authority (e.g. the stand-in stubs.tsa.TimestampAuthorityServer) and returns its
 * answer.
 */
package de.drariren.stub.remotesign;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

final class TsaForwarder
{

	private final URI tsaUrl;

	private final HttpClient client = HttpClient.newHttpClient();

	TsaForwarder(String tsaUrl)
	{
		this.tsaUrl = URI.create(tsaUrl);
	}

	/**
	 * @return the timestamp response (DER) of the authority
	 */
	byte[] forward(byte[] timestampQuery) throws IOException, InterruptedException
	{
		HttpResponse<byte[]> response = client.send(HttpRequest.newBuilder(tsaUrl)
			.header("Content-Type", "application/timestamp-query")
			.POST(HttpRequest.BodyPublishers.ofByteArray(timestampQuery)).build(), HttpResponse.BodyHandlers.ofByteArray());
		if (response.statusCode() != 200)
		{
			throw new IOException("timestamp authority answered " + response.statusCode());
		}
		return response.body();
	}
}
