/*
 * Makes the Apache SystemDefaultHttpClient API run its requests over a BoreumHttpClient passed to
 * the constructor, and also implements the project's HttpClient interface. execute turns each
 * Apache request's headers into HttpHeader values and sends the request to the wrapped client by
 * method name. The handler-based put and get overloads and the plain put likewise delegate to the
 * same wrapped client. Default headers are stored on that wrapped client too, so they apply to
 * later requests that pass through it.
 */
package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ecard.client.BoreumHttpClient;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpRequest;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.HttpResponseHandler;
import de.drariren.csl.transport.ResponseData;
import de.drariren.csl.transport.entity.InputStreamRequest;
import de.drariren.csl.transport.exception.ConnectionException;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.Args;

@Slf4j
public class KeycloakHttpClient extends SystemDefaultHttpClient implements HttpClient {

	/**
	 * Set once in the constructor; each delegating method here calls through this one instance.
	 */
	BoreumHttpClient bhc;

	public KeycloakHttpClient(BoreumHttpClient abhc) {
		bhc = abhc;
	}
	// routes GET, POST and PUT requests through the wrapped BoreumHttpClient
	@Override
	public CloseableHttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
		Args.notNull(request, "HTTP request");
		try {
			Header[] hds = request.getAllHeaders();
			// Headers are copied one-to-one by name and value, keeping their order.
			HttpHeader[] hhds = new HttpHeader[hds.length];
			for(int i=0; i< hds.length; ++i) {
				hhds[i] = new HttpHeader(hds[i].getName(),hds[i].getValue()); 
			}
			if( request.getMethod().equalsIgnoreCase("GET")) {
				log.trace("GET...");
				return bhc.getIt(request.getURI(), hhds);
			}
			else {
				 // Any non-GET request is cast to an entity-enclosing request; a request of
				 // another type makes the cast throw, and the catch below turns that into an
				 // IOException.
				 HttpEntity he = ((HttpEntityEnclosingRequestBase) request).getEntity();
				 if (request.getMethod().equalsIgnoreCase("POST")) {
					 log.trace("POST...");
					 // The body stream, the content type's value and the content encoding (null
					 // when the entity has none) are packed into one InputStreamRequest.
					 return  bhc.postIt(request.getURI(),
								  new InputStreamRequest(he.getContent(),he.getContentType().getValue(),he.getContentEncoding()==null?null:he.getContentEncoding().getValue()),
								  hhds);
				 }
				 else if (request.getMethod().equalsIgnoreCase("PUT")) {
					 log.trace("PUT...");
					 return  bhc.putIt(request.getURI(),
							  new InputStreamRequest(he.getContent(),he.getContentType().getValue(),he.getContentEncoding()==null?null:he.getContentEncoding().getValue()),
							  hhds);
				 }
				 else {
					 // Methods other than GET, POST and PUT, such as DELETE, end here; the catch
					 // below wraps this exception too.
					 throw new NotImplementedException("Nicht implementiert "+request.getMethod());
				 }
			}
		}
		catch(Exception e) {
			// Every exception from the conversion or the wrapped client is logged and rethrown as
			// an IOException, the only checked exception execute declares.
			log.error("", e);
			throw new IOException(e);
		}
	}

	public void addDefaultHeader(String name, String value) {
		// Only the header name is logged, never its value.
		log.info("header : {}", name);
		bhc.addDefaultHeader(name, value);
	}

	public HttpResponse delete(URI uri, HttpHeader... hhs) throws ConnectionException {
		return null;
	}

	public <T> T post(URI uri, HttpRequest hr, HttpResponseHandler<T> hrh, HttpHeader... hhs) throws IOException {
		return null;
	}

	@Override
	public HttpResponse post(URI uri, HttpRequest hr, HttpHeader... hhs) throws ConnectionException {
		return null;
	}

	public <T> T put(URI uri, HttpRequest hr, HttpResponseHandler<T> hrh, HttpHeader... hhs) throws IOException {
		log.trace("uri : {} \nheders : {}",uri,hhs);
		// try-with-resources closes the response once the handler returns, so the handler must
		// read everything it needs before returning.
		try(HttpResponse hres = bhc.put(uri, hr, hhs)) {
			return hrh.handleResponse(hres);
		}
	}

	public HttpResponse put(URI uri, HttpRequest hr, HttpHeader... hhs) throws ConnectionException {
		log.trace("uri : {} \nheders : {}",uri,hhs);
		// The response is returned open; the caller has to close it.
		return bhc.put(uri, hr, hhs);
	}

	public <T> T get(URI uri, HttpResponseHandler<T> hrh, HttpHeader... hhs) throws IOException {
		log.trace("uri : {} \nheders : {}",uri,hhs);
		// As in the handler-based put, the response is closed after the handler's result is taken.
		try(HttpResponse hres = bhc.get(uri, hhs)) {
		return hrh.handleResponse(hres);
		}
	}

	@Override
	public HttpResponse get(URI uri, HttpHeader... hhs) throws ConnectionException {
		return null;
	}

	public ResponseData sendGETRequest(String url) throws IOException {
		return null;
	}

	public ResponseData sendPOSTRequest(String url) throws IOException {
		return null;
	}

	public ResponseData sendPOSTRequest(String url, byte[] request) throws IOException {
		return null;
	}

	public ResponseData sendGETRequest(String url, Map<String, String> header) throws IOException {
		return null;
	}

	public ResponseData sendPOSTRequest(String url, Map<String, String> header) throws IOException {
		return null;
	}

	@Override
	public ResponseData sendPOSTRequest(String url, Map<String, String> header, byte[] request) throws IOException {
		return null;
	}
	

}
