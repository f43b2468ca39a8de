package de.drariren.csl.uom.util;

import de.drariren.csl.uom.StreamProvider;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.DeferredFileOutputStream;

/**
 * A OutputStream which writes their data to a file if the buffer is to large.
 * <p>
 * This class writes content to this stream. After closing the stream it can be read out as a StreamProvider for reading
 * the content.
 * </p>
 */
public class SwapFileOutputStream extends DeferredFileOutputStream implements StreamProvider {

	/**
	 * Makes close() run only once, so flushing and deleting the temp file happen at most one time.
	 */
	private boolean closed;

	private byte[] internalByteArray;

	/**
	 * @param threshold
	 *            The number of bytes at which to trigger an event and switch storage from memory to disk.
	 * @param tempFile
	 *            The File to which to write, when the threshold has been reached.
	 */
	public SwapFileOutputStream(File tempFile, int threshold) {
		super(threshold, tempFile);
	}

	@Override
	public void close() throws IOException {
		if (!closed) {
			closed = true;
			try {
				// finally makes super.close() run even if flush() fails.
				flush();
			} finally {
				super.close();
			}
			// Files.delete throws if the file is absent, so tempFile must exist when the data
			// stays in memory.
			if (isInMemory()) {
				// data stayed in memory, delete the unused temp file
				File file = getFile();
				if (file != null) {
					Files.delete(file.toPath());
				}
			}

		}
	}

	/**
	 * Writes the content from the <tt>is</tt> to this streams and closes the input stream at the end.
	 * 
	 * @param is
	 * @throws IOException
	 */
	public void consume(InputStream is) throws IOException
	{
	  try
	  {
	    IOUtils.copyLarge(is, this);
	  }
	  finally
	  {
	    closeQuietly(is);
	  }
	}

	@Override
	public InputStream getInputStream() throws IOException {
		if (isInMemory()) {
			// loads only ones
			synchronized (this) {
				// The bytes are copied out once and shared; each caller gets its own
				// ByteArrayInputStream over them.
				if (internalByteArray == null) {
					internalByteArray = getData();
				}
			}
			return new ByteArrayInputStream(internalByteArray);
		} else {
			// Each call opens a new stream on the file; the caller must close it.
			return Files.newInputStream(getFile().toPath());
		}
	}

	/**
	 * Return the size of the written data.
	 */
	public long getSize() {
		if (isInMemory()) {
			return getByteCount();
		} else {
			return getFile().length();
		}

	}

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ignored) {
			// ignored
		}
	}

}
