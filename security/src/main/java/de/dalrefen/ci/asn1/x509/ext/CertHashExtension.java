/*
 * On load, reads the CertHash SEQUENCE as an algorithm identifier followed by the hash octets.
 * isCertHashValid fingerprints a given certificate with that algorithm and compares the result
 * with the stored octets. flatten and dump show the algorithm and the hash text and rely on load
 * having set both fields.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Common PKI OCSP extension certHash (1.3.36.8.3.13):
 * <pre>
 * CertHash ::= SEQUENCE {
 *   hashAlgorithm   AlgorithmIdentifier,
 *   certificateHash OCTET STRING }
 * </pre>
 */
public class CertHashExtension extends AbstractExtension {

	private AlgorithmIdentifier hashAlgorithm;

	private OCTETSTRING certificateHash;

	public CertHashExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		// The returned end is not needed: both members are mandatory and are read in fixed order.
		readSequenceHeader(_run);
		hashAlgorithm = new AlgorithmIdentifier(_run);
		certificateHash = new OCTETSTRING(_run);
	}

	public AlgorithmIdentifier getHashAlgorithm() {
		return hashAlgorithm;
	}

	public OCTETSTRING getCertificateHash() {
		return certificateHash;
	}

	/**
	 * True when the hash over the whole encoded certificate equals the one in the extension.
	 */
	public boolean isCertHashValid(Certificate _certificate) {
		// The algorithm's JCA name selects the digest over the certificate's encoding.
		byte[] hash = _certificate.getFingerprint(hashAlgorithm.getJCAName());
		// A null fingerprint gives false rather than an exception. MessageDigest.isEqual compares
		// both length and bytes.
		return hash != null && MessageDigest.isEqual(hash, certificateHash.getOctets());
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(_res, _short);
		result.addAll(hashAlgorithm.flatten(_res, _short));
		result.add(new Flattable.Pair(_res.getString("certificateHash"), certificateHash.getValueAsString()));
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" {");
		_w.indent();
		_w.newLine();
		hashAlgorithm.dump(_w);
		_w.newLine();
		_w.write("certificateHash: " + certificateHash.getValueAsString());
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
