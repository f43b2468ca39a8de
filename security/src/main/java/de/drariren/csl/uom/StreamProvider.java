/*
 * Supplies document content as an InputStream; opening the stream may throw IOException.
 */
package de.drariren.csl.uom;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides InputStream.
 */
public interface StreamProvider
{

  InputStream getInputStream() throws IOException;

}
