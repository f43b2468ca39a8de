package de.drariren.csl.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * Presents an {@link HttpRequest} of the transport layer as request entity of the Apache http client. The body is
 * written by the request itself, so the entity is not repeatable.
 */
public class ApacheHttpEntityFacade extends AbstractHttpEntity
{

	private final HttpRequest request;

	public ApacheHttpEntityFacade(HttpRequest request)
	{
		this.request = request;
		setContentType(request.getContentType());
		// Some requests give a charset as their "encoding"; only a real content coding (e.g. gzip) is sent as
		// Content-Encoding header.
		String encoding = request.getContentEncoding();
		if (encoding != null && !encoding.isEmpty() && !isCharsetName(encoding))
		{
			setContentEncoding(encoding);
		}
	}

	private static boolean isCharsetName(String name)
	{
		try
		{
			return Charset.isSupported(name);
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	@Override
	public boolean isRepeatable()
	{
		return false;
	}

	@Override
	public long getContentLength()
	{
		return request.getContentLength();
	}

	@Override
	public InputStream getContent() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		request.writeTo(baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	@Override
	public void writeTo(OutputStream outStream) throws IOException
	{
		request.writeTo(outStream);
	}

	@Override
	public boolean isStreaming()
	{
		return false;
	}
}
