/*
 * Reads bytes sequentially from a Source through a moving absolute position, with a one-byte peek
 * cache and DER length decoding. get() peeks at the byte at pos and stores it in cache, and
 * next(), next(int) and skip(int) consume that cached byte before touching the source again. A
 * length returned by readLength can be passed straight to next, skip or stream; the value
 * INDEF_LEN makes them find the content's end by scanning for two consecutive zero bytes.
 */
package de.dalrefen.ci;

import java.io.IOException;
import java.io.InputStream;

public class Run {

    public static final int INDEF_LEN = -1;

    private static final int EOC_LEN = 2;

    protected final Source source;

    /**
     * Absolute offset in the source of the next byte to be consumed.
     */
    protected int pos;

    /**
     * Holds the byte at pos after get() has peeked at it, and is null otherwise; pos is not
     * advanced by the peek.
     */
    protected Byte cache;

    protected Run(Source _source, int _pos) {
        this.source = _source;
        this.pos = _pos;
    }

    public static Run create(Source source) {
        return create(source, 0);
    }

    /**
     * Picks the Run subclass that matches the concrete Source type, and returns null for any other
     * Source subclass.
     */
    public static Run create(Source source, int off) {
        if (source instanceof BSource) {
            return new BRun((BSource)source, off);
        }
        if (source instanceof FSource) {
            return new FRun((FSource)source, off);
        }
        if (source instanceof SSource) {
            return new SRun((SSource)source, off);
        }
        return null;
    }

    public Source getSource() {
        return source;
    }

    public int pos() {
        return pos;
    }

    public byte next() {
        if (cache != null) {
            byte result = cache;
            cache = null;
            pos++;
            return result;
        } else {
            return source.getAbs(pos++);
        }
    }

    public byte[] next(int len) {
        // For an indefinite length the content ends just before the two zero bytes; the bytes are
        // returned and the position ends up after those zero bytes.
        if (len == INDEF_LEN) {
            /* The actual calculated length. */
            len = getEOCPosition() - pos - EOC_LEN;
            /* Move past the indefinite run */
            byte[] bytes = next(len);
            /* Skip over EOC */
            skip(EOC_LEN);
            return bytes;
        } else if (len > 0 && cache != null) {
            byte first = cache;
            cache = null;
            pos++;
			int bufIndex = 1;
            len--;
            int i = pos; pos += len;
            byte[] rest = source.getAbs(i, len);
            byte[] buf = new byte[len + bufIndex];
            buf[0] = first;
            System.arraycopy(rest, 0, buf, bufIndex, len);
            return buf;
        } else {
            // Without a cached byte the whole range is fetched in one call starting at the current
            // position.
            int i = pos; pos += len;
            return source.getAbs(i, len);
        }
    }

    /**
     * Scans from pos one byte at a time and returns the offset just past the first pair of
     * consecutive zero bytes; pos itself is not moved.
     */
    private int getEOCPosition() {
        int currentPos = pos;
        // Both start non-zero so the loop cannot stop before two real bytes have been read.
        byte current = 1;
        byte previous = 1;

        while (!(previous == 0 && current == 0)) {
            previous = current;
            current = source.getAbs(currentPos++, 1)[0];
        }
        return currentPos;
    }

    /**
     * Decodes a DER length byte: 0x80 means indefinite, 0x00 to 0x7F is the length itself, and
     * otherwise the low seven bits count the big-endian length bytes that follow.
     */
    public int readLength() {
        byte b = next();
        if (isIndefiniteLengthForm(b)) {
            return INDEF_LEN;
        } else if (isShortLengthForm(b)) {
            return b & 0xFF;
        } else {
            // For example 0x82 0x01 0x00 gives count 2 and result 0x0100, which is 256.
            int count = b & 0x7F;
            if (count > 4) {
                throw new IllegalArgumentException(
                        "DER length more than 4 bytes: " + count);
            }
            int result = 0;
            for (int i = 0; i < count; i++) {
                result <<= 8;
                result += next() & 0xFF;
            }
            // Four length bytes with the top bit set, such as 0x84 0x80 0x00 0x00 0x00, overflow
            // int into a negative value and are rejected here.
            if (result < 0) {
                throw new IllegalArgumentException(
                        "DER length out of range: " + (result & 0xFFFFFFFFL));
            }
            return result;
        }
    }

    private boolean isIndefiniteLengthForm(byte b) {
        return b == (byte)0x80;
    }

    private boolean isShortLengthForm(byte b) {
        // Any byte whose high bit is clear, 0x00 to 0x7F, is a short-form length.
        return (b & (byte)0x80) != (byte)0x80;
    }

    /**
     * Peeks at the byte at pos without advancing; repeated calls return the cached byte without
     * reading the source again.
     */
    public byte get() {
        if (cache != null) {
            return cache;
        } else {
            cache = source.getAbs(pos);
            return cache;
        }
    }

    public void skip(int len) {
        if (len == INDEF_LEN) {
            // Here the skipped span includes the two zero bytes themselves, unlike next and
            // stream, which subtract EOC_LEN from the length first.
            len = getEOCPosition() - pos;
        }
        // The cached byte is the one at pos, so dropping it keeps cache consistent with the
        // advanced position.
        if (len > 0 && cache != null) {
            // get() peeked the byte at pos without advancing; it is skipped like the others
            cache = null;
        }
        pos += len;
    }

    /**
     * Returns a stream over len bytes starting at pos; only for an indefinite length is pos moved,
     * past both the content and the two zero bytes.
     */
    public InputStream stream(int len) throws IOException {
        if (len == INDEF_LEN) {
            int eocPos = getEOCPosition();
            /* The actual calculated length. */
            len = eocPos - pos - EOC_LEN;
            InputStream stream = source.contentAsInputStream(pos, len);
            /* Skip over content and EOC */
            skip(len + EOC_LEN);
            return stream;
        } else {
            return source.contentAsInputStream(pos, len);
        }
    }
}
