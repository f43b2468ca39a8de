/*
 * Reads a certificate serial number as a plain INTEGER, optionally with an implicit tag passed on
 * to INTEGER, and labels its string form as SerialNumber.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

/**
 * <pre>
 * CertificateSerialNumber ::= INTEGER
 * </pre>
 */
public class CertificateSerialNumber extends INTEGER {

	public CertificateSerialNumber(Run _run) throws ParseException {
		super(_run);
	}

	public CertificateSerialNumber(Run _run, boolean _implicit) throws ParseException {
		super(_run, _implicit);
	}

	@Override
	public String toString() {
		return "SerialNumber[" + getValueAsString() + "]";
	}
}
