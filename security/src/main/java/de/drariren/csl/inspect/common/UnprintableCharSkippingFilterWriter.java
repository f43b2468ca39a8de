package de.drariren.csl.inspect.common;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Skip outputting unprintable characters.
 *
 */
public class UnprintableCharSkippingFilterWriter extends FilterWriter {

    private static final Logger LOGGER = LoggerFactory.getLogger(UnprintableCharSkippingFilterWriter.class);

    /**
     * Protected, so instances can only be created within this package or by subclasses.
     */
    protected UnprintableCharSkippingFilterWriter(Writer out) {
        super(out);
    }

    @Override
    public void write(int c) throws IOException {
        // The int is narrowed to char, so its upper 16 bits are ignored.
        if (isPrintable((char) c)) {
            super.write(c);
        }
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {

        // A zero length returns early without touching the underlying writer.
        if (cbuf == null || cbuf.length == 0 || len == 0) {
            return;
        }

        int cntPrintable = 0;

        // collect the printable characters in a separate buffer
        char[] tmpChar = new char[len];

        // check against unprintable character
        for (int cnt = 0; cnt < len; cnt++) {
            char c = cbuf[off + cnt];
            if (isPrintable(c)) {
                tmpChar[cntPrintable++] = c;
            }
        }

        super.write(tmpChar, 0, cntPrintable);
    }

    /**
     * {@inheritDoc}
     * Checks all characters in string (with the offset and len) for printable ones
     * and only passes these to the original stream.
     *
     * @param str
     * @param off
     * @param len
     */
    @Override
    public void write(String str, int off, int len) throws IOException {

        if (str == null || str.isEmpty() || len == 0) {
            return;
        }

        int cntPrintable = 0;

        // collect the printable characters in a separate buffer
        char[] tmpChar = new char[len];

        // check against unprintable character
        for (int cnt = 0; cnt < len; cnt++) {
            char c = str.charAt(off + cnt);
            if (isPrintable(c)) {
                tmpChar[cntPrintable++] = c;
            }
        }

        super.write(tmpChar, 0, cntPrintable);
    }

    private boolean isPrintable(char c) {
        // Drops C0 control characters except tab (0x9), LF (0xA) and CR (0xD), plus 0xFFFE and
        // 0xFFFF. This is the set XML 1.0 forbids outside the surrogate range; surrogates pass
        // unchanged.
        boolean isUnprintable = c <= 0x8 || c == 0xB || c == 0xC || c >= 0xE && c <= 0x1F
                                    || c >= 0xFFFE && c <= 0xFFFF;
        if (isUnprintable) {
            // The guard avoids building the hex string when debug logging is off.
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Filtered: 0x{}", Integer.toHexString((int) c));
            }

        }
        return !isUnprintable;
    }

}
