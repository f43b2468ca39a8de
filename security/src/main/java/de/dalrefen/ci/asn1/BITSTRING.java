/*
 * Parses a BIT STRING element from a Run, then re-reads its content from the shared Source
 * whenever a value is requested. Each accessor starts one byte past the element offset (the tag),
 * reads the length, and then reaches the pad-count byte that comes before the bit data. From there
 * the accessors return single bits, the bit count, a boolean array, a byte array shifted right by
 * the pad bits, or a text of '0' and '1' characters.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

import java.math.BigInteger;

public class BITSTRING extends ANY {
    
    /**
     * Size of the count byte at the start of the content; the accessors skip it before reading
     * data bits.
     */
    private static final int PAD_BYTE = 1;
    
    
    public BITSTRING(Run _run) throws ParseException {

        this(_run, false);
    }

    public BITSTRING(Run _run, boolean _implicit) throws ParseException {

        super(_run, _implicit);
        // The tag byte is consumed even for an implicit element, but it is only checked when the
        // element is not implicit.
        byte tag = _run.next();
        if (!_implicit && tag != ASN1.BITSTRING) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.BITSTRING)
                    + " expected at index " + _run.pos(), _run.pos());
        }
        int len = _run.readLength();
        // The content is skipped without decoding, and setEnd records the position just past it.
        _run.skip(len);
        setEnd(_run.pos());
    }

    /**
     * Bits are numbered from the most significant bit of the first data byte. For example, index
     * 10 reads data byte 1 with mask 0x01 << 5 = 0x20. A negative index, or an index whose byte
     * lies past the content, gives false; pad bits are not excluded.
     */
    public boolean is(int _bitIndex) {

        if (_bitIndex < 0) {
            return false;
        } else {
            Source source = getSource();
            Run run = Run.create(source, getOffset() + 1);
            run.readLength();
            run.skip(PAD_BYTE);
            int i = (_bitIndex / 8);
            // run.pos() + i is the absolute position of the byte that holds the bit; at or past
            // getEnd() that byte is outside the content.
            if (run.pos() + i >= getEnd()) {
                return false;
            } else {
                run.skip(i);
                int value = ((int) run.get()) & 0x000000FF;
                int mask = 0x01 << (7 - (_bitIndex % 8));
                return ((value & mask) != 0);
            }
        }
    }

    public int getPadBits() {
        Run run = Run.create(getSource(), getOffset() + 1);
        run.readLength();
        final byte b = run.get();
        // Only the low four bits of the pad-count byte are used.
        final int padBitCount = b & 0x0F;

        return padBitCount;
    }

    public int getBitLength() {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        int lengthInBytes = run.readLength();
        run.skip(PAD_BYTE);
        // lengthInBytes includes the leading pad-count byte
        lengthInBytes--;
        // For example, length 3 (the pad byte plus 2 data bytes) with 4 pad bits gives (3-1)*8-4 =
        // 12 bits.
        int lengthInBits = lengthInBytes * 8;
        lengthInBits -= getPadBits();
        return lengthInBits;
    }

    public boolean[] getValue() {
        return getValueAsBooleanArray();
    }

    public boolean[] getValueAsBooleanArray() {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        run.readLength();
        run.skip(PAD_BYTE);
        int bitLength = getBitLength();
        boolean[] result = new boolean[bitLength];
        byte b = (byte) 0x00;
        // A new data byte is loaded at every eighth bit and then shifted left, so the top bit is
        // always the current bit; the pad bits at the end of the last byte are never read.
        for (int k = 0; k < bitLength; ++k) {
            if (k % 8 == 0) {
                b = run.next();
            }
            result[k] = ((b & 0x80) == 0x80);
            b <<= 1;
        }
        return result;
    }

    @Override
    public byte[] getValueAsByteArray() {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        int len = run.readLength();
        run.skip(PAD_BYTE);
        len--;
        byte[] byteArray = run.next(len);
        int padBitCount = getPadBits();
        if (padBitCount > 0) {
            // Treats the data bytes as an unsigned number and shifts the pad bits out; for
            // example, data 0xA0 with 4 pad bits becomes 0x0A.
            BigInteger bigInt = new BigInteger(1, byteArray);
            bigInt = bigInt.shiftRight(padBitCount);
            byteArray = bigInt.toByteArray();
        }
        return byteArray;
    }

    public String getShortKeyUsage() {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        int len = run.readLength();
        run.skip(PAD_BYTE);
        len--;
        int k = 0;
        // Every data byte gives eight characters, pad bits included; for example, one data byte
        // 0x05 gives "00000101".
        char[] result = new char[len * 8];
        while (len > 0) {
            byte b = run.next();
            for (int j = 0; j < 8; ++j) {
                result[k * 8 + j] = (((b & 0x80) == 0x80) ? '1' : '0');
                b <<= 1;
            }
            len--;
            k++;
        }
        return new String(result);
    }

    @Override
    public String toString() {

        return "BIT" + "(" + getLength() + "," + getPadBits() + ")[\"" + getValueAsString() + "\"]";
    }
}
