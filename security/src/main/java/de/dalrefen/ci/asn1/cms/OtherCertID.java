/*
 * Parses an OtherCertID: a required certificate hash, optionally followed by an issuer and serial.
 * initSequence reads the SEQUENCE header; when it returns true the constructor stops and both
 * fields stay null. The setters let either part be replaced after parsing.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.esf.OtherHash;
import de.dalrefen.ci.asn1.x509.IssuerSerial;

public class OtherCertID extends ANY {

	private OtherHash otherCertHash;
	private IssuerSerial issuerSerial;

	public OtherCertID(Run _run) throws ParseException {
		super(_run, false);
		if (initSequence(this, _run))
			return;
		otherCertHash = new OtherHash(_run);
		// The issuer and serial are parsed only if bytes remain before the sequence's end.
		if (getEnd() > _run.pos()) {
			issuerSerial = new IssuerSerial(_run);
		}
	}

	public OtherHash getOtherCertHash() {
		return otherCertHash;
	}

	public void setOtherCertHash(final OtherHash otherCertHash) {
		this.otherCertHash = otherCertHash;
	}

	public IssuerSerial getIssuerSerial() {
		return issuerSerial;
	}

	public void setIssuerSerial(final IssuerSerial issuerSerial) {
		this.issuerSerial = issuerSerial;
	}
}
