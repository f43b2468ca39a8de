package de.drariren.csl.uom.util;

import java.io.IOException;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/**
 * The SecureOutputStream encrypts the data and creates a message digest over the clear text data.
 * 
 * 
 */
public class SecureOutputStream extends DigestOutputStream {

	/**
	 * Stays null until close().
	 */
	private byte[] digest = null;

	protected DigestCipherProvider dcp;

	/**
	 * Instantiates the SecureOutputStream
	 * 
	 * @param stream
	 * @param dcp
	 *            the cipher provider which describes the used ciphers and the digest algorithm
	 * @throws NullPointerException
	 *             if the parameter dcp is null
	 */
	public SecureOutputStream(OutputStream stream, DigestCipherProvider dcp) throws NullPointerException {
		// The digest wraps the cipher stream, so it is computed over the plain data before
		// encryption. requireNonNull runs before dcp.createDigest().
		super(createCipherOutputStream(stream, Objects.requireNonNull(dcp, "DigestCipherProvider is required")), dcp
				.createDigest());
		this.dcp = dcp;
	}

	private static OutputStream createCipherOutputStream(OutputStream os, DigestCipherProvider dcp) {
		return new CipherOutputStream(os, dcp.createCipher(Cipher.ENCRYPT_MODE));
	}

	/**
	 * Returns the Digest calculated over the plain data.
	 * 
	 * @return the digest
	 * @throws IllegalStateException
	 *             throws an exception if called while the stream is open
	 */
	public byte[] getDigest() throws IllegalStateException {
		// digest is only set in close(). All plain data has already passed the digest by then; the
		// cipher's final block is written below it.
		if (digest == null) {
			throw new IllegalStateException("write final block not written - stream currently not closed");
		}
		return digest;
	}

	/**
	 * Closes the stream and calculates the digest over the plain data, this method is used internally
	 * 
	 */
	@Override
	public void close() throws IOException {
		// digest over the plain data written so far
		digest = getMessageDigest().digest();

		// super.close() closes internal stream
		super.close();
	}

	/**
	 * always throws a UnsupportedOperationException
	 */
	@Override
	public void on(boolean on) {
		// Turning the digest off would leave bytes out of the digest returned by getDigest().
		throw new UnsupportedOperationException("digest calculation not changeable");
	}
}
