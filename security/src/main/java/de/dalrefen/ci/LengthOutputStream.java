package de.dalrefen.ci;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream that doesn't write anything but counts the length. Bytes are not
 * written.
 */
public class LengthOutputStream extends OutputStream {

	private long count = 0L;

	@Override
	public void write(int b) throws IOException {
		this.count++;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Counts len alone; the array and off are never read.
		this.count += len;
	}

	public long getLength() {
		return this.count;
	}

}
