package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * BMPString element with universal tag 0x1E.
 */
public class BMPString extends AbstractString {

    public BMPString(Run _run) throws ParseException {

        super(_run, (byte) 0x1E);
    }

    @Override
    public String getValue() {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        int len = run.readLength();
        // Keeps one byte per two-byte unit. An odd length drops the final byte.
        byte[] buf = new byte[len / 2];
        // Leading zero bytes are skipped. After each kept byte, one byte is stepped over.
        while ((run.get()) == 0) {
            run.next();
        }
        for (int k = 0; k < buf.length; ++k) {
            buf[k] = run.next();
            run.skip(1);
        }
        ByteBuffer bb = ByteBuffer.wrap(buf);
        CharBuffer cb = Charset.forName("ISO-8859-1").decode(bb);
        return cb.toString();
    }
}
