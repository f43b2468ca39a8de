/*
 * Closes resources while ignoring close failures, and copies streams in 8192-byte chunks, either
 * to the end or up to a fixed byte count.
 */
package de.dalrefen.ci;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

    /**
     * A null resource is ignored, and an IOException from close is swallowed.
     */
    public static void close(Closeable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (IOException e) {
                // ignore exception on close
            }
        }
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        read(in, out, -1);
        return out.toByteArray();
    }
    
    public static byte[] read(InputStream in, int len) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        read(in, out, len);
        return out.toByteArray();
    }

    public static int read(InputStream in, OutputStream out) throws IOException {
        return read(in, out, -1);
    }
    
    /**
     * Returns the number of bytes copied; if the input ends before len bytes, the count is smaller
     * than len.
     */
    public static int read(InputStream in, OutputStream out, int len) throws IOException {
        final int bufSize = 8192;
        final byte[] buf = new byte[bufSize];
        // A negative len means copy to the end of the stream; otherwise the first request never
        // exceeds len.
        int requestedSize = (len >= 0) ? Math.min(bufSize, len) : bufSize;
        int currentRead = -1;
        int totalRead = 0;
        while ((currentRead = in.read(buf, 0, requestedSize)) != -1) {
            out.write(buf, 0, currentRead);
            totalRead += currentRead;
            // a negative length reads up to the end of the stream
            if (len < 0) {
                continue;
            }
            // Each later request asks only for what remains; for len 10000 the reads are 8192 and
            // then 1808, and the loop stops at total 10000.
            requestedSize = Math.min(bufSize, len - totalRead);
            if (len == totalRead) {
                break;
            }
        }
        return totalRead;
    }
}
