package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * CertificateSet ::= SET OF CertificateChoices
 *
 * CertificateChoices ::= CHOICE {
 *   certificate Certificate,
 *   extendedCertificate [0] IMPLICIT ExtendedCertificate,  -- Obsolete
 *   v1AttrCert [1] IMPLICIT AttributeCertificateV1,        -- Obsolete
 *   v2AttrCert [2] IMPLICIT AttributeCertificateV2,
 *   other [3] IMPLICIT OtherCertificateFormat }
 * </pre>
 * Public key and v2 attribute certificates are kept; the other choices are skipped.
 */
public class CertificateSet extends ANY implements Dumpable {

	private final List<FlatCertificate> certificateChoices = new ArrayList<FlatCertificate>();

	public CertificateSet(Run _run) throws ParseException {
		this(_run, false);
	}

	/**
	 * @param _implicit <tt>true</tt> when the SET tag is replaced by a context tag (as the
	 *            [0] certificates field of SignedData)
	 */
	public CertificateSet(Run _run, boolean _implicit) throws ParseException {
		super(_run, _implicit);
		byte tag = _run.next();
		if (!_implicit && tag != ASN1.SET) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SET) + " expected at index " + _run.pos(), _run.pos());
		}
		int len = _run.readLength();
		boolean indef = len == Run.INDEF_LEN;
		int end = indef ? Integer.MAX_VALUE : _run.pos() + len;
		if (!indef)
			setEnd(end);
		while (_run.pos() < end) {
			byte b = _run.get();
			if (indef && b == Tag.END_OF_CONTENT) {
				_run.next();
				_run.next();
				setEnd(_run.pos());
				break;
			}
			if (b == ASN1.SEQUENCE) {
				certificateChoices.add(new Certificate(_run));
			} else if (ASN1.Factory.isTaggedConstructedAs(b, 2)) {
				certificateChoices.add(new AttributeCertificate(_run, true));
			} else {
				ANY.createANY(_run);
			}
		}
	}

	public List<FlatCertificate> getCertificateChoices() {
		return Collections.unmodifiableList(certificateChoices);
	}

	/**
	 * The certificates the signer identifier matches, in set order.
	 */
	public List<FlatCertificate> getMatchingCertificates(SignerIdentifier _sid) {
		List<FlatCertificate> result = new ArrayList<FlatCertificate>();
		for (FlatCertificate fc : certificateChoices) {
			if (_sid.matches(fc))
				result.add(fc);
		}
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(' ');
		_w.write('{');
		_w.indent();
		for (FlatCertificate fc : certificateChoices) {
			_w.newLine();
			fc.dump(_w);
		}
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
