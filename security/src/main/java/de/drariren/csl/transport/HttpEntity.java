package de.drariren.csl.transport;

/**
 * Metadata shared by request and response bodies.
 */
public interface HttpEntity
{
	/**
	 * Returns the Content-Type specified for this entity.
	 */
	String getContentType();
	
	/**
	 * Returns the Content-Encoding of this entity.
	 */
	String getContentEncoding();

    /**
     * If known, gets the length of the content.
     * If the content length is unknown, a negative value is returned.
     */
    long getContentLength();	
}
