/*
 * Adapts a response of the Apache http client to the library's HttpResponse interface. Each getter
 * reads status line, headers or entity from the wrapped response at call time and keeps no state
 * of its own. The entity-based getters give null, or -1 for the length, when the response has no
 * entity.
 */
package de.drariren.csl.transport;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * {@link HttpResponse} backed by a response of the Apache http client. Closing it releases the connection.
 */
public class ApacheHttpResponse implements HttpResponse
{

	private final CloseableHttpResponse response;

	public ApacheHttpResponse(CloseableHttpResponse response)
	{
		this.response = response;
	}

	@Override
	public InputStream getContent() throws IOException
	{
		// Null when the response carries no body, e.g. for 204 or a HEAD request.
		return response.getEntity() == null ? null : response.getEntity().getContent();
	}

	@Override
	public int getStatus()
	{
		return response.getStatusLine().getStatusCode();
	}

	@Override
	public String getStatusReason()
	{
		return response.getStatusLine().getReasonPhrase();
	}

	@Override
	public List<HttpHeader> getHeader()
	{
		// Builds a new list on each call, in the order getAllHeaders returns them; repeated header
		// names stay as separate entries, so a caller looking for one name may find several.
		List<HttpHeader> result = new ArrayList<>();
		for (Header header : response.getAllHeaders())
		{
			result.add(new HttpHeader(header.getName(), header.getValue()));
		}
		return result;
	}

	@Override
	public void consumeContent() throws IOException
	{
		// Reads the rest of the entity content and closes its stream; an IOException from that is
		// passed on, while consumeContentQuietly ignores it.
		EntityUtils.consume(response.getEntity());
	}

	@Override
	public void consumeContentQuietly()
	{
		EntityUtils.consumeQuietly(response.getEntity());
	}

	@Override
	public String getContentType()
	{
		// The entity's own content type comes first; the Content-Type header is only the fallback
		// when there is no entity or the entity reports no type.
		if (response.getEntity() != null && response.getEntity().getContentType() != null)
		{
			return response.getEntity().getContentType().getValue();
		}
		Header header = response.getFirstHeader("Content-Type");
		return header == null ? null : header.getValue();
	}

	@Override
	public String getContentEncoding()
	{
		if (response.getEntity() == null || response.getEntity().getContentEncoding() == null)
		{
			return null;
		}
		return response.getEntity().getContentEncoding().getValue();
	}

	@Override
	public long getContentLength()
	{
		// -1 also stands for an unknown length, which the Apache entity itself reports the same
		// way.
		return response.getEntity() == null ? -1 : response.getEntity().getContentLength();
	}

	@Override
	public void close() throws IOException
	{
		response.close();
	}
}
