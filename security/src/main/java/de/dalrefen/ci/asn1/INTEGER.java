/*
 * Parses INTEGER elements or builds one from an int, and decodes values as signed big-endian
 * numbers read back from the source. Static helpers write DER length fields to a stream or a
 * StringBuilder, and count how many bytes a length needs. The int constructor uses build to encode
 * a fixed four-byte INTEGER, then parses that encoding like any other input.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

public class INTEGER extends ANY {

    /**
     * Always encodes four content bytes and never shortens to the minimal form; for example, 5
     * becomes 02 04 00 00 00 05.
     */
    public INTEGER(int i) throws ParseException {

        this(build(i), false);
    }

    public INTEGER(Run _run) throws ParseException {

        this(_run, false);
    }

    public INTEGER(Run _run, boolean _implicit) throws ParseException {

        super(_run, _implicit);
        byte tag = _run.next();
        if (!_implicit && tag != ASN1.INTEGER) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.INTEGER)
                    + " expected at index " + _run.pos(), _run.pos());
        }
        int len = _run.readLength();
        _run.skip(len);
        setEnd(_run.pos());
    }

    public BigInteger getValue() {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        int len = run.readLength();
        // Empty content gives zero, because BigInteger rejects an empty array.
        if (len == 0) {
            return BigInteger.ZERO;
        } else {
            return new BigInteger(run.next(len));
        }
    }

    @Override
    public String getValueAsString() {
        return getValue().toString();
    }

    @Override
    public String toString() {

        return "INT" + "[" + getValueAsString() + "]";
    }

    /**
     * Lengths up to 127 take one byte, and 128 to 255 take 0x81 plus one byte. Above 255 the
     * encoding is a count byte 0x80|n followed by n big-endian bytes; for example, 300 becomes
     * 0x82 0x01 0x2C. A negative length throws.
     */
    public static void writeLength(OutputStream os, int length) throws IOException {
        if (length < 0) {
            throw new IOException("negative length : " + length);
        }
        if (length > 255) {
            os.write(0x80 | lengthLength(length));
            int l = length;
            // Scans down from the top byte to the highest nonzero byte, so that no leading zero
            // bytes are written.
            int i = 24;
            for (; i >= 0; i -= 8) {
                int shifted = l >> i;
                if (shifted != 0) {
                    break;
                }
            }
            for (; i >= 0; i -= 8) {
                int shifted = l >> i;
                os.write(shifted & 255);
            }
        } else {
            if (length > 127) {
                os.write(0x81);
            }
            os.write((byte) length);
        }
    }

    /**
     * Follows the same branches as the stream version, but throws IllegalArgumentException for a
     * negative length.
     */
    public static void writeLength(StringBuilder os, int length) {
        if (length < 0) {
            throw new IllegalArgumentException("negative length : " + length);
        }
        if (length > 255) {
            os.append(0x80 | lengthLength(length));
            int l = length;
            int i = 24;
            for (; i >= 0; i -= 8) {
                int shifted = l >> i;
                if (shifted != 0) {
                    break;
                }
            }
            for (; i >= 0; i -= 8) {
                int shifted = l >> i;
                os.append(shifted & 255);
            }
        } else {
            if (length > 127) {
                os.append(-127);
            }
            os.append((byte) length);
        }
    }

    /**
     * Counts the bytes that follow the 0x8n prefix for lengths above 255; for example, 300 needs 2
     * and 70000 needs 3. Up to 255 it returns 1, and a negative length returns -1.
     */
    public static int lengthLength(int length) {
        if (length < 0) {
            return -1;
        } else if (length <= 255) {
            return 1;
        } else {
            int result = 0;
            for (int i = length; i > 0; i >>= 8) {
                result++;
            }
            return result;
        }
    }
    
    private static Run build(int _i) { 
        
        try {
            
            ByteArrayOutputStream os = new ByteArrayOutputStream(4);
            
            os.write(ASN1.INTEGER);
            writeLength(os, 4);
            
            // big-endian, four bytes
            for (int mask = 0xFF000000; mask != 0; mask >>>= 8) {
                // Shifting by the mask's trailing-zero count moves each byte to the low end. The
                // unsigned shift keeps the top byte free of sign extension, so -1 gives FF FF FF
                // FF.
                os.write((_i & mask) >>> Integer.numberOfTrailingZeros(mask));
            }
            
            return Run.create(new BSource(os.toByteArray()), 0);
            
        } catch (IOException e) {
            return null;
        }
    }
}
