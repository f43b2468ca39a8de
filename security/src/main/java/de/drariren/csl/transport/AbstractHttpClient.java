package de.drariren.csl.transport;

import de.drariren.csl.transport.entity.ByteArrayRequest;
import de.drariren.csl.transport.exception.ResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;

/**
 * 
 * Base class for http clients.
 * 
 * It implements the convenience request methods on top of the basic get, post and put methods of {@link HttpClient}
 * and provides helpers to handle response errors of {@link HttpResponse} as well as {@link HttpURLConnection}
 * and to read the content type and charset of a response.
 * 
 */
public abstract class AbstractHttpClient implements HttpClient
{

	
	
	/**
	 * The http response header key for the content the charset property.
	 */
	private static final String HTTP_RESPONSE_CONTENT_TYPE_CHARSET_INFO = "charset";

	/**
	 * Identifier for the TrustManager algorithm based on X509 trusting
	 */
	static final private String DEFAULT_TRUSTMANAGER_ALGORITHM = System.getProperty("ssl.trustManagerFactory.algorithm"); //$NON-NLS-1$
	
	/**
	 * Stays null until the first addDefaultHeader call, so code reading it has to allow for null.
	 */
	protected Map<String, String> defaultHeader;

	/**
	 * Adds a default entry to the header map.
	 * 
	 * @param name the key value
	 * @param value the value
	 */
	public void addDefaultHeader(String name, String value)
	{
		// The map is created on first use; adding a name that is already present replaces its
		// earlier value.
		if (defaultHeader == null)
		{
			defaultHeader = new HashMap<String, String>();
		}
		
		defaultHeader.put(name, value);
	}
	
	
	
	public <T> T get(URI uri, HttpResponseHandler<T> handler, HttpHeader...headers) throws IOException
	{
		// try-with-resources closes the response after the handler returns or throws, so a handler
		// must not keep the content stream for later use.
		try (HttpResponse response = get(uri, headers))
		{
			return handler.handleResponse(response);
		}
	}
	
	public <T> T post(URI uri, HttpRequest entity, HttpResponseHandler<T> handler, HttpHeader...headers) throws IOException
	{
		try (HttpResponse response = post(uri, entity, headers))
		{
			return handler.handleResponse(response);
		}
	}
	public <T> T put(URI uri, HttpRequest entity, HttpResponseHandler<T> handler, HttpHeader...headers) throws IOException
	{
		try (HttpResponse response = put(uri, entity, headers))
		{
			return handler.handleResponse(response);
		}
	}
	
	
	
	
	/**
	 * Sends a HTTPS GET request to the server.
	 * 
	 * @param url URL to send the GET request to
	 * @return response data of server
	 * @throws IOException
	 */
	public ResponseData sendGETRequest(String url) throws IOException{
		// URI.create throws IllegalArgumentException, not IOException, for a malformed url.
		return get(URI.create(url), new ResponseDataHandler());
	}
		
	
	
	/**
	 * Sends a HTTPS POST request to the server.
	 * 
	 * @param url URL to send the POST request to
	 * @return response data of server
	 * @throws IOException
	 */
	public ResponseData sendPOSTRequest(String url) throws IOException{
		// Passes no entity, so this POST has no request body.
		return post(URI.create(url), null, new ResponseDataHandler());
	}
	
	

	/**
	 * Sends a HTTPS GET request with header to the server.
	 * 
	 * @param url URL to send the GET request to
	 * @return response data of server
	 * @throws IOException
	 */
	public ResponseData sendGETRequest(String url, Map<String, String> header) throws IOException{
		HttpHeader[] h = convertHeaders(header);
		return get(URI.create(url), new ResponseDataHandler(), h);
	}
		
	
	
	/**
	 * Sends a HTTPS POST request with header to the server.
	 * 
	 * @param url URL to send the POST request to
	 * @return response data of server
	 * @throws IOException
	 */
	public ResponseData sendPOSTRequest(String url, Map<String, String> header) throws IOException{
		HttpHeader[] h = convertHeaders(header);
		return post(URI.create(url), null, new ResponseDataHandler(), h);
	}
	

	
	/**
	 * Sends a HTTPS POST request to the server.
	 * 
	 * @param url URL to send the POST request to
	 * @param request request data
	 * @return response data of server
	 * @throws IOException
	 */
	public ResponseData sendPOSTRequest(String url, byte[] request) throws IOException{
		return post(URI.create(url), new ByteArrayRequest(request), new ResponseDataHandler());
	}
	
	
	
	/**
	 * Sends a HTTPS POST request with header to the server.
	 * 
	 * @param url URL to send the POST request to
	 * @param request request data
	 * @return response data of server
	 * @throws IOException
	 */
	public ResponseData sendPOSTRequest(String url, Map<String, String> header, byte[] request) throws IOException{
		HttpHeader[] h = convertHeaders(header);
		return post(URI.create(url), new ByteArrayRequest(request), new ResponseDataHandler(), h);
	}
	
	
	
	
	
	/**
	 * A null map yields an empty array, so the varargs header parameter is never null. Header
	 * order follows the map's iteration order.
	 */
	private HttpHeader[] convertHeaders(Map<String, String> header)
	{
		if (header == null) return new HttpHeader[0];
		HttpHeader[] res = new HttpHeader[header.size()];
		int ptr = 0;
		for (Map.Entry<String, String> entry : header.entrySet()) {
			res[ptr++] = new HttpHeader(entry.getKey(), entry.getValue());
		}
		
		return res;
	}
	
	
	
	
	
	/**
	 * Process the response error. Tries to close the {@link HttpResponse}.
	 * 
	 * @param resp {@link HttpResponse}
	 * @throws IOException http error occurs
	 */
	public static void checkResponseErrors(HttpResponse resp) throws IOException {
		// Any status of 300 or above counts as an error, redirects included.
		int status = resp.getStatus();
		if (status >= 300) {
			String statusReason = resp.getStatusReason();
			
			String contentType = resp.getContentType();
			String responseContent = null;
			
			// Only a text/plain body is read into the message; any other body is drained and
			// dropped.
			if (contentType != null && !contentType.isEmpty() && contentType.contains("text/plain")) { //$NON-NLS-1$
				Charset charSet = getContentCharSet(contentType);

				// A read failure leaves responseContent null, so the message falls back to the
				// status reason alone.
				try (InputStream is = resp.getContent()){
					responseContent = IOUtils.toString(is, charSet);
				} catch (IOException e) {
					
				}
			
				boolean isStatusReasonAbsent = statusReason == null || statusReason.isEmpty();
				boolean isResponseContentAbsent = responseContent == null || responseContent.isEmpty();
				
				// Example: reason "Not Found" and body "no CRL" give "Not Found no CRL"; body only
				// gives the body; neither gives "unknown reason".
				if(isStatusReasonAbsent && isResponseContentAbsent){
					statusReason = "unknown reason";
				}else if(!isStatusReasonAbsent && !isResponseContentAbsent){
					statusReason = statusReason + " " + responseContent;
				}else{
					if(isStatusReasonAbsent){
						statusReason = responseContent;
					}
				}
			}
			else
			{
				resp.consumeContentQuietly();
			}
			
			// A failed close is ignored so that the ResponseException below is always thrown.
			try { resp.close(); } catch(IOException e) {}
			throw new ResponseException(status, statusReason);
		}	
	}

	
	
	/**
	 * Process the response error. Tries to close the InputStream and {@link HttpURLConnection}.
	 * 
	 * @param con {@link HttpURLConnection}
	 * @throws IOException http error occurs
	 */
	public static void checkResponseErrors(HttpURLConnection con) throws IOException {
		// Unlike the HttpResponse variant, this one throws a plain IOException with the message
		// "status: reason", e.g. "404: Not Found".
		int status = con.getResponseCode();
		if(status >= 300){
			String statusReason = con.getResponseMessage();
			String contentType = getContentType(con);
			String responseContent = null;
			
			if (contentType != null && !contentType.isEmpty() && contentType.contains("text/plain")) { //$NON-NLS-1$
				Charset charSet = getContentCharSet(contentType);

				try (InputStream is = getResponseStream(con)){
					responseContent = IOUtils.toString(is, charSet);
				} catch (IOException e) { }
			
				boolean isStatusReasonAbsent = statusReason == null || statusReason.isEmpty();
				boolean isResponseContentAbsent = responseContent == null || responseContent.isEmpty();
				
				if(isStatusReasonAbsent && isResponseContentAbsent){
					statusReason = "unknown reason";
				}else if(!isStatusReasonAbsent && !isResponseContentAbsent){
					statusReason = statusReason + " " + responseContent;
				}else{
					if(isStatusReasonAbsent){
						statusReason = responseContent;
					}
				}
			}
			else
			{
				// The body is copied into a NullOutputStream to drain it; read errors are ignored.
				try (InputStream is = getResponseStream(con); OutputStream os = new NullOutputStream(); ) {
					IOUtils.copy(is, os);
				} catch (IOException e) { }
			}
			
			// A failed disconnect is ignored so that the IOException below is always thrown.
			try { con.disconnect(); } catch(Exception e) {}
			throw new IOException(status + ": " + statusReason);
		}
	}

	/**
	 * Returns the error stream of the connection if there is one, otherwise its input stream.
	 */
	private static InputStream getResponseStream(HttpURLConnection con) throws IOException {
		InputStream es = con.getErrorStream();
		return es != null ? es : con.getInputStream();
	}


	/**
	 * Reads the Content-Type header of the connection, with multiple values joined by "; ".
	 * 
	 * @return the content type or null if none is given
	 */
	public static String getContentType(HttpURLConnection con) 
	{
		// Only the key "Content-Type" matches; the comparison ignores letter case and the
		// first match wins.
		String resultType = null;
		
		Map<String, List<String>> headerFields = con.getHeaderFields();
		if (headerFields != null && !headerFields.isEmpty())
		{
			for (Map.Entry<String, List<String>> header : headerFields.entrySet()) 
			{
				String key = header.getKey();
				List<String> value = header.getValue();
				if("Content-Type".equalsIgnoreCase(key) && value != null && !value.isEmpty())
				{
					// toString of a two-item list gives "[text/plain, charset=UTF-8]", which
					// becomes "text/plain; charset=UTF-8". Brackets or ", " inside a value are
					// rewritten the same way.
					resultType = value.toString()
							.replaceAll(Pattern.quote("["), "")  //$NON-NLS-1$//$NON-NLS-2$
							.replaceAll(Pattern.quote("]"), "") //$NON-NLS-1$ //$NON-NLS-2$
							.replaceAll(Pattern.quote(", "), "; "); //$NON-NLS-1$ //$NON-NLS-2$
					break;
				}
			}
		}
		
		return resultType;
	}
	
	


	
	/**
	 * Reads the content type and extracts and return the charset.
	 * 
	 * @return Charset of content if charset info is given, or the default charset; null if the given charset is unknown
	 */
	public static Charset getContentCharSet(String contentType)
	{
		// Example "text/plain; charset=UTF-8": sidx skips "charset" plus one character ("="), eidx
		// is the end of the string, so the name is "UTF-8". The match is case-sensitive.
		Charset charset = null;
		String contentCharset = null;
		
		if ((contentType != null) && (contentType.contains(HTTP_RESPONSE_CONTENT_TYPE_CHARSET_INFO)))
		{
			int sidx = contentType.indexOf(HTTP_RESPONSE_CONTENT_TYPE_CHARSET_INFO) + HTTP_RESPONSE_CONTENT_TYPE_CHARSET_INFO.length() + 1;
			int eidx = contentType.indexOf(';', sidx);
			if (eidx == -1) eidx = contentType.length();
			contentCharset = contentType.substring(sidx, eidx);
		}
		
		// No charset parameter, or an empty value, gives the platform default charset.
		if ((contentCharset == null) || (contentCharset.isEmpty())) 
		{
			charset = Charset.defaultCharset();
		}
		else
		{
			// The name is used as it stands, so surrounding quotes or spaces make lookup fail. An
			// unknown or illegal name makes this method return null, and callers have to handle
			// that.
			try {
				charset = Charset.forName(contentCharset);
			} catch (Exception e) {
			}
		}
		
		return charset;
	}
	

}
