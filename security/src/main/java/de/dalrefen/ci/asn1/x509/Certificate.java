/*
 * Parses an X.509 public key certificate from bytes, a file, a source or a run. Every constructor
 * ends in the run-based one, which reads the outer SEQUENCE header and then the TBSCertificate,
 * the signature algorithm and the signature, in that order. Most accessors delegate to the parsed
 * TBSCertificate, while the signature algorithm and the signature are kept in fields of the base
 * class. The parsed parts feed signature verification, the key usage lookup, a short list view,
 * the full labelled view and a tree dump.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.ext.KeyUsageExtension;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

/**
 * X.509 public key certificate.
 *
 * <pre>
 * Certificate ::= SEQUENCE {
 *   tbsCertificate       TBSCertificate,
 *   signatureAlgorithm   AlgorithmIdentifier,
 *   signatureValue       BIT STRING }
 * </pre>
 */
public class Certificate extends AbstractFlatCertificate {

	/**
	 * Set once by the constructor; the getters below read issuer, subject, validity and extensions
	 * from it without a null check.
	 */
	TBSCertificate tbsCertificate;

	public Certificate(byte[] _bytes) throws ParseException {
		this(new BSource(_bytes));
	}

	public Certificate(File _file) throws ParseException, IOException {
		this(new BSource(_file));
	}

	public Certificate(Source _source) throws ParseException {
		this(Run.create(_source));
	}

	public Certificate(Run _run) throws ParseException {
		this(_run, false);
	}

	/**
	 * Parses the outer SEQUENCE. With implicit set, the tag byte is consumed but not checked.
	 */
	public Certificate(Run _run, boolean _implicit) throws ParseException {
		super(_run, _implicit);

		// The tag byte is always consumed so the run stands at the length octets, even when an
		// implicit context tag is not checked.
		byte tag = _run.next();
		if (!_implicit && tag != ASN1.SEQUENCE)
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());

		int length = _run.readLength();
		// The length counts only the content octets, so the end is taken after readLength: a
		// content length of 778 read when the run stands at 4 gives an end of 782.
		int end = length + _run.pos();
		setEnd(end);

		// The three parts must be read in this order, each starting where the previous one stopped
		// in the shared run.
		tbsCertificate = new TBSCertificate(_run);
		signatureAlgorithm = new AlgorithmIdentifier(_run);
		signature = new BITSTRING(_run);
	}

	/**
	 * Parses the encoding of a JCA certificate.
	 *
	 * @param _certificate an X.509 certificate
	 * @return the parsed certificate, <tt>null</tt> for <tt>null</tt>
	 */
	public static Certificate forX509(java.security.cert.Certificate _certificate) throws ParseException, CertificateEncodingException {
		if (_certificate == null)
			return null;
		// A JX509Certificate wrapper already holds a parsed Certificate, which is returned as is
		// instead of encoding and parsing again.
		if (_certificate instanceof JX509Certificate)
			return ((JX509Certificate) _certificate).getDelegate();
		return new Certificate(_certificate.getEncoded());
	}

	public TBSCertificate getTBSCertificate() {
		return tbsCertificate;
	}

	/**
	 * Checks the signature over the encoded TBSCertificate with the given key.
	 */
	public boolean verify(PublicKey _publicKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		// The JCA algorithm name comes from the certificate's own signature algorithm, not from
		// the key; a name no provider knows throws NoSuchAlgorithmException.
		Signature sig = Signature.getInstance(signatureAlgorithm.getJCAName());
		sig.initVerify(_publicKey);
		sig.update(tbsCertificate.asByteArray());
		return sig.verify(signature.getValueAsByteArray());
	}

	/**
	 * The key usage bits, <tt>null</tt> without key usage extension.
	 */
	public KeyUsage getKeyUsage() {
		Extensions extensions = getExtensions();
		if (extensions == null)
			return null;
		// The extension is looked up by class and OID; a missing extension gives null just like
		// missing extensions.
		KeyUsageExtension e = extensions.get(KeyUsageExtension.class, OID.KEY_USAGE);
		return e == null ? null : e.getKeyUsage();
	}

	@Override
	public Name getIssuer() {
		return tbsCertificate.getIssuer();
	}

	@Override
	public Name getSubject() {
		return tbsCertificate.getSubject();
	}

	@Override
	public String getIssuerCommonName() {
		return tbsCertificate.getIssuer().getDisplayName();
	}

	@Override
	public String getSubjectCommonName() {
		return tbsCertificate.getSubject().getDisplayName();
	}

	@Override
	public CertificateSerialNumber getSerialNumber() {
		return tbsCertificate.getSerialNumber();
	}

	@Override
	public Date getNotBefore() {
		return tbsCertificate.getValidity().getNotBefore();
	}

	@Override
	public Date getNotAfter() {
		return tbsCertificate.getValidity().getNotAfter();
	}

	@Override
	public Extensions getExtensions() {
		return tbsCertificate.getExtensions();
	}

	/**
	 * True when the certificate carries one of the Common PKI (ISIS-MTT) specific extensions.
	 */
	@Override
	public boolean hasCommonPKIrestrictions() {
		Extensions extensions = getExtensions();
		if (extensions == null)
			return false;
		Collection<String> oids = ExtensionFactory.getCommonPKI_OIDs();
		// Returns on the first Common PKI OID found among the extensions; a certificate without
		// extensions never has these restrictions.
		for (String oid : oids) {
			if (extensions.contains(oid))
				return true;
		}
		return false;
	}

	@Override
	public List<Pair> getOverviewPairs(ResourceBundle _res, boolean _short) {
		List<Pair> pairs = new ArrayList<>();
		pairs.add(new Pair(_res.getString("subjectdn"), getSubjectCommonName()));
		pairs.add(new Pair(_res.getString("issuerdn"), getIssuerCommonName()));
		DateFormat sdf = FlattableUtil.newDateFormat(_res, _short);
		Date d = getNotAfter();
		// A missing notAfter is shown as the bundle text "na" instead of a formatted date.
		pairs.add(new Pair(_res.getString("general.validto"), d != null ? sdf.format(d) : _res.getString("na")));
		// This unlabelled line is added only when Common PKI extensions are present.
		if (hasCommonPKIrestrictions())
			pairs.add(new Pair(null, _res.getString("has.commonPKIExtensions")));
		return pairs;
	}

	/**
	 * The labelled lines of the certificate view: subject, issuer, general data, public key,
	 * issuer signature, fingerprints and the extensions.
	 */
	@Override
	public List<Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Pair> pairs = new ArrayList<Pair>();

		pairs.add(new Pair(_res.getString("subjectdn"), null));
		pairs.addAll(tbsCertificate.getSubject().flatten(_res, false));
		if (tbsCertificate.getSubjectUniqueID() != null)
			pairs.add(new Pair(_res.getString("subject.unique.id"), tbsCertificate.getSubjectUniqueID().getValueAsString()));

		// A pair with neither label nor value separates the sections; a pair with only a label
		// opens one.
		pairs.add(new Pair(null, null));
		pairs.add(new Pair(_res.getString("issuerdn"), null));
		pairs.addAll(tbsCertificate.getIssuer().flatten(_res, false));
		if (tbsCertificate.getIssuerUniqueID() != null)
			pairs.add(new Pair(_res.getString("issuer.unique.id"), tbsCertificate.getIssuerUniqueID().getValueAsString()));

		pairs.add(new Pair(null, null));
		pairs.add(new Pair(_res.getString("general"), null));
		pairs.add(new Pair(_res.getString("general.type"), "X.509"));
		pairs.add(new Pair(_res.getString("general.version"), tbsCertificate.getVersion().getValue().toString()));
		pairs.addAll(tbsCertificate.getValidity().flatten(_res, _short));
		BigInteger sn = getSerialNumber().getValue();
		pairs.add(new Pair(_res.getString("general.serialnumber"), sn.toString()));
		// The serial number follows as an unlabelled hex line of its two's complement bytes, so
		// 128 shows as the bytes 0x00 0x80.
		pairs.add(new Pair(null, Hex.hexify(sn.toByteArray())));

		pairs.add(new Pair(null, null));
		pairs.addAll(tbsCertificate.getSubjectPublicKeyInfo().flatten(_res, _short));

		pairs.add(new Pair(null, null));
		pairs.add(new Pair(_res.getString("issuersignature"), null));
		pairs.add(new Pair(_res.getString("general.signaturealgorithm"), signatureAlgorithm.getAlgorithmName()));
		pairs.add(new Pair(_res.getString("general.signature"), signature.getValueAsHexedString()));

		pairs.add(new Pair(null, null));
		pairs.add(new Pair(_res.getString("fingerprint"), null));
		// Both fingerprints are requested as hex with spaces, SHA-256 listed first.
		pairs.add(new Pair("SHA-256", getHexedFingerprint("SHA-256", true)));
		pairs.add(new Pair("SHA-1", getHexedFingerprint("SHA-1", true)));

		// The extensions section, including its separator, appears only when extensions exist and
		// are not empty.
		if (getExtensions() != null && !getExtensions().isEmpty()) {
			pairs.add(new Pair(null, null));
			pairs.addAll(getExtensions().flatten(_res, false));
		}
		return pairs;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		// Writes the class name and a brace block with the TBSCertificate, the signature algorithm
		// and the signature, each on its own indented line.
		ANY.writeClassName(this, _w);
		_w.write(' ');
		_w.write('{');
		_w.indent();
		_w.newLine();
		tbsCertificate.dump(_w);
		_w.newLine();
		signatureAlgorithm.dump(_w);
		_w.newLine();
		_w.write(signature.toString());
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
