package de.drariren.csl.uom.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.util.Arrays;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * The SecureInputStream decrypts the data and creates a message digest over the clear text data.
 * 
 * 
 */
public class SecureInputStream extends DigestInputStream {

	private byte[] expectedDigest = null;

	protected DigestCipherProvider dcp;

	/**
	 * Instantiates the SecureInputStream
	 * 
	 * @param stream
	 * @param dcp
	 *            the cipher provider which describes the used ciphers and the digest algorithm
	 * @param expectedDigest
	 *            the digest which is compared with after all is read
	 * @throws NullPointerException
	 *             if the parameter dcp is null
	 */
	public SecureInputStream(InputStream stream, DigestCipherProvider dcp, byte[] expectedDigest)
			throws NullPointerException {
		// The digest wraps the cipher stream, so it is computed over the decrypted data.
		// requireNonNull runs before dcp.createDigest(), because arguments are evaluated left to
		// right.
		super(createCipherInputStream(stream, Objects.requireNonNull(dcp, "DigestCipherProvider is required")), dcp
				.createDigest());

		this.expectedDigest = expectedDigest;
		this.dcp = dcp;

	}

	private static InputStream createCipherInputStream(InputStream is, DigestCipherProvider dcp) {
		return new CipherInputStream(is, dcp.createCipher(Cipher.DECRYPT_MODE));
	}

	@Override
	public void close() throws IOException {
		// digest over the clear text read so far
		byte[] digest = getMessageDigest().digest();

		// super.close() closes internal stream
		super.close();

		// The check runs only in close(), after the inner stream is closed. Data handed out before
		// then is not yet verified. A null expectedDigest never equals the computed digest.
		if (!Arrays.equals(digest, expectedDigest)) {
			throw new IOException("content was changed, system was compromised, content attacked");
		}
	}

	/**
	 * always throws a UnsupportedOperationException
	 */
	@Override
	public void on(boolean on) {
		// Turning the digest off would leave bytes out of the comparison in close().
		throw new UnsupportedOperationException("digest calculation not changeable");
	}
}
