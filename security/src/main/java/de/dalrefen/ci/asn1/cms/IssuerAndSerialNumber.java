/*
 * Identifies a signer's certificate by issuer name and serial number. An instance is either parsed
 * from a DER SEQUENCE or copied from a FlatCertificate through newInstance. matches compares both
 * parts against another certificate, and getDisplayName reports the issuer's organisation.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.CertificateSerialNumber;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.Name;

import java.io.IOException;

public class IssuerAndSerialNumber extends ANY implements SignerIdentifier {
	Name issuer;
	CertificateSerialNumber serialNumber;

	/**
	 * Copies the certificate's issuer and serial number into an instance made by the private
	 * constructor, which has no parse position.
	 */
	public static IssuerAndSerialNumber newInstance(final FlatCertificate cert) {
		IssuerAndSerialNumber is = new IssuerAndSerialNumber();
		is.issuer = cert.getIssuer();
		is.serialNumber = cert.getSerialNumber();
		return is;
	}

	private IssuerAndSerialNumber() {
		// used by newInstance
	}

	public IssuerAndSerialNumber(final Run _run) throws ParseException {
		super(_run, false);

		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE)
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());

		int len = _run.readLength();
		int end = len + _run.pos();
		setEnd(end);

		// The issuer must precede the serial number, because both are read in turn from the same
		// Run.
		issuer = new Name(_run);
		serialNumber = new CertificateSerialNumber(_run);
	}

	public Name getIssuer() {
		return issuer;
	}

	public CertificateSerialNumber getSerialNumber() {
		return serialNumber;
	}

	@Override
	public void dump(final DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		w.write(issuer.toString());
		w.newLine();
		w.write(serialNumber.toString());
		w.outdent();
		w.newLine();
		w.write('}');
	}

	/**
	 * Both parts must agree: the issuer through Name.matches and the serial by equals on the two
	 * values. A certificate with the same serial but another issuer does not match. Both
	 * comparisons run before the result is checked.
	 */
	@Override
	public boolean matches(final FlatCertificate fc) {
		Name issuer = fc.getIssuer();
		CertificateSerialNumber serialNumber = fc.getSerialNumber();
		boolean issuerMatches = this.issuer.matches(issuer);
		boolean serialMatches = this.serialNumber.getValue().equals(serialNumber.getValue());
		if (!issuerMatches)
			return false;
		return serialMatches;
	}

	@Override
	public String getDisplayName() {
		return issuer.getOrganisation();
	}
}
