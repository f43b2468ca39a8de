package de.drariren.csl.filemanager;

import de.drariren.csl.transport.AbstractHttpClient;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpRequest;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.HttpResponseHandler;
import de.drariren.csl.transport.HttpResponseStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Objects;

/**
 * This class represents the REST client which can be used by other clients as a basis for their REST-Wrapper
 * functionality. It simply provides easy usable methods.
 */
public class SimpleRESTClient
{
	
	/**
	 * The client for HTTP requests
	 */
	protected HttpClient client;
	
	
	/**
	 * Constructor with a already configured {@link HttpClient}
	 * 
	 * @param client The HTTP client
	 */
	public SimpleRESTClient(HttpClient client)
	{
		// A null client is rejected at once with a NullPointerException instead of failing on the
		// first request.
		this.client = Objects.requireNonNull(client, "");
	}
	
	
	/**
	 * Subclasses using this constructor must call setHttpClient before any request. Until then
	 * client is null and every method throws NullPointerException.
	 */
	protected SimpleRESTClient()
	{
	}
	
	
	protected void setHttpClient(HttpClient client)
	{
		this.client = client;
	}
	
	
	/**
	 * Re-usable operations on HTTP client level
	 * 
	 * @param uri The final URI
	 * @param handler The response handler
	 * @param headers The headers to send
	 * @return The response
	 * @throws IOException Thrown on IO errors
	 */
	protected <T> T get(URI uri, HttpResponseHandler<T> handler, HttpHeader... headers) throws IOException
	{
		return this.client.get(uri, handler, headers);
	}
	
	
	/**
	 * Get a InputStream from the HttpClient.
	 * 
	 * @param uri The final URI.
	 * @param headers The headers to send.
	 * @return The InputStream.
	 * @throws IOException Thrown on IO errors.
	 */
	protected InputStream getAsStream(URI uri, HttpHeader... headers) throws IOException
	{
		HttpResponse httpResponse = null;
		try
		{
			// If the request itself throws, httpResponse is still null and there is nothing to
			// close.
			httpResponse = this.client.get(uri, headers);
			AbstractHttpClient.checkResponseErrors(httpResponse);
			// On success the response stays open. It is handed, together with its content, to
			// HttpResponseStream. The returned stream is then the caller's only handle for
			// releasing it.
			return new HttpResponseStream(httpResponse, httpResponse.getContent());
		}
		catch (IOException e)
		{
			//on error, close the HttpResponse
			if (httpResponse != null)
			{
				// An IOException from the request or the error check closes the response before
				// rethrowing, so no open response is left behind without a stream.
				httpResponse.close();
			}
			throw e;
		}
	}
	
	
	/**
	 * Put an InputStream into the HttpClient.
	 * 
	 * @param uri The final URI.
	 * @param entity The entity to send.
	 * @param headers The headers to send.
	 * @return The return InputStream.
	 * @throws IOException Thrown on IO errors.
	 */
	protected InputStream putAsStream(URI uri, HttpRequest entity, HttpHeader... headers) throws IOException
	{
		HttpResponse httpResponse = null;
		try
		{
			httpResponse = this.client.put(uri, entity, headers);
			AbstractHttpClient.checkResponseErrors(httpResponse);
			// The same ownership rule as getAsStream applies: the caller must close the returned
			// stream.
			return new HttpResponseStream(httpResponse, httpResponse.getContent());
		}
		catch (IOException e)
		{
			//on error, close the HttpResponse
			if (httpResponse != null)
			{
				httpResponse.close();
			}
			throw e;
		}
	}
	
	
	/**
	 * Put an entity into the HttpClient.
	 * 
	 * @param uri The final URI.
	 * @param entity The entity to send.
	 * @param headers The headers to send.
	 * @throws IOException Thrown on IO errors.
	 */
	protected void put(URI uri, HttpRequest entity, HttpHeader... headers) throws IOException
	{
		// try-with-resources closes the response after the error check. Any response body is never
		// read.
		try (HttpResponse response = this.client.put(uri, entity, headers))
		{
			AbstractHttpClient.checkResponseErrors(response);
		}
	}
	
	
	/**
	 * Puts an entity and reads a response.
	 * 
	 * @param uri The final URI.
	 * @param entity The entity to send.
	 * @param handler HTTP response handler.
	 * @param headers The headers to send.
	 * @return The formated return.
	 * @throws IOException Thrown on IO errors.
	 */
	protected <T> T put(URI uri, HttpRequest entity, HttpResponseHandler<T> handler,
			HttpHeader... headers) throws IOException
	{
		return this.client.put(uri, entity, handler, headers);
	}
	
	
	/**
	 * Posts an entity and reads a response.
	 * 
	 * @param uri The final URI.
	 * @param entity The entity to send.
	 * @param handler HTTP response handler.
	 * @param headers The headers to send.
	 * @return The formated return.
	 * @throws IOException Thrown on IO errors.
	 */
	protected <T> T post(URI uri, HttpRequest entity, HttpResponseHandler<T> handler,
			HttpHeader... headers) throws IOException
	{
		return this.client.post(uri, entity, handler, headers);
	}
	
	
	protected InputStream postAsStream(URI uri, HttpRequest entity, HttpHeader... headers) throws IOException
	{
		HttpResponse httpResponse = null;
		try
		{
			httpResponse = client.post(uri, entity, headers);
			AbstractHttpClient.checkResponseErrors(httpResponse);
			// The same ownership rule as getAsStream applies: the caller must close the returned
			// stream.
			return new HttpResponseStream(httpResponse, httpResponse.getContent());
		}
		catch (IOException e)
		{
			//on error, close the HttpResponse
			if (httpResponse != null)
			{
				httpResponse.close();
			}
			throw e;
		}
	}
	
	
	/**
	 * Delete an entity over HTTP.
	 * 
	 * @param uri The final URI.
	 * @param headers The headers to send.
	 * @throws IOException Thrown on IO errors.
	 */
	protected void delete(URI uri, HttpHeader... headers) throws IOException
	{
		try (HttpResponse response = this.client.delete(uri, headers))
		{
			AbstractHttpClient.checkResponseErrors(response);
		}
	}
	
	
	/**
	 * Sets the Auth token (JWT) for all requests
	 * 
	 * @param tokenVal The token value
	 */
	public void setAuthToken(String tokenVal)
	{
		// The header becomes a default on the shared client, so it is sent with every later
		// request made through that client. A null token gives the value "Bearer null".
		client.addDefaultHeader("Authorization", "Bearer " + tokenVal);
	}
	
}
