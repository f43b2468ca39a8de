package de.drariren.csl.uom.util;

import jakarta.activation.DataHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * A DataHandler for an InputStream or File. Make sure the File is readable for each call of
 * getInputStream(). {@link SimpleURLDataHandler} is better solution if the data source is referenced via url
 *
 *
 */
public class SimpleDataHandler<T extends InputStream> extends DataHandler {

	/**
	 * Set to null once its data has been copied into file.
	 */
	private T stream = null;

	private File file = null;

	private static final String PREFIX = "sdHandler";

	private static final String SUFFIX = ".tmp";

	public SimpleDataHandler(File file, String mimeType) {
		this(null, file, mimeType);
	}

	private SimpleDataHandler(T stream, File file, String mimeType) {
		super(stream, mimeType);
		this.stream = stream;
		this.file = file;
	}

	/**
	 * unless it is a ByteArrayInputStream, the stream will be copied to a file in getInputStream() so all data are
	 * available not only one time readable
	 * 
	 * @param stream
	 * @param mimeType
	 */
	public SimpleDataHandler(T stream, String mimeType) {
		this(stream, null, mimeType);
	}

	@Override
	public synchronized InputStream getInputStream() throws IOException {
		// Once file is set, every call opens a new stream on it from the start.
		if (file != null) {
			return new FileInputStream(file);
		}

		// byte array stream copy
		if (stream instanceof ByteArrayInputStream) {
			// Rewinds to the mark, which is the start unless mark() was called. The same instance
			// is returned each time, so callers share its position.
			stream.reset(); // ensure if stream was consumed by another reader
			return stream;
		}

		// stream needs to be copied into a file so that for each getInputStream()
		// the same bytes can be read from the start
		File tmp = File.createTempFile(PREFIX, SUFFIX);
		// The file is deleted only when the JVM exits.
		tmp.deleteOnExit(); // ensure delete

		// The source stream is closed after the copy; it can only be read once.
		try (InputStream is = stream; FileOutputStream out = new FileOutputStream(tmp)) {
			IOUtils.copy(is, out);
		}

		file = tmp;
		stream = null; // no longer used all data are in file

		return new FileInputStream(file);
	}

}
