/*
 * Parses an ASN.1-encoded X.509 attribute certificate from bytes, a file, a stream, a source or a
 * run. Every constructor chains down to the Run-based one. That constructor checks the outer
 * SEQUENCE and then reads the info block, the signature algorithm and the signature bit string, in
 * that order, from one shared run. Most accessors delegate to the parsed info block. Two display
 * lists of label/value pairs are built from resource-bundle texts: a short overview and a full
 * flattened view. verify checks the stored signature over the info block's bytes with a JCA
 * Signature.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

public class AttributeCertificate extends AbstractFlatCertificate {

    /**
     * Parsed certificate body, set once by the constructor and read by the display methods, the
     * date, name and serial accessors, isBase and verify.
     */
    AttributeCertificateInfo acinfo;

    public AttributeCertificate(byte[] _bytes) throws ParseException, IOException {
        this(new BSource(_bytes));
    }

    public AttributeCertificate(File _file) throws ParseException, IOException {
        this(new BSource(_file));
    }

    public AttributeCertificate(InputStream _is) throws ParseException, IOException {
        this(new BSource(_is));
    }

    public AttributeCertificate(Source _source) throws ParseException {
        this(Run.create(_source));
    }

    public AttributeCertificate(Run _run) throws ParseException {
        this(_run, false);
    }

    /**
     * When implicit is true the first tag is consumed without being checked, so a differently
     * tagged encoding is accepted.
     */
    public AttributeCertificate(Run _run, boolean implicit) throws ParseException {
        super(_run, implicit);

        byte tag = _run.next();
        if (!implicit && tag != ASN1.SEQUENCE)
            throw new ParseException(this,
                    ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());

        int length = _run.readLength();
        // The end is the content start plus the decoded length; for example, length 300 read with
        // the run at position 4 gives end 304.
        int end = length + _run.pos();
        setEnd(end);

        // The three parts must be read in this order because each constructor consumes its bytes
        // from the same run.
        acinfo = new AttributeCertificateInfo(_run);
        signatureAlgorithm = new AlgorithmIdentifier(_run);
        signature = new BITSTRING(_run);
    }

    public AttributeCertificateInfo getAttributeCertificateInfo() {
        return acinfo;
    }

    /**
     * Writes the class name and a braced, indented block with the info block, the algorithm and
     * the signature on separate lines.
     */
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();

        w.newLine();
        acinfo.dump(w);

        w.newLine();
        signatureAlgorithm.dump(w);

        w.newLine();
        w.write(signature.toString());

        w.newLine();
        w.outdent();
        w.newLine();
        w.write('}');
    }

    @Override
    public List<Pair> getOverviewPairs(ResourceBundle res, boolean _short) {
        List<Pair> pairs = new ArrayList<>();
        pairs.add(new Pair(res.getString("subjectdn"), this.getSubjectCommonName()));
        pairs.add(new Pair(res.getString("issuerdn"), this.getIssuer().getDisplayName()));

        Date d = this.getNotAfter();
        if (d != null) {
            DateFormat sdf = FlattableUtil.newDateFormat(res, false);
            pairs.add(new Pair(res.getString("general.validto"), sdf.format(d)));
        } else
            pairs.add(new Pair(res.getString("general.validto"), res.getString("na")));

        // hasCommonPKIrestrictions returns false in this class, so this line only appears if a
        // subclass overrides it.
        if (hasCommonPKIrestrictions())
            pairs.add(new Pair(null, res.getString("has.commonPKIExtensions")));

        Subject subject = this.getAttributeCertificateInfo().getSubject();
        String baseCertificateSCN = subject.getDisplayName();
        String baseCertificateSN = null;
        if (subject instanceof IssuerSerial) {
            IssuerSerial is = (IssuerSerial) subject;
            baseCertificateSN = is.getSerialnumber().getValueAsString();
        }
        // The key is "baseCertificate.with.sn" when the subject is an IssuerSerial and
        // "baseCertificate.without.sn" otherwise. Hex.replace is called first with the display
        // name and then, if a serial is known, with the serial.
        String n = res.getString("baseCertificate.with" + (baseCertificateSN != null ? "" : "out") + ".sn");
        n = Hex.replace(n, "#", baseCertificateSCN);
        if (baseCertificateSN != null)
            n = Hex.replace(n, "#", baseCertificateSN);
        pairs.add(new Pair(res.getString("baseCertificate.scn"), n));

        return pairs;
    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean _short) {
	List<Pair> pairs = new ArrayList<Pair>();

	List<Pair> flattenSubjectPairs = acinfo.subject.flatten(res, false);
	// The subject heading is added only when the subject flattens to a non-null list.
	if (flattenSubjectPairs != null) {
	    pairs.add(new Pair(res.getString("subjectdn"), null));
	    pairs.addAll(flattenSubjectPairs);
	}

	pairs.add(new Pair(null, null));
	pairs.add(new Pair(res.getString("issuerdn"), null));
	pairs.addAll(acinfo.issuer.flatten(res, false));

	pairs.add(new Pair(null, null));
	if (acinfo.issuerUniqueID != null)
	    pairs.add(new Pair(res.getString("issuer.unique.id"), acinfo.issuerUniqueID.getValueAsString()));

	pairs.add(new Pair(res.getString("general"), null));
	pairs.add(new Pair(res.getString("general.type"), "X.509"));
	pairs.add(new Pair(res.getString("general.version"), acinfo.version.getValue().toString()));
	pairs.addAll(acinfo.attrCertValidityPeriod.flatten(res, false));
	BigInteger sn = acinfo.serialNumber.getValue();
	pairs.add(new Pair(res.getString("general.serialnumber"), sn.toString()));
	// The serial is also shown as hex of its two's-complement bytes; for example, 255 yields the
	// bytes 0x00 0xFF from BigInteger.toByteArray.
	pairs.add(new Pair(null, Hex.hexify(sn.toByteArray())));

	pairs.add(new Pair(null, null));
	boolean hasAttributes = false;
	// The loop stops at the first attribute with a non-null type. With an empty list, or with no
	// typed attribute, the attributes section is left out.
	for (Attribute attribute : acinfo.attributes) {
	    hasAttributes = attribute.type != null;
	    if (hasAttributes)
		break;
	}
	if (hasAttributes) {
	    pairs.add(new Pair(res.getString("attributes"), null));
	    for (Attribute attribute : acinfo.attributes)
		pairs.addAll(attribute.flatten(res, false));
	    pairs.add(new Pair(null, null));
	}

	pairs.add(new Pair(res.getString("issuersignature"), null));
	// The algorithm name comes from the info block's signature field, not from the outer
	// signatureAlgorithm.
	pairs.add(new Pair(res.getString("general.signaturealgorithm"), acinfo.signature.getAlgorithmName()));
	pairs.add(new Pair(res.getString("general.signature"), signature.getValueAsString()));

	pairs.add(new Pair(null, null));
	pairs.add(new Pair(res.getString("fingerprint"), null));
	// Both fingerprints come from the inherited getHexedFingerprint.
	pairs.add(new Pair("SHA-1", getHexedFingerprint("SHA-1", true)));
	pairs.add(new Pair("MD5", getHexedFingerprint("MD5", true)));

	pairs.add(new Pair(null, null));
	if (acinfo.getExtensions() != null)
	    pairs.addAll(acinfo.getExtensions().flatten(res, false));

	return pairs;
    }

    @Override
    public Date getNotAfter() {
	return acinfo.attrCertValidityPeriod.getNotAfter();
    }

    @Override
    public Date getNotBefore() {
	return acinfo.attrCertValidityPeriod.getNotBefore();
    }

    @Override
    public String getIssuerCommonName() {
	return acinfo.issuer.getIssuer().getDisplayName();
    }

    @Override
    public String getSubjectCommonName() {
	return acinfo.subject.getDisplayName();
    }

    @Override
    public Extensions getExtensions() {
	return acinfo.getExtensions();
    }

    @Override
    public CertificateSerialNumber getSerialNumber() {
	return acinfo.serialNumber;
    }

    /**
     * Decides the base-certificate relation by delegating to the subject's matches.
     */
    public boolean isBase(FlatCertificate _base) {
	return acinfo.subject.matches(_base);
    }

    @Override
    public Name getIssuer() {
	return acinfo.issuer.getIssuer().getName();
    }

    @Override
    public Name getSubject() {
	return acinfo.subject.getName();
    }

    /**
     * The JCA algorithm comes from the outer signatureAlgorithm. The signed data is the encoded
     * info block, and the signature bytes are the bit string's value. An unknown algorithm name
     * raises NoSuchAlgorithmException, and an unsuitable key raises InvalidKeyException.
     */
    public boolean verify(PublicKey publicKey) throws NoSuchAlgorithmException, InvalidKeyException,
	    SignatureException {
	Signature sig = Signature.getInstance(signatureAlgorithm.getJCAName());
	sig.initVerify(publicKey);
	sig.update(acinfo.asByteArray());
	return sig.verify(signature.getValueAsByteArray());
    }

    @Override
    public boolean hasCommonPKIrestrictions() {
	return false;
    }

}
