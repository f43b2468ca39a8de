/*
 * Adapts a response from java.net.http's HttpClient, whose body has already been read into a byte
 * array, to Apache HttpClient's CloseableHttpResponse interface so that code written against the
 * Apache API can read it. Headers are copied once, at construction, into a HeaderGroup, and the
 * entity is also fixed there. The status line and protocol version are computed from the wrapped
 * response on each call. Every mutator throws UnsupportedOperationException, so after construction
 * the object can only be read.
 */
package de.drariren.csl.remote.sign.bnotk.util.jdk11;

import java.io.IOException;
import java.net.http.HttpClient;
import java.net.http.HttpHeaders;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.message.HeaderGroup;
import org.apache.http.params.HttpParams;

public class JDK11CloseableHttpResponse implements CloseableHttpResponse
{

	/**
	 * Fixed at construction: either the response bytes or an empty UTF-8 string entity, never
	 * null, and setEntity cannot replace it.
	 */
	private final HttpEntity entity;

	/**
	 * Apache-form copy of the JDK headers, built once; every header lookup and iterator below
	 * reads from it.
	 */
	private final HeaderGroup headerGroup;

	/**
	 * Kept so that getProtocolVersion and getStatusLine can read the version, URI and status code
	 * when they are called.
	 */
	private final HttpResponse<byte[]> response;



	/**
	 * Returns an empty group rather than null for null or empty input, so the lookup methods need
	 * no null checks.
	 */
	private static HeaderGroup toApache(HttpHeaders headers)
	{
		HeaderGroup headerGroup = new HeaderGroup();
		if (headers == null || headers.map().isEmpty())
		{
			return headerGroup;
		}
		// Produces one Apache header per value: a name with several values yields several
		// headers of that name.
		headers.map().forEach((k, v) -> v.forEach(value -> headerGroup.addHeader(new BasicHeader(k, value))));
		return headerGroup;
	}



	public JDK11CloseableHttpResponse(boolean responseContentExpected, HttpResponse<byte[]> response)
	{
		this.response = response;
		headerGroup = toApache(response.headers());
		Object entityObject;
		// When no content is expected, the body is ignored and an empty entity is used instead, so
		// callers always get an entity with zero length.
		if (responseContentExpected)
			entityObject = new ByteArrayEntity(response.body());
		else
			entityObject = new StringEntity("", StandardCharsets.UTF_8);
		this.entity = (HttpEntity)entityObject;
	}



	@Override
	public void addHeader(Header header)
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void addHeader(String name, String value)
	{
		throw new UnsupportedOperationException();
	}



	/**
	 * Nothing is released here because the JDK client has already read the whole body into a byte
	 * array.
	 */
	@Override
	public void close() throws IOException
	{

	}



	@Override
	public boolean containsHeader(String name)
	{
		return headerGroup.containsHeader(name);
	}



	@Override
	public Header[] getAllHeaders()
	{
		return headerGroup.getAllHeaders();
	}



	@Override
	public HttpEntity getEntity()
	{
		return entity;
	}



	@Override
	public Header getFirstHeader(String name)
	{
		return headerGroup.getFirstHeader(name);
	}



	@Override
	public Header[] getHeaders(String name)
	{
		return headerGroup.getHeaders(name);
	}



	@Override
	public Header getLastHeader(String name)
	{
		return headerGroup.getLastHeader(name);
	}



	/**
	 * Not taken from the response: each call returns the JVM default locale at that moment.
	 */
	@Override
	public Locale getLocale()
	{
		return Locale.getDefault();
	}



	@Deprecated(since = "4.3")
	@Override
	public HttpParams getParams()
	{
		throw new UnsupportedOperationException();
	}



	/**
	 * The protocol name is the request URI's scheme, for example "https". HTTP_1_1 maps to 1.1 and
	 * any other version to 2.0, so HTTP_2 yields major 2, minor 0.
	 */
	@Override
	public ProtocolVersion getProtocolVersion()
	{
		HttpClient.Version version = response.version();
		return new ProtocolVersion(response.uri().getScheme(),
								   HttpClient.Version.HTTP_1_1 == version ? 1 : 2,
								   HttpClient.Version.HTTP_1_1 == version ? 1 : 0);
	}



	@Override
	public StatusLine getStatusLine()
	{
		// A new status line is built on each call, and its reason phrase is the wrapped response's
		// toString text rather than a phrase sent by the server.
		return new BasicStatusLine(getProtocolVersion(), response.statusCode(), response.toString());
	}



	@Override
	public HeaderIterator headerIterator()
	{
		return headerGroup.iterator();
	}



	@Override
	public HeaderIterator headerIterator(String name)
	{
		return headerGroup.iterator(name);
	}



	@Override
	public void removeHeader(Header header)
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void removeHeaders(String name)
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void setEntity(HttpEntity entity)
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void setHeader(Header header)
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void setHeader(String name, String value)
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void setHeaders(Header[] headers)
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void setLocale(Locale loc)
	{
		throw new UnsupportedOperationException();
	}



	@Deprecated(since = "4.3")
	@Override
	public void setParams(HttpParams params)
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void setReasonPhrase(String reason) throws IllegalStateException
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void setStatusCode(int code) throws IllegalStateException
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void setStatusLine(ProtocolVersion ver, int code)
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void setStatusLine(ProtocolVersion ver, int code, String reason)
	{
		throw new UnsupportedOperationException();
	}



	@Override
	public void setStatusLine(StatusLine statusline)
	{
		throw new UnsupportedOperationException();
	}

}
