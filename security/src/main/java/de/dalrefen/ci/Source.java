/*
 * Defines random access over a byte sequence by absolute offsets: single bytes, byte ranges,
 * copies into a caller's buffer, text decoding, hex strings, digests, streams, and writes to an
 * OutputStream or Signature. Run reads through this API, and SSource implements it by reopening a
 * StreamableInputData for each call.
 */
package de.dalrefen.ci;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.CharBuffer;
import java.security.Signature;
import java.security.SignatureException;

public abstract class Source {

	public abstract byte[] getFingerprint(String mdType, int offset, int length);
	
	public abstract CharBuffer toCharBuffer(String string);

	public abstract CharBuffer toCharBuffer(String string, int offset, int length);

	public abstract String asUFT8String(int offset, int length);

	public abstract String asHexedString(int offset, int length);

	public abstract InputStream contentAsInputStream(int offset, int length) throws IOException;

	public abstract byte[] getAbs(int offset, int length);

	public abstract byte getAbs(int index);

	public abstract void getAbs(byte[] buffer, int bufferOffset, int sourceOffset, int length);

	public abstract void write(OutputStream os, int offset, int length) throws IOException;

	public abstract void write(Signature sig, int offset, int length) throws IOException, SignatureException;

}
