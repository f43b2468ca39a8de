package de.drariren.csl.transport;

import de.drariren.csl.transport.entity.ByteArrayRequest;
import de.drariren.csl.transport.exception.ConnectionException;

import java.io.Closeable;
import java.io.IOException;
import java.net.URI;
import java.util.Map;

/**
 * 
 * Interface definition for a http client.
 * 
 * Implementations of this interface behave like an adapter and provide the possibility to exchange the used http lib.
 * The given transport classes will work as common access point and work independently of the used http lib.
 * 
 */
public interface HttpClient extends Closeable
{
	
	/**
	 * Adds a default entry to the header map.
	 * 
	 * @param name the key value
	 * @param value the value
	 */
	public void addDefaultHeader(String name, String value);
	
	
	/**
	 * The methods that return HttpResponse leave the response open, and the caller must close it.
	 */
	public HttpResponse delete(URI uri, HttpHeader... headers) throws ConnectionException;

	/**
	 * The handler variants pass the response to the handler and return its result.
	 */
	public <T> T get(URI uri, HttpResponseHandler<T> handler, HttpHeader... headers) throws IOException;
	
	public <T> T post(URI uri, HttpRequest entity, HttpResponseHandler<T> handler, HttpHeader... headers) throws IOException;
	
	public HttpResponse post(URI uri, HttpRequest entity, HttpHeader... headers) throws ConnectionException;
	
	public <T> T put(URI uri, HttpRequest entity, HttpResponseHandler<T> handler, HttpHeader... headers) throws IOException;
	
	public HttpResponse put(URI uri, HttpRequest entity, HttpHeader... headers) throws ConnectionException;
	
	
	
	public HttpResponse get(URI uri, HttpHeader... headers) throws ConnectionException;
	
	
	/**
	 * The String overloads convert the uri with URI.create, which throws IllegalArgumentException
	 * on malformed input.
	 */
	default HttpResponse get(String uri, HttpHeader... headers) throws ConnectionException
	{
		return get(URI.create(uri), headers);
	}
	default HttpResponse delete(String uri, HttpHeader... headers) throws ConnectionException
	{
		return delete(URI.create(uri), headers);
	}
	
	/**
	 * The byte array is wrapped in a ByteArrayRequest as the request body.
	 */
	default HttpResponse post(String uri, byte[] entity, HttpHeader... headers) throws ConnectionException
	{
		return post(URI.create(uri), new ByteArrayRequest(entity), headers);
	}
	default HttpResponse put(String uri, byte[] entity, HttpHeader... headers) throws ConnectionException
	{
		return put(URI.create(uri), new ByteArrayRequest(entity), headers);
	}
	
	
	public ResponseData sendGETRequest(String url) throws IOException;
	public ResponseData sendPOSTRequest(String url) throws IOException;
	public ResponseData sendPOSTRequest(String url, byte[] request) throws IOException;
	
	
	public ResponseData sendGETRequest(String url, Map<String, String> header) throws IOException;
	public ResponseData sendPOSTRequest(String url, Map<String, String> header) throws IOException;
	public ResponseData sendPOSTRequest(String url, Map<String, String> header, byte[] request) throws IOException;
	
	

	/**
	 * Executes a HTTPS request to the server. Depending on the parameter methode, it delegates to the appropriate methods.
	 * @param method given HTTP method.
	 * @param url URL to send the POST request to
	 * @param entity request entity
	 * @param headers request headers
	 * @return HttpResponse
	 * @throws ConnectionException
	 */
	default HttpResponse execute(String method, String url, HttpRequest entity, HttpHeader... headers) throws ConnectionException
	{
		// The method name is matched case-insensitively. GET and DELETE ignore the entity, an
		// unknown method returns null instead of throwing, and a null method throws
		// NullPointerException.
		if(method.toUpperCase().equals("GET")) {
			return get(url, headers);
		} else if(method.toUpperCase().equals("PUT")) {
			return put(URI.create(url), entity, headers);
		} else if(method.toUpperCase().equals("POST")) {
			return post(URI.create(url), entity, headers);
		} else if(method.toUpperCase().equals("DELETE")) {
			return delete(url, headers);
		}
		return null;
	}

	/**
	 * Executes a HTTPS request to the server. Depending on the parameter methode, it delegates to the appropriate methods.
	 * This method does not set a request body.
	 * @param method given HTTP method.
	 * @param url URL to send the POST request to
	 * @param headers request headers
	 * @return HttpResponse
	 * @throws ConnectionException
	 */
	default HttpResponse execute(String method, String url, HttpHeader... headers) throws ConnectionException
	{
		// A null entity is passed on, so PUT and POST are sent without a body.
		return execute(method, url, null, headers);
	}
	
	
	
}
