package de.drariren.csl.transport;

import java.util.Map;

/**
 * Status, headers and body of a completely read HTTP response.
 */
public class ResponseData
{

	private int responseHttpCode;

	private Map<String, String> responseHeader;

	private byte[] response;

	/**
	 * @return the HTTP status code, e.g. 200
	 */
	public int getResponseHttpCode()
	{
		return responseHttpCode;
	}

	public void setResponseHttpCode(int responseHttpCode)
	{
		this.responseHttpCode = responseHttpCode;
	}

	/**
	 * @return the response headers by name, or null if the response had none
	 */
	public Map<String, String> getResponseHeader()
	{
		return responseHeader;
	}

	public void setResponseHeader(Map<String, String> responseHeader)
	{
		this.responseHeader = responseHeader;
	}

	/**
	 * @return the response body, empty if there was none
	 */
	public byte[] getResponse()
	{
		return response;
	}

	public void setResponse(byte[] response)
	{
		this.response = response;
	}
}
