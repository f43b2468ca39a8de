/*
 * Adds signature verification and qualified-certificate checks to the certificate facade, reading
 * extensions through getExtensionValue. Verification resolves the signature algorithm via
 * ASN1CertUtil, gets a JCA Signature for its JCA name and checks the TBS bytes against
 * getSignature. The QC statement, certificate policy and validity model extensions are each parsed
 * on first request and cached in fields, and the has... and type methods are built on those
 * caches. Parsing tolerates extension values encoded as a bare Extension instead of an OCTET
 * STRING.
 */
package de.drariren.csl.uom.jcebase;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.uom.validate.ValidityModel;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.qualified.QCStatement;

public abstract class AbstractX509CertificateFacade<WC> extends AbstractCertificateFacade<WC>
		implements X509CertificateBaseFacade<WC>
{

	// QcStatements
	public static final String OID_X509_EXTENSION_QC_STATEMENTS = "1.3.6.1.5.5.7.1.3";
	public static final String OID_QC_EXTENSION_QCCompliance = "0.4.0.1862.1.1";
	public static final String OID_QC_EXTENSION_SSCD = "0.4.0.1862.1.4";
	public static final String OID_QC_EXTENSION_CERTIFICATE_TYPE = "0.4.0.1862.1.6";
	/**
	 * These two constants, like the ones below, are matched against certificate policy
	 * identifiers, not QC statements.
	 */
	public static final String OID_QC_EXTENSION_QCP_SSCD = "0.4.0.1456.1.1";
	public static final String OID_QC_EXTENSION_QCP = "0.4.0.1456.1.2";

	/**
	 * QCP_N, QCP_L and the other 194112.1.x policies sit below the same policy arc. hasPolicyIdentifier matches
	 * exact strings only, so a QCP_L certificate does not report QCP_N.
	 */
	public static final String OID_QC_EXTENSION_QCP_N = "0.4.0.194112.1.0";
	public static final String OID_QC_EXTENSION_QCP_L = "0.4.0.194112.1.1";
	public static final String OID_QC_EXTENSION_QCP_N_QSCD = "0.4.0.194112.1.2";
	public static final String OID_QC_EXTENSION_QCP_L_QSCD = "0.4.0.194112.1.3";
	public static final String OID_QC_EXTENSION_QCP_W = "0.4.0.194112.1.4";

	// extended key usage
	public static final String OID_X509_EXT_KEY_USAGE = "2.5.29.37";

	/**
	 * These caches are filled lazily, and null means not yet parsed; because an absent extension
	 * also yields null, such a certificate is checked again on every call, and no synchronisation
	 * guards the fields.
	 */
	private List<QCStatement> qcStatements;

	private List<PolicyInformation> policyInformations;

	private ValidityModel validityModel;

	public AbstractX509CertificateFacade(WC certificate) throws IllegalArgumentException
	{
		super(certificate);
	}


	@Override
	public final void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException
	{
		// Without a provider argument the Bouncy Castle provider "BC" is requested, and it must be
		// registered or getInstance throws NoSuchProviderException.
		Signature s = Signature.getInstance(this.getSignatureAlgorithm().getJCAName(), "BC");
		verify(s, key);
	}

	@Override
	public final void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException
	{
		Signature s = Signature.getInstance(this.getSignatureAlgorithm().getJCAName(), sigProvider);
		verify(s, key);
	}

	private void verify(Signature s, PublicKey key) throws InvalidKeyException, SignatureException,
			CertificateEncodingException
	{
		s.initVerify(key);
		s.update(getTBSCertificate());
		// A false verification result is turned into a SignatureException, so callers only need to
		// watch for exceptions.
		if (!s.verify(this.getSignature()))
			throw new SignatureException();
	}

	@Override
	public final String getSigAlgName()
	{
		// A failure to resolve the signature algorithm gives null instead of an exception, since
		// getSigAlgName cannot throw CertificateException.
		try
		{
			return getSignatureAlgorithm().getJCAName();
		}
		catch (CertificateException e)
		{
			return null;
		}
	}

	@Override
	public final SignatureAlgorithm getSignatureAlgorithm() throws CertificateException
	{
		// The algorithm is resolved on each call rather than cached, so every verify and
		// getSigAlgName call triggers a fresh lookup.
		return ASN1CertUtil.getSignatureAlgorithm(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<QCStatement> getQCStatements()
	{
		if (qcStatements == null)
		{
			qcStatements = getQCStatementsInternal();
		}
		return qcStatements;
	}

	private List<QCStatement> getQCStatementsInternal()
	{
		// Some certificates contain invalid certificate extensions,
		// e.g. the qcStatement extension with the tag Extension instead of the expected tag ASN1OctetString
		byte[] qcStatementBytes = getExtensionValue(OID_X509_EXTENSION_QC_STATEMENTS);
		// getExtensionValue returns the DER OCTET STRING that wraps the extension value, so the
		// first attempt unwraps it before reading the statement SEQUENCE.
		if (qcStatementBytes != null)
		{
			ASN1Sequence sequence = null;

			List<QCStatement> qcStatements = new ArrayList<QCStatement>();
			try
			{
				// tag => ASN1OctetString
				ASN1OctetString instance = ASN1OctetString.getInstance(qcStatementBytes);
				byte octets[] = instance.getOctets();
				sequence = ASN1Sequence.getInstance(octets);
			}
			catch (Exception e)
			{
				// Invalid tag ASN1OctetString, but is a valid Extension
				Extension ext = Extension.getInstance(qcStatementBytes);
				// If this fallback parse also fails, its exception reaches the caller of
				// getQCStatements and nothing is cached.
				sequence = ASN1Sequence.getInstance(ext.getExtnValue().getOctets());
			}
			// Each element must parse as a QCStatement, and the list keeps the statement order
			// from the certificate.
			for (ASN1Encodable e : sequence)
			{
				QCStatement qcStatement = QCStatement.getInstance(e);
				qcStatements.add(qcStatement);
			}

			return qcStatements;
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<PolicyInformation> getCertificatePolicies()
	{
		if (policyInformations == null)
		{
			policyInformations = getCertificatePoliciesInternal();
		}
		return policyInformations;
	}

	private List<PolicyInformation> getCertificatePoliciesInternal()
	{
		// 2.5.29.32 Certificate Policies, falling back to 2.5.29.3
		// Some certificates contain invalid certificate extensions.
		byte[] certificatePoliciesBytes = getExtensionValue(Extension.certificatePolicies.getId());
		// The alternate OID is read only when the standard certificate policies extension is
		// absent; it is never merged with it.
		if (certificatePoliciesBytes == null)
		{
			certificatePoliciesBytes = getExtensionValue("2.5.29.3");
		}
		if (certificatePoliciesBytes != null)
		{
			ASN1Sequence sequence = null;

			List<PolicyInformation> policyInformations = new ArrayList<PolicyInformation>();
			try
			{
				// tag => ASN1OctetString
				ASN1OctetString instance = ASN1OctetString.getInstance(certificatePoliciesBytes);
				byte octets[] = instance.getOctets();
				sequence = ASN1Sequence.getInstance(octets);
			}
			catch (Exception e)
			{
				// Invalid tag ASN1OctetString, but is a valid Extension
				Extension ext = Extension.getInstance(certificatePoliciesBytes);
				sequence = ASN1Sequence.getInstance(ext.getExtnValue().getOctets());
			}
			// Each element becomes a PolicyInformation in certificate order; the unwrap fallback
			// above mirrors getQCStatementsInternal.
			for (ASN1Encodable e : sequence)
			{
				PolicyInformation pi = PolicyInformation.getInstance(e);
				policyInformations.add(pi);
			}

			return policyInformations;
		}
		return null;
	}

	private boolean hasQCStatement(String oid)
	{
		// Matching is on the dotted OID string, one matching statement is enough, and a missing
		// extension counts as false.
		List<QCStatement> qcs = getQCStatements();
		if (qcs != null)
		{
			for (QCStatement qc : qcs)
			{
				if (qc.getStatementId().getId().equals(oid))
				{
					return true;
				}
			}
		}
		return false;
	}

	private QCStatement getQCStatement(String oid)
	{
		// Returns the first statement with the OID, so later duplicates are ignored.
		List<QCStatement> qcs = getQCStatements();
		if (qcs != null)
		{
			for (QCStatement qc : qcs)
			{
				if (qc.getStatementId().getId().equals(oid))
				{
					return qc;
				}
			}
		}
		return null;
	}

	private boolean hasPolicyIdentifier(String oid)
	{
		// A certificate without a policies extension reports false for every policy check.
		List<PolicyInformation> lpi = getCertificatePolicies();
		if (lpi != null)
		{
			for (PolicyInformation pi : lpi)
			{
				if (pi.getPolicyIdentifier().getId().equals(oid))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasQCComplianceStatement()
	{
		return hasQCStatement(OID_QC_EXTENSION_QCCompliance);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasQCSSCDStatement()
	{
		return hasQCStatement(OID_QC_EXTENSION_SSCD);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasQCPSSCDPolicy()
	{
		return hasPolicyIdentifier(OID_QC_EXTENSION_QCP_SSCD);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasQCPPolicy()
	{
		return hasPolicyIdentifier(OID_QC_EXTENSION_QCP);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasQCPLPolicy()
	{
		return hasPolicyIdentifier(OID_QC_EXTENSION_QCP_L);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasQCPLQSCDPolicy()
	{
		return hasPolicyIdentifier(OID_QC_EXTENSION_QCP_L_QSCD);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasQCPNPolicy()
	{
		return hasPolicyIdentifier(OID_QC_EXTENSION_QCP_N);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasQCPNQSCDPolicy()
	{
		return hasPolicyIdentifier(OID_QC_EXTENSION_QCP_N_QSCD);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasQCPWPolicy()
	{
		return hasPolicyIdentifier(OID_QC_EXTENSION_QCP_W);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EUQualifiedCertificateType getEUQualifiedCertificateType()
	{
		// Only the first OID in the statement info is mapped, while getEUQualifiedCertificateTypes
		// maps all of them; the statement info must be a SEQUENCE of OIDs, or getInstance throws.
		QCStatement qcStatement = getQCStatement(OID_QC_EXTENSION_CERTIFICATE_TYPE);
		if (qcStatement != null)
		{
			ASN1Encodable statementInfo = qcStatement.getStatementInfo();
			ASN1Sequence seq = ASN1Sequence.getInstance(statementInfo);
			ASN1Encodable objectAt = seq.getObjectAt(0);
			ASN1ObjectIdentifier oid = ASN1ObjectIdentifier.getInstance(objectAt);
			String id = oid.getId();
			return EUQualifiedCertificateType.getByOID(id);
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<EUQualifiedCertificateType> getEUQualifiedCertificateTypes()
	{
		// The result is never null: a missing statement gives an empty list, and an OID adds
		// whatever getByOID returns for it.
		List<EUQualifiedCertificateType> result = new ArrayList<>();
		QCStatement qcStatement = getQCStatement(OID_QC_EXTENSION_CERTIFICATE_TYPE);
		if (qcStatement != null)
		{
			ASN1Encodable statementInfo = qcStatement.getStatementInfo();
			ASN1Sequence seq = ASN1Sequence.getInstance(statementInfo);
			// The list follows the OID order inside the statement; for example, a sequence of two
			// type OIDs yields a two-element list in the same order.
			seq.forEach(x -> {
				ASN1ObjectIdentifier oid = ASN1ObjectIdentifier.getInstance(x);
				String id = oid.getId();
				EUQualifiedCertificateType t = EUQualifiedCertificateType.getByOID(id);
				result.add(t);
			});

		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ValidityModel getValidityModel()
	{
		// As with the other caches, a missing or unmatched extension leaves null, so the parse is
		// repeated on the next call.
		if (validityModel == null)
		{
			validityModel = getValidityModelInternal();
		}
		return validityModel;
	}

	private ValidityModel getValidityModelInternal()
	{
		// validity model extension, holding the OID of the chain or shell model
		byte[] validityModelBytes = getExtensionValue("1.3.6.1.4.1.8301.3.5");
		if (validityModelBytes != null)
		{
			ASN1Sequence sequence = null;

			try
			{
				// tag => ASN1OctetString
				ASN1OctetString instance = ASN1OctetString.getInstance(validityModelBytes);
				byte octets[] = instance.getOctets();
				sequence = ASN1Sequence.getInstance(octets);
			}
			catch (Exception e)
			{
				// Invalid tag ASN1OctetString, but is a valid Extension
				Extension ext = Extension.getInstance(validityModelBytes);
				sequence = ASN1Sequence.getInstance(ext.getExtnValue().getOctets());
			}
			// The first recognised model OID in the sequence decides the result; unrecognised
			// entries are skipped, and if none match, null is returned.
			for (ASN1Encodable e : sequence)
			{
				ASN1ObjectIdentifier id = ASN1ObjectIdentifier.getInstance(e);
				if (id.getId().equals("1.3.6.1.4.1.8301.3.5.1"))
				{
					return ValidityModel.CHAIN;
				}
				else if (id.getId().equals("1.3.6.1.4.1.8301.3.5.2"))
				{
					return ValidityModel.SHELL;
				}
			}
		}
		return null;
	}

}
