package de.drariren.csl.transport;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Must be closed after use to release the connection.
 */
public interface HttpResponse extends Closeable, HttpEntity
{
	/**
	 * Returns the response body.
	 * @return
	 * @throws IOException
	 */
	InputStream getContent() throws IOException;

	
	/**
	 * Returns the HTTP Status like 200, 300, 404 etc
	 * @return
	 */
	int getStatus();
	
	
	String getStatusReason();


	List<HttpHeader> getHeader();


	void consumeContent() throws IOException;


	/**
	 * Variant of consumeContent that does not throw; checkResponseErrors relies on this so that a
	 * drain failure cannot replace the error.
	 */
	void consumeContentQuietly();
	
}
