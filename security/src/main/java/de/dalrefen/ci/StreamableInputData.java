package de.dalrefen.ci;

import java.io.IOException;
import java.io.InputStream;

/**
 * A StreamableInputData object provides an InputStream from any defined source and a name for
 * logging purposes.
 */
public interface StreamableInputData {

    public String getName();
    /**
     * SSource calls this once per operation and closes the stream afterwards.
     */
    public InputStream getInputStream() throws IOException;
}
