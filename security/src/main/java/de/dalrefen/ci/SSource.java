/*
 * Gives random access over StreamableInputData by opening a fresh stream for each call and
 * skipping to the requested offset. skipInputStream positions each stream, and offsets or lengths
 * that run past the data become IndexOutOfBoundsException. IOException is wrapped in the unchecked
 * CannotReadSSourceException. contentAsInputStream is the only method that returns an open stream,
 * wrapped in LimitInputStream, and the caller then owns it.
 */
package de.dalrefen.ci;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Provides random access to a streamable object. All operations open the given
 * streamable and are closing it afterwards.
 * @see StreamableInputData StreamableInputData
 */
public class SSource extends Source {

    /**
     * Supplies a new InputStream on every call; each operation depends on that to restart reading
     * from offset 0.
     */
    public final StreamableInputData streamableSource;

    public SSource(StreamableInputData s) {
        this.streamableSource = s;
    }

    @Override
    public byte getAbs(int index) {
        // Reads the data from the start and skips index bytes; the int from read() is narrowed to
        // a byte.
        try (InputStream is = streamableSource.getInputStream();) {
            skipInputStream(is, index);
            return (byte)is.read();
        } catch (IOException ex) {
            throw new CannotReadSSourceException(streamableSource, ex);
        }
    }

    /**
     * Skips {@code length} bytes on the given InputStream. If the InputStream
     * end is reached, the return value is smaller than expected. No exception
     * is thrown.
     */
    private int skipInputStream(InputStream is, int length) throws IOException {
        int skipped = 0;
        if (length > 0) {
            final int bytesToSkip = length - 1;
            // InputStream.skip may skip fewer bytes than asked, and the shortfall shows up in the
            // returned count, which callers compare against the requested offset.
            skipped += is.skip(bytesToSkip);
            // read the last byte, so that hitting the end of the stream is detected
            final boolean isEOF = (is.read() == -1);
            if (!isEOF) {
                ++skipped;
            }
        }
        return skipped;
    }

    @Override
    public byte[] getAbs(int offset, int length) {
        if (length < 0) {
            throw new IndexOutOfBoundsException("Negative length " + length);
        }
        try (InputStream sourceStream = streamableSource.getInputStream();) {
            long skipped = skipInputStream(sourceStream, offset);
            // If the stream ends before the offset is reached, an IndexOutOfBoundsException is
            // thrown rather than returning short data.
            if (skipped != offset) {
                throw new IndexOutOfBoundsException("Offset too large " + offset);
            }
            // StreamUtil.read stops at length bytes or at end of stream, so a short buffer means
            // the range runs past the data.
            final byte[] buffer = StreamUtil.read(sourceStream, length);
            if (buffer.length != length) {
                throw new IndexOutOfBoundsException("Length is too long " + length);
            }
            return buffer;
        } catch (IOException ex) {
            throw new CannotReadSSourceException(streamableSource, ex);
        }
    }

    @Override
    public void getAbs(byte[] buffer, int bufferOffset, int sourceOffset, int length) {
        try (InputStream sourceStream = streamableSource.getInputStream();) {
            long skipped = skipInputStream(sourceStream, sourceOffset);
            if (skipped != sourceOffset) {
                throw new IndexOutOfBoundsException("Offset too large " + sourceOffset);
            }
            // A single read call must deliver exactly length bytes; any shorter result is reported
            // as IndexOutOfBoundsException.
            final int read = sourceStream.read(buffer, bufferOffset, length);
            if (read != length) {
                throw new IndexOutOfBoundsException("Length is too long " + length);
            }

        } catch (IOException ex) {
            throw new CannotReadSSourceException(streamableSource, ex);
        }
    }

    /**
     * The stream is returned open and positioned at offset; closing the returned LimitInputStream
     * also closes the underlying stream.
     */
    @Override
    public InputStream contentAsInputStream(int offset, int length) {
        InputStream is = null;
        try {
            is = streamableSource.getInputStream();
            final long skipped = skipInputStream(is, offset);
            if (skipped != offset) {
                // On a failed skip the opened stream is closed here, because the caller never
                // receives it.
                StreamUtil.close(is);
                throw new IndexOutOfBoundsException("Offset too large " + offset);
            }
            return new LimitInputStream(is, length);
        } catch (IOException e) {
            if (is != null) {
                StreamUtil.close(is);
            }
            throw new CannotReadSSourceException(streamableSource, e);
        }
    }

    @Override
    public String asHexedString(int offset, int length) {
        final byte[] bytes = getAbs(offset, length);
        return Hex.hexify(bytes);
    }

    @Override
    public String asUFT8String(int offset, int length) {
        return toCharBuffer("UTF-8", offset, length).toString();
    }

    /**
     * Reads the whole data into memory and then decodes it.
     */
    @Override
    public CharBuffer toCharBuffer(String encoding) {
        ByteBuffer bb = null;
        try (InputStream in = streamableSource.getInputStream();) {
            bb = ByteBuffer.wrap(StreamUtil.read(in));
            // With no encoding the bytes are viewed as big-endian two-byte chars, not decoded by a
            // charset.
            if (encoding == null) {
                return bb.asCharBuffer();
            } else {
                return Charset.forName(encoding).decode(bb);
            }
        } catch (IOException e) {
            throw new CannotReadSSourceException(streamableSource, e);
        }
    }

    /**
     * Same decoding rules as the whole-data variant, applied only to the range fetched through
     * getAbs.
     */
    @Override
    public CharBuffer toCharBuffer(String encoding, int offset, int length) {
        ByteBuffer bb = ByteBuffer.wrap(getAbs(offset, length));
        if (encoding == null) {
            return bb.asCharBuffer();
        } else {
            return Charset.forName(encoding).decode(bb);
        }
    }

    @Override
    public void write(OutputStream os, int offset, int length) throws IOException {
        os.write(getAbs(offset, length));
    }

    @Override
    public void write(Signature sig, int offset, int length) throws IOException, SignatureException {
        sig.update(getAbs(offset, length));
    }

	/**
	 * Uses a DigestOutputStream, so no more than a fixed size of bytes are kept
     * in memory when converting a file to a fingerprint.
	 */
    @Override
    public byte[] getFingerprint(String mdType, int offset, int length) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(mdType);
            // The bytes pass through DigestOutputStream into a LengthOutputStream that keeps none
            // of them, so only StreamUtil's 8192-byte copy buffer is held at a time.
            try (InputStream is = streamableSource.getInputStream();
                 DigestOutputStream digestOut = new DigestOutputStream(new LengthOutputStream(), md);) {
                final long skipped = skipInputStream(is, offset);
                if (skipped != offset) {
                    throw new IndexOutOfBoundsException("Offset too large " + offset);
                }

                // Fewer bytes than length before end of stream means the range exceeds the data.
                final int read = StreamUtil.read(is, digestOut, length);
                if (read != length) {
                    throw new IndexOutOfBoundsException("Length is too long " + length);
                }
                digestOut.flush();
            }
        } catch (IOException ex) {
            throw new CannotReadSSourceException(streamableSource, ex);
        } catch (NoSuchAlgorithmException e) {
            // An unknown digest algorithm name yields null instead of an exception.
            return null;
        }
        // Closing the streams does not finish the MessageDigest, so the digest is still taken here
        // over exactly the copied bytes.
        return md.digest();
    }
    
    /**
     * Wraps a stream and counts down the bytes still allowed, reporting end of stream once the
     * budget len reaches zero even if the inner stream has more.
     */
    public static class LimitInputStream extends InputStream {

        private InputStream is;

        private int len;

        public LimitInputStream(InputStream in, int l) {
            is = in;
            this.len = l;
        }

        @Override
        public int read() throws IOException {
            if (this.len == 0) {
                return -1;
            }
            len--;
            return is.read();
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (this.len == 0) {
                return -1;
            } else {
                // Each request is capped at the remaining budget; with 10 bytes left, a request
                // for 8192 asks the inner stream for 10.
                int l = Math.max(0, Math.min(this.len, length));
                int read = is.read(buffer, offset, l);
                this.len -= read;
                return read;
            }
        }

        @Override
        public long skip(long n) throws IOException {
            if (this.len == 0) {
                return 0;
            } else {
                // Skips are capped the same way, and the budget drops by the number of bytes the
                // inner stream actually skipped.
                long l = Math.max(0, Math.min(this.len, n));
                long skipped = is.skip(l);
                this.len -= skipped;
                return skipped;
            }
        }

        /**
         * Closing also closes the wrapped stream and ignores any IOException it throws.
         */
        @Override
        public void close() throws IOException {
            StreamUtil.close(is);
            super.close();
        }
    }

    public static class CannotReadSSourceException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        /**
         * Only SSource can create it; the message names the source through getName().
         */
        private CannotReadSSourceException(StreamableInputData s, IOException e) {
            super("Cannot read streamable source " + s.getName(), e);
        }
    }
}
