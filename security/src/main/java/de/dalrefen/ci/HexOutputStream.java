package de.dalrefen.ci;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Outputstream that writes a hex string
 * every written Byte is represented as hex in the target
 * String. Multiple bytes are either separated by
 * space character and/or new line character
 * possible seperations are
 * <pre>
 *       no space  and no new line
 *       space     and no new line
 *       no space  and new line
 *       space     and new line
 * </pre>
 *
 */
public class HexOutputStream extends OutputStream {

    private final Writer out;
    private final boolean spaces;
    private final boolean linewrap;
    /**
     * Number of bytes written in the current 16-byte row.
     */
    private int position;
    /**
     * True until the first byte after construction or flush, so no separator is written before
     * that byte.
     */
    private boolean first;

    /**
     * Creates a new OutputStream that writes hex characters to
     * <code>_out</code>.
     * Bytes are separated by space characters, no line breaks
     * are inserted.
     *
     * @param _out the target writer
     */
    public HexOutputStream(Writer _out) {
	// This constructor writes no line breaks and separates bytes by spaces.
	this( _out, false, true);
    }

    /**
     * Creates a new OutputStream that writes hex characters to
     * <code>_out</code>.
     *
     * @param _out the target writer
     * @param _linewrap if true there will be a new line after every 16 Bytes
     * @param _spaces if true there will be a space between two bytes
     */

    public HexOutputStream(Writer _out, boolean _linewrap, boolean _spaces) {
	super();
	out = _out;
	linewrap = _linewrap;
	spaces = _spaces;
	first = true;
    }

    @Override
    public void write(int b) throws IOException {
	/* Schreibe geg. die Notwendigen trennzeichen. */
	if( ! first ) {
	    if (spaces)
		if (position == Hex.LINESIZE) {
		    position=0;
		    out.write( linewrap ? '\n' : ' ');
		} else
		    if (position != 0) {
			out.write( ' ');
		    } else { }
	    else if (linewrap && position == Hex.LINESIZE) {
		position = 0;
		out.write('\n');
	    }
	}
	/* Schreibe <b> als Byte */
	byte hi = (byte) ( ((b & 0xFF) & 0xF0) >>> 4 );
	byte lo = (byte) (b & 0xF);
	out.write( Hex.HEX[hi] );
	out.write( Hex.HEX[lo] );
	position++;
	// With linewrap, a newline ends the row after its 16th byte and the count starts over, so the
	// next byte gets no leading space. Otherwise the next byte writes the separator.
	if (linewrap && position == Hex.LINESIZE) {
	    position = 0;
	    if (linewrap)
		out.write( '\n' );
	}
	first = false;
    }

    @Override
    public void write(byte [] _buf, int off, int len) throws IOException {

	if ( _buf == null) {
	    throw new NullPointerException();
	}
	if ((off < 0) || (off > _buf.length) || (len < 0) ||
	    ((off + len) > _buf.length) || ((off + len) < 0)
	    ) {
	    throw new IndexOutOfBoundsException();
	}
	if( len == 0) {
	    return;
	}
	int lenLeft = len-(Hex.LINESIZE-position);
	// Three chars per byte are enough: two digits per byte, plus at most one separator before the
	// first byte and one between each pair. For len 4 that is 1 + 8 + 3 = 12.
	char[] buf = new char[len*3];
	int i=0;
	int j=0;
	
	/* Schreibe geg. die Notwendigen trennzeichen. */
	if( ! first ) {
	    if (spaces)
		if (position == Hex.LINESIZE) {
		    position=0;
		    buf[j++] = linewrap ? '\n' : ' ';
		} else
		    if (position != 0) {
			buf[j++] = ' ';
		    } else { }
	    else if (linewrap && position == Hex.LINESIZE) {
		position = 0;
		buf[j++] = '\n';
	    }
	}
	first = false;

	/* Schreibe die Bytes als Hex */
	boolean breaks = linewrap && 
	    ( ((position+len)/Hex.LINESIZE + lenLeft/Hex.LINESIZE) != 0);
	while (i<len) {
	    byte b = _buf[off+i++];
	    byte hi = (byte) ( ((b & 0xFF) & 0xF0) >>> 4 );
	    byte lo = (byte) (b & 0xF);
	    buf[j++] = Hex.HEX[hi];
	    buf[j++] = Hex.HEX[lo];
	    // No separator is written after the last byte of the array. The next write supplies one if
	    // needed.
	    if (i<len) {
		position++;
		if (breaks && position == Hex.LINESIZE) {
		    position = 0;
		    buf[j++] = '\n';
		} else if (spaces)
		    buf[j++] = ' ';
	    }
	}
	position = position % Hex.LINESIZE + 1;
	// All chars are handed to the writer in one call.
	out.write(buf, 0, j);
    }

    @Override
    public void close() throws IOException {
	// Flushing first pushes pending chars out before the writer is closed.
	flush();
	out.close();
    }

    @Override
    public void flush() throws IOException {
	out.flush();
	// After a flush, the next byte starts a fresh row with no leading separator.
	first = true;
	position = 0;
    }
}
