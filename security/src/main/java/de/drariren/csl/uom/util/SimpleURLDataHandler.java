/*
 * Serves content from a URL and opens a new stream from it on each getInputStream call, so the
 * data can be read any number of times while the source stays reachable; every constructor funnels
 * into the URL one.
 */
package de.drariren.csl.uom.util;

import jakarta.activation.DataHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * A DataHandler for an URL. Data received by a InputStream can be read more then one time.
 * 
 * 
 */
public class SimpleURLDataHandler extends DataHandler {

	private final URL url;

	public SimpleURLDataHandler(File file, String mimeType) throws MalformedURLException {
		this(file.toURI(), mimeType);
	}

	public SimpleURLDataHandler(URI uri, String mimeType) throws MalformedURLException {
		this(uri.toURL(), mimeType);
	}

	public SimpleURLDataHandler(String resourceName, String mimeType) {
		this(SimpleURLDataHandler.class, resourceName, mimeType);
	}

	public SimpleURLDataHandler(Class<?> clazz, String resourceName, String mimeType) {
		// A resource the class loader cannot find yields a null URL, which the URL constructor
		// rejects with IllegalArgumentException.
		this(clazz.getClassLoader().getResource(resourceName), mimeType);
	}

	public SimpleURLDataHandler(URL url, String mimeType) {
		super(url, mimeType);
		if (url == null) {
			throw new IllegalArgumentException("url can not be null");
		}
		this.url = url;
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
	  return url.openStream();
	}

}
