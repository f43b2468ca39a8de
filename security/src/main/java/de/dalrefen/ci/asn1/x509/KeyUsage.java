/*
 * Decodes the key usage BIT STRING into one flag per named usage, using indices 0 to 8. getValue
 * unpacks the encoded bits into a boolean array that uses the same indices, and toString lists the
 * names of the indices for which is(i) holds.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class KeyUsage extends BITSTRING implements Dumpable {

    /**
     * Number of named flags; getValue always returns at least this many entries, so indices 0 to 8
     * are valid even for a short encoding.
     */
    public static final int flagcount = 9;
    public static final int digitalSignature = 0;
    public static final int nonRepudiation = 1;
    public static final int keyEncipherment = 2;
    public static final int dataEncipherment = 3;
    public static final int keyAgreement = 4;
    public static final int keyCertSign = 5;
    public static final int crlSign = 6;
    public static final int encipherOnly = 7;
    public static final int decipherOnly = 8;

    public KeyUsage(Run _run) throws ParseException {
        super(_run);
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        w.write(toString());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("KeyUsage[");
        boolean anyWritten = false;
        for (int i = 0; i < flagcount; i++) {
            if (is(i)) {
                if (anyWritten) {
                    sb.append(',');
                    sb.append(' ');
                }
                sb.append(toString(i));
                anyWritten = true;
            }
        }
        sb.append(']');
        return sb.toString();
    }

    @Override
    public boolean[] getValue() {
        Source source = getSource();
        // Starts one byte past the element's offset to skip the tag, so readLength reads the
        // length field.
        Run run = Run.create(source, getOffset() + 1);
        int len = run.readLength();
        int bitCount;
        // skip the unused-bits byte
        run.next();
        len--;
        // The unused-bits byte is counted in the length, so there are len-1 data bytes of 8 bits
        // each; trailing unused bits are still decoded.
        bitCount = len * 8;
        int k = 0;
        // Example: a content length of 2 means one data byte and 8 bits, so the array size is
        // max(9, 8) = 9. A data byte of 0xA0 then sets indices 0 and 2, digitalSignature and
        // keyEncipherment.
        boolean[] result = new boolean[Math.max(flagcount, bitCount)];
        while (run.pos() < getEnd()) {
            byte b = run.next();

            for (int j = 0; j < 8; j++) {
                // Bits are taken most significant first. The compound shift narrows the value back
                // to a byte, so each round the next bit moves into the 128 position.
                result[(k * 8) + j] = (b & 128) == 128 ? true : false;
                b <<= 1;
            }
            k++;
        }
        return result;
    }

    public static String toString(int flag) {
        switch (flag) {
            case digitalSignature:
                return "digitalSignature";
            case nonRepudiation:
                return "nonRepudiation";
            case keyEncipherment:
                return "keyEncipherment";
            case dataEncipherment:
                return "dataEncipherment";
            case keyAgreement:
                return "keyAgreement";
            case keyCertSign:
                return "keyCertSign";
            case crlSign:
                return "crlSign";
            case encipherOnly:
                return "encipherOnly";
            case decipherOnly:
                return "decipherOnly";
            default:
                return "unknown flag \"" + flag + "\"";
        }
    }

    /**
     * Writes each flag as 1 or 0 in array order; for example, {true, false, true} gives 101.
     */
    public static String toString(boolean[] _uk) {
        StringBuilder sb = new StringBuilder();
        for (boolean b : _uk) {
            sb.append(b ? '1' : '0');
        }
        return sb.toString();
    }

}
