/*
 * Opens a new FileInputStream on the wrapped file for each getInputStream call, which the caller
 * must close, and names the data by its file path.
 */
package de.dalrefen.ci;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Creates a StreamableInputData Object based on a file.
 */
public class StreamableFile implements StreamableInputData {

    public final File file;

    public StreamableFile(File f) {
        this.file = f;
    }

    @Override
    public String getName() {
        return file.getPath();
    }

    @Override
    public FileInputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }
}
