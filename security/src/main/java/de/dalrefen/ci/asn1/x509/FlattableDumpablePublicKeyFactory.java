package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.ec.ECPublicKey;

/**
 * Creates the displayable form of a subject public key: RSA, DSA or EC by the key's algorithm.
 * Returns <tt>null</tt> for other key types or keys that cannot be decoded.
 */
public final class FlattableDumpablePublicKeyFactory {

	private FlattableDumpablePublicKeyFactory() {
	}

	public static AbstractFlattableDumpablePublicKey createKey(SubjectPublicKeyInfo _keyInfo) {
		try {
			switch (_keyInfo.getAlgorithm()) {
			case "RSA":
				return new RSAPublicKey(_keyInfo);
			case "DSA":
				return new DSAPublicKey(_keyInfo);
			case "EC":
				return new ECPublicKey(_keyInfo);
			default:
				return null;
			}
		} catch (ParseException | RuntimeException e) {
			return null;
		}
	}
}
