/*
 * Request body that writes its bytes to a given output stream.
 */
package de.drariren.csl.transport;

import java.io.IOException;
import java.io.OutputStream;

public interface HttpRequest extends HttpEntity
{

	void writeTo(OutputStream os) throws IOException;
}
