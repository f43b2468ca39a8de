package de.drariren.csl.uom.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Swap file of all data form stream consumes in memory or to file
 * 
 *
 */
public class SwapFile implements Closeable {

	private SwapFileOutputStream swapFileOS;

	private List<InputStream> openStreamList = new ArrayList<>();

	/**
	 * Bytes kept in memory before the data is written to the temp file.
	 */
	public static final int DEFAULT_MAX_MEMORY_THRESHOLD = 32767;

	public SwapFile(File tempFile) {
		this(tempFile, DEFAULT_MAX_MEMORY_THRESHOLD);
	}

	public SwapFile(File tempFile, int threshold) {
		swapFileOS = new SwapFileOutputStream(tempFile, threshold);
	}

	/**
	 * creates from input stream a swap file and closed the swap stream at the end
	 * 
	 * @param is
	 * @throws IOException
	 */
	public void create(InputStream is) throws IOException {
		// The swap stream is closed even if consume fails, so getStream() then returns only the
		// data copied so far.
		try {
			consume(is);
		} finally {
			closeSwapStream();
		}
	}

	/**
	 * create from input stream a temp content
	 * 
	 * @param is
	 * @throws IOException
	 */
	protected void consume(InputStream is) throws IOException {
		try {
			swapFileOS.consume(is);
		} finally {
			// close only input stream
			SwapFileOutputStream.closeQuietly(is);
		}
	}

	protected SwapFileOutputStream getSwapStream() {
		return swapFileOS;
	}

	protected void closeSwapStream() throws IOException {
		swapFileOS.close();
	}

	/**
	 * returnes an stream from the swap stream and put into a list
	 * 
	 * @throws IOException
	 */
	public InputStream getStream() throws IOException {
		// Each call returns a new stream over the same data. It is recorded so that close() can
		// close it.
		InputStream is = swapFileOS.getInputStream();
		synchronized (openStreamList) {
			openStreamList.add(is);
		}
		return is;
	}

	/**
	 * returns the size of the swapfile
	 */
	public long getSize() {
		return swapFileOS.getSize();
	}

	/**
	 * returns true if the data of the swap file is still in memory
	 */
	public boolean isInMemory() {
		return swapFileOS.isInMemory();
	}

	@Override
	public void close() throws IOException {
		synchronized (openStreamList) {
			// Closes only the streams from getStream(); the swap stream and its file are handled
			// by delete().
			for (Iterator<InputStream> openStreamIT = openStreamList.iterator(); openStreamIT.hasNext();) {
				SwapFileOutputStream.closeQuietly(openStreamIT.next());
				openStreamIT.remove();
			}
		}
	}

	public void delete() throws IOException {
		// The swap stream and all readers are closed before the file is deleted. In memory there
		// is no file left, because the swap stream's close() has already removed it.
		closeSwapStream();
		close();
		if (!isInMemory()) {
			if (!swapFileOS.getFile().delete()) {
				throw new IOException("Cannot delete '" + swapFileOS.getFile().getAbsolutePath() + "'!");
			}
		}
	}

}
