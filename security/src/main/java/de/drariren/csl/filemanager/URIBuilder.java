package de.drariren.csl.filemanager;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * This class simply set a helper to easy build an uri from another uri with appending additional path
 * components
 */
public class URIBuilder
{
	
	private URI uri;
	
	
	/**
	 * Constructor with given uri
	 * 
	 * @param uri The base uri
	 */
	public URIBuilder(URI uri)
	{
		this.uri = uri;
	}
	
	
	/**
	 * Constructor with a uri given as string
	 * 
	 * @param uri The base uri
	 */
	public URIBuilder(String uri)
	{
		this.uri = URI.create(uri);
	}
	
	
	/**
	 * Builds a {@link URI} from the given base elements, each one encoded as the raw getters of
	 * {@link URI} return it
	 * 
	 * @param scheme The scheme of the URI
	 * @param authority The authority
	 * @param path The path
	 * @param query The query
	 * @param fragment The fragment
	 * @return The built URI
	 */
	private URI buildURIFromComponents(String scheme, String authority, String path, String query,
			String fragment)
	{
		URI uri = null;
		try
		{
			// The elements are joined as they are, so an escape such as %2F or %26 in the base URI
			// keeps its meaning. URISyntaxException is rethrown unchecked so the fluent methods
			// need no throws clause.
			uri = new URI((scheme == null ? "" : scheme + ":") + (authority == null ? "" : "//" + authority) + path
					+ (query == null ? "" : "?" + query) + (fragment == null ? "" : "#" + fragment));
		}
		catch (URISyntaxException e)
		{
			throw new IllegalArgumentException("URI can't be build", e);
		}
		return uri;
	}
	
	
	/**
	 * Encodes the text to append as the multi-argument URI constructors do: illegal characters
	 * such as spaces, and every percent sign. A path is put behind "./", so that a colon or a
	 * leading "//" in it is not read as a scheme or an authority.
	 * 
	 * @param path The path to encode, or null
	 * @param query The query to encode, or null
	 * @return A URI holding the encoded path behind "./" and the encoded query
	 */
	private static URI encode(String path, String query)
	{
		try
		{
			return new URI(null, null, path == null ? null : "./" + path, query, null);
		}
		catch (URISyntaxException e)
		{
			throw new IllegalArgumentException("URI can't be build", e);
		}
	}
	
	
	/**
	 * Appends the path to the existing path
	 * 
	 * @param path The path to append
	 * @return The class instance
	 */
	public URIBuilder path(String path)
	{
		// Exactly one slash joins the two parts. Base "/api" + "files" and base "/api/" + "/files"
		// both give "/api/files". Only one leading slash is stripped, so "/api/" + "//x" gives
		// "/api//x".
		String pathToAppend = encode(path.trim(), null).getRawPath().substring(2);
		boolean pathStartsWithSlash = pathToAppend.startsWith("/");
		
		String currentPath = uri.getRawPath();
		if ( currentPath == null || currentPath.isEmpty() )
		{
			if ( !pathStartsWithSlash )
			{
				pathToAppend = "/" + pathToAppend;
			}
			// set path
			uri = buildURIFromComponents(uri.getScheme(), uri.getRawAuthority(), pathToAppend,
					uri.getRawQuery(), uri.getRawFragment());
			return this;
		}
		
		boolean currentPathEndWithSlash = currentPath.endsWith("/");
		
		if ( currentPathEndWithSlash )
		{
			if ( pathStartsWithSlash )
			{
				pathToAppend = pathToAppend.substring(1);
			}
		}
		else
		{
			if ( !pathStartsWithSlash )
			{
				pathToAppend = "/" + pathToAppend;
			}
		}
		
		uri = buildURIFromComponents(uri.getScheme(), uri.getRawAuthority(),
				currentPath + pathToAppend, uri.getRawQuery(), uri.getRawFragment());
		
		return this;
	}
	
	
	/**
	 * Appends a query to the existing query
	 * 
	 * @param query The query to append
	 * @return The class instance
	 */
	public URIBuilder query(String query)
	{
		String currentQuery = uri.getRawQuery();
		query = encode(null, query).getRawQuery();
		if ( currentQuery != null && !currentQuery.isEmpty() )
		{
			// Parts are joined with "&": current "a=1" + "b=2" gives "a=1&b=2". A null query on a
			// non-empty current query yields "a=1&null".
			query = currentQuery + "&" + query;
		}
		
		uri = buildURIFromComponents(uri.getScheme(), uri.getRawAuthority(),
				uri.getRawPath(), query, uri.getRawFragment());
		
		return this;
	}
	
	
	/**
	 * Returns the current set uri component
	 * 
	 * @return The URI
	 */
	public URI build()
	{
		return this.uri;
	}
	
	
	@SuppressWarnings("squid:S2975")
	@Override
	public URIBuilder clone()
	{
		// URI is immutable, and path and query replace the field instead of changing it, so
		// sharing the URI gives an independent copy.
		return new URIBuilder(this.uri);
	}
	
}
