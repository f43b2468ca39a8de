/*
 * Parses a DER SEQUENCE of an algorithm identifier and a public key bit string, and also acts as a
 * java.security.PublicKey itself. getPublicKey turns the encoded bytes into a JCA key through
 * KeyFactory, trying the default providers first and then "BC", and returns this object when both
 * fail. dump and flatten show the key through an object from FlattableDumpablePublicKeyFactory
 * when it returns one, and otherwise show the raw key bits.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 *
 * SubjectPublicKeyInfo  ::=  SEQUENCE  {
 *      algorithm            AlgorithmIdentifier,
 *      subjectPublicKey     BIT STRING  }
 *
 * </pre>
 */
public class SubjectPublicKeyInfo extends ANY implements Dumpable, Flattable, PublicKey {

	/**
	 * Needed because PublicKey is Serializable; the parsed fields are transient, so a deserialized
	 * instance has them set to null.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * transient fields are not serialized
	 */

	public transient AlgorithmIdentifier algorithm;

	public transient BITSTRING subjectPublicKey;

	public SubjectPublicKeyInfo(Run _run) throws ParseException {
		super(_run, false);

		byte tag = _run.next();
		// SEQUENCE, constructed
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		// The end is absolute: the length read plus the position just after the length bytes.
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);

		this.algorithm = new AlgorithmIdentifier(_run);
		this.subjectPublicKey = new BITSTRING(_run);
	}

	@Override
	public String getAlgorithm() {
		// The order of tests matters: a name containing "ECDSA" also contains "DSA", so the EC
		// test must come before the DSA one; a name matching none of the tests is returned
		// unchanged.
		if (algorithm.getAlgorithmName().contains("RSA") || algorithm.getAlgorithmName().contains("PSS")) {
			return "RSA";
		} else if (algorithm.getAlgorithmName().contains("ECDSA")) {
			return "EC";
		} else if (algorithm.getAlgorithmName().contains("DSA")) {
			return "DSA";
		}
		return algorithm.getAlgorithmName();
	}

	public AlgorithmIdentifier getAlgorithmIdentifier() {
		return algorithm;
	}

	@Override
	public byte[] getEncoded() {
		// getPublicKey feeds these bytes into an X509EncodedKeySpec.
		return asByteArray();
	}

	@Override
	public String getFormat() {
		return "X509";
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		this.algorithm.dump(w);
		w.newLine();
		Dumpable publicKey = getFlattableDumpablePublicKey();
		// When the factory returns no key object, the key is written as the hex string of the bit
		// string's value.
		if (publicKey != null) {
			publicKey.dump(w);
		} else {
			w.write(this.subjectPublicKey.getValueAsHexedString());
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}

	private AbstractFlattableDumpablePublicKey getFlattableDumpablePublicKey() {
	    return FlattableDumpablePublicKeyFactory.createKey(this);
    }

	public PublicKey getPublicKey() {
		// A null entry selects the default provider lookup, and "BC" is tried second.
		String[] providerNames = new String[] {null, "BC" };
		for (String providerName : providerNames){
			// A missing provider, an unknown algorithm or a rejected key spec moves on to the next
			// provider; after the last one the method returns this instance, so the result is
			// never null.
			try {
				KeyFactory keyFactory;
				if (providerName == null) {
					keyFactory = KeyFactory.getInstance(this.getAlgorithm());
				} else {
					keyFactory = KeyFactory.getInstance(this.getAlgorithm(), providerName);
				}
				KeySpec x509KeySpec = new X509EncodedKeySpec(getEncoded());
				return keyFactory.generatePublic(x509KeySpec);
			} catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidKeySpecException e) {
			    // try the next provider
			}
		}
		return this; // fall back to this instance
	}

	@Override
	public List<Pair> flatten(ResourceBundle _res, boolean _short) {
        List<Pair> result = new ArrayList<Pair>();
        // A heading pair with a null value comes first, then the algorithm pairs, then either the
        // key object's pairs or a single pair with the bit string's text.
        result.add(new Pair(_res.getString("general.publickey"), null));

        Flattable publicKey = getFlattableDumpablePublicKey();
        if (publicKey != null) {
            result.addAll(getAlgorithmIdentifier().flatten(_res, _short));
            result.addAll(publicKey.flatten(_res, _short));
        } else {
            result.addAll(algorithm.flatten(_res, _short));
            result.add(new Pair(_res.getString("general.publickey.key"), subjectPublicKey.toString()));

        }
		return result;
	}

}
