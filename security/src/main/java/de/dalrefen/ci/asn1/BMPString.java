/*
 * Decodes a BMPString element's content as big-endian UTF-16, re-reading the bytes from the source
 * after the tag and length; parsing and the tag check are left to AbstractString.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class BMPString extends AbstractString {

    public BMPString(Run _run) throws ParseException {

        super(_run, ASN1.BMP_STRING);
    }

    @Override
    public String getValue() {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        int len = run.readLength();
        // Keeps both bytes of each two-byte unit. An odd length drops the final byte.
        byte[] buf = new byte[len / 2 * 2];
        for (int k = 0; k < buf.length; ++k) {
            buf[k] = run.next();
        }
        ByteBuffer bb = ByteBuffer.wrap(buf);
        CharBuffer cb = Charset.forName("UTF-16BE").decode(bb);
        return cb.toString();
    }
}
