/*
 * Wraps an X509Certificate and exposes its validity dates, serial number, issuer, key usage bits,
 * QC statements and certificate policies. The key usage array is read once in the constructor. QC
 * statements and policies are parsed on first request through the inherited CertificateUtil
 * helpers and then cached. The has... checks search those cached lists for one OID each.
 */
package de.drariren.csl.core.impl;

import de.dalrefen.ci.asn1.x509.PolicyInformation;
import de.dalrefen.ci.asn1.x509.QCStatement;
import de.drariren.csl.result.LDAPEntry;
import de.drariren.csl.uom.Principal;
import de.drariren.csl.uom.validate.KeyUsage;
import de.drariren.csl.uom.validate.commons.Certificate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.utils.CertificateUtil;

import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

/**
 * Wrapper für ein X509 Zertifikat
 */
public class CertificateWrapper extends CertificateUtil implements Certificate {
	// TODO prüfen, ob einfach nur das X509Zertifikat gespeichert werden kann
	private X509Certificate cert;

	/**
	 * One flag per key-usage bit; getKeyUsage returns null when the certificate has no key usage
	 * extension.
	 */
	private boolean[] usage;

	private List<QCStatement> qcStatements;
	private List<PolicyInformation> policyInformations;

	/**
	 * Takes the key usage at once, so a null certificate fails here.
	 */
	public CertificateWrapper(X509Certificate cert) {
		this.cert = cert;
		usage = cert.getKeyUsage();
	}

	public byte[] getSignedData() {
		return null;
	}

	public Signature getSignature() {
		return null;
	}

	public Date getValidFrom() {
		return cert.getNotBefore();
	}

	public Date getValidUntil() {
		return cert.getNotAfter();
	}

	public java.security.cert.Certificate getCertificate() {
		return cert;
	}

	@Override
	public String toString() {
		return cert.toString();
	}

	public BigInteger getSerial() {
		return cert.getSerialNumber();
	}

	/**
	 * Returns false when the extension is missing or the array is too short for the index; for
	 * example, a five-element array gives false for index 7.
	 */
	public boolean isUsableFor(KeyUsage usage) {

		boolean result = false;
		if (this.usage != null) {
			int index = usage.getIndex();
			if (this.usage.length > index) {
				result = this.usage[index];
			}
		}
		return result;
	}

	public List<QCStatement> getQCStatements() {
		// Caches after the first call; if the helper returns null, it runs again on each later
		// call.
		if (qcStatements == null) {
			qcStatements = getQCStatements(cert);
		}
		return qcStatements;
	}

	public List<PolicyInformation> getCertificatePolicies() {
		if (policyInformations == null) {
			policyInformations = getCertificatePolicies(cert);
		}
		return policyInformations;
	}

	/**
	 * Compares dotted OID strings; a null list counts as no match.
	 */
	private boolean hasQCStatement(String oid) {
		List<QCStatement> qcs = getQCStatements();
		if (qcs != null) {
			for (QCStatement qc : qcs) {
				if (qc.getOID().getOID().equals(oid)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same search as hasQCStatement, over the policy identifiers.
	 */
	private boolean hasPolicyIdentifier(String oid) {
		List<PolicyInformation> lpi = getCertificatePolicies();
		if (lpi != null) {
			for (PolicyInformation pi : lpi) {
				if (pi.getCertPolicyId().getOID().equals(oid)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasQCComplianceStatement() {
		return hasQCStatement("0.4.0.1862.1.1");
	}

	public boolean hasQCSSCDStatement() {
		return hasQCStatement("0.4.0.1862.1.4");
	}

	public boolean hasQCPSSCDPolicy() {
		return hasPolicyIdentifier("0.4.0.1456.1.1");
	}

	public boolean hasQCPPolicy() {
		return hasPolicyIdentifier("0.4.0.1456.1.2");
	}

	/**
	 * Builds a new LDAPEntry on each call from the issuer principal.
	 */
	public Principal getIssuer() {
		return new LDAPEntry(cert.getIssuerX500Principal());
	}
}
