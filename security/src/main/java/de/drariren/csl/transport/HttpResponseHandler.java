/*
 * Turns an HttpResponse into a caller-chosen result of type T.
 */
package de.drariren.csl.transport;

import java.io.IOException;

public interface HttpResponseHandler<T>
{
	
	T handleResponse(HttpResponse resp) throws IOException;
}
