package de.drariren.csl.transport;

import de.drariren.csl.transport.exception.ResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloads binary data over HTTP through the given HttpClient, and CRLs over LDAP through JNDI.
 */
public class Downloader
{

	private HttpClient client;
	private boolean sendNoCacheHeader;
	private Map<String,String> ldapEnv;
	

	/**
	 * Creates a downloader.
	 * It uses the given client for http requests and the given Ldap environment for Ldap requests.
	 * 
	 * @param client {@link HttpClient} adapter that should be used.
	 * @param sendNoCacheHeader add the no-cache header tags.
	 * @param ldapEnv Ldap environment map.
	 */
	public Downloader(HttpClient client, boolean sendNoCacheHeader, Map<String, String> ldapEnv) {
		super();
		this.client = client;
		this.sendNoCacheHeader = sendNoCacheHeader;
		this.ldapEnv = ldapEnv;
		
	}

	

	/**
	 * The logger of this class.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(Downloader.class);
	
	
	/**
	 * Always sends the no-cache headers, whatever sendNoCacheHeader says. A status of 300 or above
	 * throws ResponseException, and the response is closed in every case.
	 */
	public byte[] getBinaryFile(String url) throws IOException
	{
		// The same header set that sendHTTPRequest adds when sendNoCacheHeader is true.
		HttpHeader[] headers = new HttpHeader[] {					
				  new HttpHeader("Cache-Control", "no-cache"),
				  new HttpHeader("max-age", "0"),
				  new HttpHeader("post-check", "0"),
				  new HttpHeader("precheck", "0"),
				  new HttpHeader("must-revalidate", ""),
				  new HttpHeader("Pragma", "no-cache")				
		};
		
		
		HttpResponse resp = null;
		try
		{
			resp = client.get(URI.create(url), headers);
			int status = resp.getStatus();
			if (status >= 300) {
				throw new ResponseException(status, resp.getStatusReason());
			}			
			
			return readResponse(resp);
			
		} finally
		{
			if (resp != null) try
			{
				resp.close();
			} catch (IOException e)
			{
				// A failed close is only logged, so it cannot replace the result or the exception
				// from the try block.
				LOG.warn("Can't close http response", e);
			}
		}
	}
	
	
	

	private byte[] readResponse(HttpResponse resp) throws IOException
	{
		try (InputStream is = resp.getContent())
		{
			// A response without a content stream yields an empty array instead of null.
			return (is != null) ? IOUtils.toByteArray(is) : new byte[0];
		}
	}
	



	
	/**
	 * Sends a request to the LDAP server to download the Certification Revocation List and returns the binary data.
	 * 
	 * @param ldapURL LDAP URL: e.g.: ldap://ldap.example/cn=CRL
	 * @param env LDAP environment, extended by the environment of this downloader
	 * @param attributeList list of attribute names. If given more than 1 values, the first existing/found one is retrieved
	 * @return binary data or null if no attributes where found
	 * @throws NamingException communication problems
	 */
	public byte[] sendLDAPRequestCRL(final String ldapURL, Hashtable<String, String> env, final String ...attributeList) throws NamingException
	{
		if (LOG.isInfoEnabled())
			LOG.info("Loading CRL from URL: {}", ldapURL);

		// Writes into the caller's table: this downloader's entries are added and override any
		// keys with the same name.
		if (ldapEnv != null) env.putAll(ldapEnv);
		

		DirContext ctx = new InitialDirContext(env);
		NamingEnumeration<?> answer = null;
		try
		{
		// The search passes null matching attributes; every result returned is then checked for
		// the requested attributes.
		answer = ctx.search(ldapURL, null);

		String[] attributeIDs = attributeList;
		// With no attribute names given, only the binary CRL attribute is looked up.
		if ((attributeIDs == null) || (attributeIDs.length == 0))
			attributeIDs = new String[] { "certificateRevocationList;binary" }; //$NON-NLS-1$

		if (answer != null)
		{
			while (answer.hasMoreElements())
			{
				Object o = answer.next();
				SearchResult sr = (SearchResult) o;
				Attributes attributes = sr.getAttributes();

				// Names are tried in the given order for each result, and the first byte[] value
				// found is returned. A name without the ";binary" suffix is retried with it.
				// Values that are not byte[] are skipped, and null is returned if nothing matches.
				for (String attributeID : attributeIDs)
				{
					Attribute attribute = attributes.get(attributeID);

					if ((attribute == null) && (!attributeID.endsWith(";binary")))  //$NON-NLS-1$
						attribute = attributes.get(attributeID + ";binary"); //$NON-NLS-1$

					if (attribute != null)
					{
						Object value = attribute.get();

						if (value instanceof byte[])
							return (byte[]) value;
					}
				}
			}
		}

		return null;
		} finally
		{
			if (answer != null) try
			{
				answer.close();
			} catch (NamingException e)
			{
				LOG.warn("Can't close LDAP search result", e);
			}
			try
			{
				ctx.close();
			} catch (NamingException e)
			{
				LOG.warn("Can't close LDAP context", e);
			}
		}
	}
	

	
	
	/**
	 * Sends an OCSP POST request to the given URL and returns the response.
	 * @param url URL of the request
	 * @param request the request message
	 * @return response of the server as byte[]
	 * @throws IOException if something went wrong
	 */
	public byte[] sendHTTPRequest(final String url, final byte[] request) throws IOException
	{
		Map<String, String> header = new HashMap<String, String>();
		if(sendNoCacheHeader)
		{
			header.put("Cache-Control", "no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
			header.put("max-age", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			header.put("post-check", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			header.put("precheck", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			header.put("must-revalidate", ""); //$NON-NLS-1$ //$NON-NLS-2$
			header.put("Pragma", "no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// Accept and Content-Type are always set, with or without the no-cache headers.
		header.put("Accept", "application/ocsp-response"); //$NON-NLS-1$ //$NON-NLS-2$
		header.put("Content-Type", "application/ocsp-request"); //$NON-NLS-1$ //$NON-NLS-2$
		
		return sendHTTPRequest(url, request, header);
	}
	
	
	/**
	 * Sends a POST request to the given URL and returns the response.
	 * @param url URL of the request
	 * @param request the request message
	 * @param header http header parameter
	 * @return response of the server as byte[]
	 * @throws IOException if something went wrong
	 */
	public byte[] sendHTTPRequest(final String url, final byte[] request, Map<String, String> header) throws IOException
	{
		// The response status is not checked here; the body is returned whatever the status code.
		return client.sendPOSTRequest(url, header, request).getResponse();
	}
	
	
}
