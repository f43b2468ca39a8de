package de.dalrefen.ci.asn1.crl;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A CRL made of the signed TBSCertList, the signature algorithm and the signature bits, parsed in
 * that order.
 */
public class CertificateList extends ANY implements Dumpable, Flattable, RevocationInfoChoice {

	TBSCertList tbsCertList;
	AlgorithmIdentifier signatureAlgorithm;
	BITSTRING signatureValue;

	/**
	 * @param _file CRL file in der coding
	 * @throws ParseException when the CRL fails to parse
	 * @throws IOException when the file cannot be read
	 */
	public CertificateList(File _file) throws ParseException, IOException {
		this(new BSource(_file));
	}

	/**
	 * @param _is CRL stream in der coding
	 * @throws ParseException when the CRL fails to parse
	 * @throws IOException when the stream cannot be read
	 */
	public CertificateList(InputStream _is) throws ParseException, IOException {
		this(new BSource(_is));
	}

	/**
	 * @param _source Source that contains the beginning of the CRL
	 * @throws ParseException when the CRL fails to parse
	 */
	public CertificateList(Source _source) throws ParseException {
		this(Run.create(_source), false);
	}

	/**
	 * @param _run Run context
	 * @throws ParseException when the CRL fails to parse or the next element is not a SEQUENCE
	 */
	public CertificateList(Run _run, boolean implicit) throws ParseException {
		super(_run, implicit);

		byte tag = _run.next();
		// With implicit tagging the tag byte is consumed but not checked, because a context tag
		// stands in place of the SEQUENCE tag.
		if (!implicit && (tag != ASN1.SEQUENCE))
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());

		// Absolute end is the content length plus the position after the length bytes.
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);

		this.tbsCertList = new TBSCertList(_run);

		this.signatureAlgorithm = new AlgorithmIdentifier(_run);

		this.signatureValue = new BITSTRING(_run);
	}

	/**
	 * @return Returns the tbsCertList.
	 */
	public TBSCertList getTBSCertList() {
		return tbsCertList;
	}

	/**
	 * @return Returns the signatureAlgorithm.
	 */
	public AlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	/**
	 * @return Returns the signatureValue.
	 */
	public BITSTRING getSignatureValue() {
		return signatureValue;
	}

	/**
	 * @return the entire BER encoded CRL
	 */
	@Override
	public byte[] getEncoded() {
		// Reads getLength() bytes again from the source at this object's offset instead of
		// re-encoding, so the stored encoding is returned unchanged.
		Run run = Run.create(getSource(), getOffset());
		return run.next(getLength());
	}

	/**
	 * Returns if the CRL is correctly signed with the given Key
	 * @param _key the public key to test against
	 * @param _sigProvider the signature provider to use
	 * @return true if key was used to sign the CRL, false otherwise
	 * @throws NoSuchAlgorithmException when the signature algorithm of the CRL is not available
	 * @throws InvalidKeyException when _key cannot be used to verify signatureValue
	 * @throws NoSuchProviderException when _sigProvider is not known
	 * @throws SignatureException on problems in other libraries (like BouncyCastle)
	 * @throws CRLException when signature algorithm in TBS is not same as signatureAlgorithm
	 */
	public boolean verify(PublicKey _key,
						  String _sigProvider) throws CRLException,
													   NoSuchAlgorithmException,
													   InvalidKeyException,
													   NoSuchProviderException,
													   SignatureException {
		Signature verifier = null;
		// A null provider lets the JCA choose the first installed provider that supports the
		// algorithm.
		if (_sigProvider ==null)
			verifier = Signature.getInstance(getSignatureAlgorithm().getJCAName());
		else
			verifier = Signature.getInstance(getSignatureAlgorithm().getJCAName(), _sigProvider);

		// The key is initialised before the algorithm comparison, so an unusable key raises
		// InvalidKeyException even when the two algorithms differ.
		verifier.initVerify(_key);

		// For correct verification both parts must use the same algorithm.
		if (!getSignatureAlgorithm().getAlgorithmName().equals(getTBSCertList().getSignature().getAlgorithmName()) )
			throw new CRLException("signature algorithm in TBS cert not same as outer cert");

		// Only the TBSCertList bytes are covered by the signature; the outer algorithm and
		// signature value are not.
		verifier.update(getTBSCertList().asByteArray());
		return verifier.verify(getSignatureValue().getValueAsByteArray());
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		getTBSCertList().dump(w); w.newLine();
		getSignatureAlgorithm().dump(w); w.newLine();
		w.write("Signature: "); w.write(getSignatureValue().getValueAsString());
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public String toString() {
		// Labels come from the Flattable bundle for the default locale, so the text depends on the
		// JVM locale.
		ResourceBundle res = ResourceBundle.getBundle(Flattable.class.getName(), Locale.getDefault());
		List<Pair> l = flatten(res, false);

		// Labels are padded to the longest one so the values line up. Rows with a null label, such
		// as separators, do not count.
		int max = 0;
		for (Pair p : l)
			if (p.label != null)
				max = Math.max(p.label.length(), max);

		StringWriter w = new StringWriter();
		for (Iterator<Pair> i = l.iterator(); i.hasNext();) {
			Pair p = i.next();
			w.write(p.toString(max));
			// A newline goes only between rows, so the text has no trailing newline.
			if (i.hasNext())
				w.write('\n');
		}

		return w.toString();
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> l = new ArrayList<Pair>();

		l.addAll(tbsCertList.flatten(res, _short));

		// The short form holds only the TBSCertList rows. The full form adds a heading, the
		// algorithm, the signature and an empty separator row.
		if (!_short) {
			l.add(new Pair(res.getString("issuersignature"), null));
			l.add(new Pair(res.getString("general.signaturealgorithm"), signatureAlgorithm.getAlgorithmName()));
			l.add(new Pair(res.getString("general.signature"), signatureValue.getValueAsString()));
			l.add(new Pair(null, null));
		}

		return l;
	}

	public boolean matches(Certificate certificate) {
		return false;
	}

}
