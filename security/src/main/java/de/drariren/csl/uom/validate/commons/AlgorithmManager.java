package de.drariren.csl.uom.validate.commons;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.uom.CoreException;

import java.util.List;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * Looks up signature and digest algorithms by JCA name, OID or URI, the three naming schemes the
 * algorithm entries are keyed by.
 */
public interface AlgorithmManager {
	/**
	 * returns the signature algorithm by its JCA signature algorithm name: SHA256WITHECDSA
	 * 
	 * @param jcaName
	 * @return
	 */
	public SignatureAlgorithm getSignatureAlgorithmByJCAName(String jcaName);

	/**
	 * Returns the signature algorithm by its OID: 1.2.840.10045.4.3.2
	 * 
	 * @param oid
	 * @return
	 */
	public SignatureAlgorithm getSignatureAlgorithmByOID(String oid);

	/**
	 * Returns the signature algorithms by its OID: 1.2.840.10045.4.3.2. There might be various matches of entries that have the same OID like:
	 * 
	 * - SHA256withECDSA / shas256withECDSA_plain
	 * 
	 * @param oid
	 * @return
	 */
	public List<SignatureAlgorithm> getSignatureAlgorithmsByOID(String oid);

	/**
	 * Returns the signature algorithm by its URI: http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256
	 * 
	 * @param uri
	 * @return
	 */
	public SignatureAlgorithm getSignatureAlgorithmByURI(String uri);

	/**
	 * Takes one identifier per naming scheme, so a caller can pass whichever form a document
	 * supplied.
	 */
	public SignatureAlgorithm getSignatureAlgorithmByJcaOidOrUrl(String jcaName, String oid, String url);

	public DigestAlgorithm getDigestAlgorithmByJCAName(String jcaName);

	public DigestAlgorithm getDigestAlgorithmByOID(String oid);

	public DigestAlgorithm getDigestAlgorithmByURL(String url);

	public DigestAlgorithm getDigestAlgorithmByJcaOidOrUrl(String jcaName, String oid, String url);

	/**
	 * Resolves a BouncyCastle AlgorithmIdentifier directly; resolution problems surface as
	 * CoreException rather than a null return.
	 */
	public SignatureAlgorithm getSignatureAlgorithm(AlgorithmIdentifier sigAlgId) throws CoreException;

}
