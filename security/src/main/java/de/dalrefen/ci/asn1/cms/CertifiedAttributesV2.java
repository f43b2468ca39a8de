package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;

/**
 * Certified signer roles of the signer-attributes-v2 attribute:
 * <pre>
 * CertifiedAttributesV2 ::= CHOICE {
 *   attributeCertificate      AttributeCertificate,
 *   otherAttributeCertificate OtherAttributeCertificate }
 * </pre>
 * Only the attribute certificate choice is decoded; for the other one
 * {@link #getAttributeCertificate()} returns <tt>null</tt>.
 */
public class CertifiedAttributesV2 extends ANY {

	private final AttributeCertificate attributeCertificate;

	public CertifiedAttributesV2(Run _run) throws ParseException {
		super(_run, false);
		int start = _run.pos();
		if (_run.get() != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		// AttributeCertificate ::= SEQUENCE { SEQUENCE (info), ... },
		// OtherAttributeCertificate ::= SEQUENCE { OBJECT IDENTIFIER, ... }
		Run peek = Run.create(getSource(), start);
		peek.next();
		peek.readLength();
		if (peek.get() == ASN1.SEQUENCE) {
			this.attributeCertificate = new AttributeCertificate(_run);
			setEnd(this.attributeCertificate.getEnd());
		} else {
			this.attributeCertificate = null;
			ANY.createANY(_run);
			setEnd(_run.pos());
		}
	}

	public AttributeCertificate getAttributeCertificate() {
		return attributeCertificate;
	}
}
