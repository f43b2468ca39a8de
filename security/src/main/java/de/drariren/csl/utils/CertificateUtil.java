/*
 * Extracts X.509 extension contents from certificates and renders raw certificate bytes as wrapped
 * hex text. The QC statement and certificate policy extensions are decoded with the de.dalrefen.ci
 * ASN.1 reader, and extended key usage is decoded with BouncyCastle. Each value from
 * getExtensionValue is still wrapped in a DER OCTET STRING, so that wrapper is always unwrapped
 * first. A missing extension and a parse failure both return null.
 */
package de.drariren.csl.utils;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.PolicyInformation;
import de.dalrefen.ci.asn1.x509.QCStatement;

import jakarta.xml.bind.DatatypeConverter;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(CertificateUtil.class);

	public List<QCStatement> getQCStatements(final X509Certificate cert)
	{
		@SuppressWarnings("deprecation")
		byte[] qcStatementBytes = cert.getExtensionValue(OID.PKIX_EXT_QC_STATEMENT);
		if (qcStatementBytes != null)
		{

			try
			{
				// first parse octet string
				OCTETSTRING os = new OCTETSTRING(Run.create(new BSource(qcStatementBytes)));
				Run run = Run.create(new BSource(os.getOctets()));
				// skip general sequence header
				run.next();
				List<QCStatement> qcStatements = new ArrayList<>();
				// The end offset comes from the outer sequence length, and each QCStatement
				// constructor advances the run until that offset is reached, so an empty sequence
				// yields an empty list rather than null.
				int end = run.pos() + run.readLength();
				while (run.pos() < end)
				{
					QCStatement statement = new QCStatement(run);
					qcStatements.add(statement);
				}
				return qcStatements;
			}
			catch (ParseException e)
			{
				LOGGER.error("Can't parse qc statement in certificate", e);
			}
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	public List<PolicyInformation> getCertificatePolicies(final X509Certificate cert)
	{
		byte[] certificatePoliciesBytes = cert.getExtensionValue(OID.CERT_EXTENSION_CERT_POLICIES);
		if (certificatePoliciesBytes == null)
		{
			// The obsolete policies extension is read only when the current one is absent; if both
			// are present, the current one wins.
			certificatePoliciesBytes = cert.getExtensionValue(OID.CERT_EXTENSION_CERT_POLICIES_OBSOLETE);
		}
		if (certificatePoliciesBytes != null)
		{

			try
			{
				// first parse octet string
				OCTETSTRING os = new OCTETSTRING(Run.create(new BSource(certificatePoliciesBytes)));
				Run run = Run.create(new BSource(os.getOctets()));
				// skip general sequence header
				run.next();
				List<PolicyInformation> policyInformations = new ArrayList<>();
				int end = run.pos() + run.readLength();
				while (run.pos() < end)
				{
					PolicyInformation pi = new PolicyInformation(run);
					policyInformations.add(pi);
				}
				return policyInformations;
			}
			catch (ParseException e)
			{
				// Unlike the QC statement parser, the exception is not passed to the logger here,
				// so the cause is not logged.
				LOGGER.error("Can't parse policy information");
			}
		}
		return null;
	}

	public ExtendedKeyUsage getExtendedKeyUsage(final X509Certificate cert)
	{
		byte[] extensionValue = cert.getExtensionValue(OID.CERT_EXTENSION_EXT_KEY_USAGE);
		if (extensionValue == null)
		{
			return null;
		}
		try
		{
			ASN1OctetString octet = ASN1OctetString.getInstance(extensionValue);
			// Malformed encodings surface as IllegalArgumentException and are reported as null,
			// the same as a missing extension.
			return ExtendedKeyUsage.getInstance(octet.getOctets());
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	public String getFormattedCertDataString(final byte[] certBytes)
	{
		StringBuilder sb = new StringBuilder();
		if (certBytes != null && certBytes.length != 0)
		{
			String certData = DatatypeConverter.printHexBinary(certBytes);
			// Splits the uppercase hex into lines of 80 characters, each ending in a newline; for
			// example, 50 bytes give 100 hex characters, written as one line of 80 and one of 20.
			// Null or empty input returns an empty string.
			for (int i = 0; (i * 80) < certData.length(); i++)
			{
				sb.append(certData.substring(i * 80, Math.min((i * 80) + 80, certData.length())));
				sb.append('\n');
			}
		}
		
				
		return sb.toString();
	}
}
