/*
 * Presents an OCTET STRING's content as one InputStream by chaining sources. Each child in
 * construct supplies its own content stream in order, and once the children are exhausted, the
 * direct content stream is used at most once. A delegate that reports end of data is closed and
 * replaced by the next source, until none is left.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class OCTETSTRINGStream extends InputStream {

    private InputStream content;
    private List<OCTETSTRING> construct;
    /**
     * Index of the next child to open; it only increases.
     */
    private int nextConstruct = 0;

    /**
     * Set once content has been handed out as a delegate, so content is returned at most once.
     */
    private boolean contentConsumed = false;

    private InputStream delegate;

    public OCTETSTRINGStream(InputStream content, List<OCTETSTRING> construct) {
        this.content = content;
        this.construct = construct;
    }

    @Override
    public int read() throws IOException {
        if (delegate == null) {
            delegate = getNextDelegate();
        }
        int result = -1;
        // A delegate at end of data is closed and the next one is tried, so empty children are
        // passed over; -1 is returned only when every source is used up.
        while (result < 0 && delegate != null) {
            result = delegate.read();
            if (result < 0) {
                StreamUtil.close(delegate);
                delegate = getNextDelegate();
            }
        }
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (delegate == null) {
            delegate = getNextDelegate();
            if (delegate == null) {
                return -1;
            }
        }

        int offset = off;
        int toRead = len;
        int read = 0;
        // Keeps filling the buffer from successive delegates until len bytes are read or the
        // sources run out. For example, children of 3 and 5 bytes with len 6 give 3 bytes and then
        // 3 more.
        while (toRead > 0 && delegate != null) {
            int result = delegate.read(b, offset, toRead);
            if (result <= 0) {
                StreamUtil.close(delegate);
                delegate = getNextDelegate();
            } else {
                toRead -= result;
                offset += result;
                read += result;

            }
        }
        // Returns -1 only when nothing was read for a nonzero request; a request of len 0 returns
        // 0.
        return (read == 0 && len > 0) ? -1 : read;
    }

    @Override
    public void close() throws IOException {
        StreamUtil.close(content);
        StreamUtil.close(delegate);
        super.close();
    }

    private InputStream getNextDelegate() throws IOException {
        InputStream stream = getNextDelegateFromConstruct();
        if (stream != null) {
            return stream;
        }
        if (contentConsumed) {
            return null;
        }
        contentConsumed = true;
        return content;
    }

    private InputStream getNextDelegateFromConstruct() throws IOException {
        if (construct == null) {
            return null;
        }
        if (nextConstruct < construct.size()) {
            OCTETSTRING octetstring = construct.get(nextConstruct++);
            if (octetstring != null) {
                return octetstring.getContentStream();
            }
        }
        return null;
    }
}
