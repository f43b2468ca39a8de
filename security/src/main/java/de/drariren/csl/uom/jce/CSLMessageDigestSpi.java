/*
 * Provides message digest SPIs that do no hashing themselves but forward every update, digest and
 * reset to a MessageDigest looked up from CryptoProviderUtil.PROVIDER when the SPI is constructed.
 * The outer constructor is private, so only the nested subclasses create instances, and each fixes
 * one algorithm name. A failed lookup surfaces as an unchecked RuntimeException at construction,
 * not on first use.
 */
package de.drariren.csl.uom.jce;

import de.drariren.csl.utils.CryptoProviderUtil;

import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class CSLMessageDigestSpi extends MessageDigestSpi {

	// --- Delegate ---------------------------------------------------

	private MessageDigest md;

	/**
	 * Each nested class binds one JCE name, and the class names do not match the names passed; for
	 * example SHA2x256 requests "SHA256" and SHA3x256 requests "SHA3-256".
	 */
	public static class RIPEMD160 extends CSLMessageDigestSpi {
		public RIPEMD160() {
			super("RIPEMD160");
		}
	}

	public static class SHA1 extends CSLMessageDigestSpi {
		public SHA1() {
			super("SHA1");
		}
	}

	public static class SHA2x224 extends CSLMessageDigestSpi {
		public SHA2x224() {
			super("SHA224");
		}
	}

	public static class SHA2x256 extends CSLMessageDigestSpi {
		public SHA2x256() {
			super("SHA256");
		}
	}

	public static class SHA2x384 extends CSLMessageDigestSpi {
		public SHA2x384() {
			super("SHA384");
		}
	}

	public static class SHA2x512 extends CSLMessageDigestSpi {
		public SHA2x512() {
			super("SHA512");
		}
	}

	public static class SHA3x224 extends CSLMessageDigestSpi {
		public SHA3x224() {
			super("SHA3-224");
		}
	}

	public static class SHA3x256 extends CSLMessageDigestSpi {
		public SHA3x256() {
			super("SHA3-256");
		}
	}

	public static class SHA3x384 extends CSLMessageDigestSpi {
		public SHA3x384() {
			super("SHA3-384");
		}
	}

	public static class SHA3x512 extends CSLMessageDigestSpi {
		public SHA3x512() {
			super("SHA3-512");
		}
	}

	private CSLMessageDigestSpi(String jceDigestName) {
		try {
			md = MessageDigest.getInstance(jceDigestName,
					CryptoProviderUtil.PROVIDER);
		} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			// Wrapped unchecked so the no-argument nested constructors need not declare checked
			// exceptions.
			throw new RuntimeException(e);
		}
	}

	public final String DELEGATE_DIGEST_JCE_PROVIDER_NAME = "BC";

	// --- MessageDigestSpi delegate methods ---------------------------

	@Override
	protected void engineUpdate(byte input) {
		md.update(input);
	}

	@Override
	protected void engineUpdate(byte[] input, int offset, int len) {
		md.update(input, offset, len);
	}

	@Override
	protected byte[] engineDigest() {
		// MessageDigest.digest also resets the delegate, which matches the SPI contract that
		// engineDigest leaves the engine ready for a new message.
		return md.digest();
	}

	@Override
	protected void engineReset() {
		md.reset();
	}
}
