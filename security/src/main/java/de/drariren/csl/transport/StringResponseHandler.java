/*
 * Reads a successful response body as text in the charset named by its Content-Type, and fails
 * with an exception for status 300 or above.
 */
package de.drariren.csl.transport;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringResponseHandler implements HttpResponseHandler<String>
{
	private final static Logger LOGGER = LoggerFactory.getLogger(StringResponseHandler.class);

	@Override
	public String handleResponse(HttpResponse resp) throws IOException
	{
		// Throws for status 300 or above, after closing the response.
		AbstractHttpClient.checkResponseErrors(resp);
		
		Charset charset = AbstractHttpClient.getContentCharSet(resp.getContentType());
		// An unknown charset name such as "charset=foo" makes getContentCharSet return null, so
		// the platform default is used.
		if (charset == null) {
			charset = Charset.defaultCharset();
			LOGGER.info("Can't find charset for content type '{}'", resp.getContentType());
		}
		
		try (
			InputStream content = resp.getContent()
		) {
			return IOUtils.toString(content, charset);
		} finally {
			resp.close();
		}
	}

}
