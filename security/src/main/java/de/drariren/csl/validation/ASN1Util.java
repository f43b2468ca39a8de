package de.drariren.csl.validation;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.tsp.ESSCertID;
import de.dalrefen.ci.asn1.tsp.SigningCertificate;
import de.dalrefen.ci.asn1.x509.IssuerSerial;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.CertificateReference;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Static utility class to process ASN.1 structures.
 */
public class ASN1Util {

	/**
	 * Creates {@link CertificateReference}s from the {@link ESSCertID}s of the given
	 * {@link SigningCertificate}. The digest algorithm is looked up via the given
	 * <code>algorithmManager</code>.
	 *
	 * @return the created references, or <code>null</code> if none could be created
	 */
	public static List<CertificateReference> createCertificateReferences(
			SigningCertificate signingCertificateAttribute, AlgorithmManager algorithmManager) {
		// This stays null until the first reference is created. Callers get null, never an empty
		// list, when the attribute, its cert IDs or every entry yields nothing.
		List<CertificateReference> references = null;
		if(signingCertificateAttribute != null) {
			List<ESSCertID> certIDs = signingCertificateAttribute.getCertIDs();
			if(certIDs != null) {
				for(ESSCertID cert : certIDs) {
					CertificateReference ref = createCertificateReference(cert, algorithmManager);
					// Entries without a hash or algorithm identifier are skipped silently.
					if(ref != null) {
						if(references == null) {
							references = new ArrayList<CertificateReference>();
						}
						references.add(ref);
					}
				}
			}
		}
		return references;
	}

	/**
	 * Creates a {@link CertificateReference} from the given {@link ESSCertID}. The digest algorithm is
	 * looked up via the given <code>algorithmManager</code>.
	 *
	 * @return the created reference, or <code>null</code> if hash or algorithm identifier are missing
	 */
	public static CertificateReference createCertificateReference(ESSCertID cert, AlgorithmManager algorithmManager) {
		AlgorithmIdentifier algorithm = cert.getAlgorithmIdentifier();
		// getCertHash() is called without a check, so the cert must carry a hash object; only its
		// octets may be null.
		byte[] data = cert.getCertHash().getOctets();
		IssuerSerial issuer = cert.getIssuerSerial();
		String issuerName = null;
		BigInteger issuerSerial = null;
		// IssuerSerial is optional. Without it, the reference carries a null issuer name and
		// serial.
		if(issuer != null) {
			issuerName = issuer.getName().getName();
			issuerSerial = issuer.getSerialnumber().getValue();
		}
		if(data != null && algorithm != null) {
			// The lookup uses the JCA name and the OID; no URL is passed.
			DigestAlgorithm digestAlgorithm = algorithmManager.getDigestAlgorithmByJcaOidOrUrl(
					algorithm.getJCAName(), algorithm.getOID().getOID(), null);
			return new CertificateReferenceImpl(digestAlgorithm, data, issuerName, issuerSerial, null);
		} else {
			return null;
		}
	}
}
