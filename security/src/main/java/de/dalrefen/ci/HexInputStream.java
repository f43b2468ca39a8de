/*
 * Decodes a character stream of hex digit pairs into bytes. read() consumes two characters per
 * byte, skipping at most one leading space or newline before them. The bulk read fills the buffer
 * by calling read() repeatedly until len bytes are read or the input ends.
 */
package de.dalrefen.ci;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Inputstream that reads from a hex string.
 * Every byte is given by two hex digits;
 * a single space or new line character
 * may precede each byte.
 *
 */
public class HexInputStream extends InputStream {

    private final Reader in;

    public HexInputStream(Reader _in) {
	super();
	in = _in;
    }

    @Override
    public int read() throws IOException {
	int b = in.read();
	if ( b == -1 ) {
	    return -1;
	}
	if ( b == (int) ' ' || b == '\n' ) {
	    b = in.read();
	    if ( b == -1 ) {
		return -1;
	    }
	}
	// byte one
	if ( b >= 'a' && b <= 'f' ) {
		b = b - (int) 'a' + 10;
	} else if ( b >= 'A' && b <= 'F' ) {
		b = b - (int) 'A' + 10;
	} else {
		b = b - (int) '0';
	}
	int b2 = in.read();
	if ( b2 == -1 ) {
	    // A lone trailing digit produces no byte and is reported as end of stream.
	    return -1;
	}
	if ( b2 >= 'a' && b2 <= 'f' ) {
		b2 = b2 - (int) 'a' + 10;
	} else if ( b2 >= 'A' && b2 <= 'F' ) {
		b2 = b2 - (int) 'A' + 10;
	} else {
		b2 = b2 - (int) '0';
	}
	// Combines the high and low nibble: "3f" gives 3 << 4 | 15 = 63. The mask keeps the result in
	// 0..255, so it can never equal -1.
	return (int) (byte) ((b << 4) | b2) & 0xff;
    }

    @Override
    public int read(byte[]_buf, int off, int len) throws IOException {
	if ( _buf == null) {
	    throw new NullPointerException();
	}
	if ((off < 0) || (off > _buf.length) || (len < 0) ||
	    ((off + len) > _buf.length) || ((off + len) < 0)
	    ) {
	    throw new IndexOutOfBoundsException();
	}
	if ( len == 0 ) {
	    return 0;
	}
	int i=0;
	for( ; i < len; i++) {
	    int b = read();
	    if ( b == -1) {
		break;
	    }
	    _buf[off+i] = (byte) b;
	}
	// Returns -1 only when no byte was read; a partial fill returns its count.
	return ( i == 0 ) ? -1 : i;
    }

    @Override
    public void close() throws IOException {
	in.close();
    }
}
