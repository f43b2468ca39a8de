package de.drariren.csl.transport;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Content stream of an open {@link HttpResponse}; closing the stream also closes the response and so releases the
 * connection.
 */
public class HttpResponseStream extends FilterInputStream
{

	private final HttpResponse response;

	/**
	 * @param response the open response, closed together with this stream
	 * @param content the content stream of the response
	 */
	public HttpResponseStream(HttpResponse response, InputStream content)
	{
		super(content);
		this.response = response;
	}

	@Override
	public void close() throws IOException
	{
		try
		{
			if (in != null)
			{
				super.close();
			}
		}
		finally
		{
			response.close();
		}
	}
}
