/*
 * Copies a response's headers, status code and whole body into a ResponseData without treating any
 * status as an error, then closes the response.
 */
package de.drariren.csl.transport;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class ResponseDataHandler implements HttpResponseHandler<ResponseData>
{
	@Override
	public ResponseData handleResponse(HttpResponse resp) throws IOException
	{
		ResponseData result = new ResponseData();
		try
		{
			transferHeader(result, resp);
			result.setResponseHttpCode(resp.getStatus());
			result.setResponse(readResponse(resp));

		} finally
		{
			// Closing in finally releases the response even when reading the headers or body
			// throws.
			resp.close();
		}

		return result;
	}
	
	
	private byte[] readResponse(HttpResponse resp) throws IOException {

		try (InputStream is = resp.getContent()) {
			// A null content stream yields an empty array, not null.
			return (is != null) ? IOUtils.toByteArray(is) : new byte[0];
		}
	}
	

	private void transferHeader(ResponseData result, HttpResponse resp)
	{
		List<HttpHeader> header = resp.getHeader();
		result.setResponseHeader(mapHeader(header));
	}


	private Map<String, String> mapHeader(List<HttpHeader> header)
	{
		// No headers gives a null map rather than an empty one.
		if (header == null || header.isEmpty()) return null;
		
		Map<String, String> result = new HashMap<>();
		// Headers that share a name keep only the last value seen.
		for (HttpHeader httpHeader : header) {
			result.put(httpHeader.getName(), httpHeader.getValue());
		}
		
		return result;
	}
	
}
