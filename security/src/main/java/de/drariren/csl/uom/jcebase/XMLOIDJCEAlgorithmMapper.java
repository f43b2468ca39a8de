package de.drariren.csl.uom.jcebase;

import de.drariren.csl.uom.CoreException;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** This class is a singleton utility class which provides support for mapping
 * between XML algorithm URIs and OIDs and JCE algorithm names.
 */
public final class XMLOIDJCEAlgorithmMapper
{
	private static final Logger LOGGER = LoggerFactory.getLogger(XMLOIDJCEAlgorithmMapper.class.getName());

	private static XMLOIDJCEAlgorithmMapper singleton = null;

	private Map<String, String> mappingXMLJCE;

	private Map<String, String> mappingJCEXML;

	private Map<String, String> mappingOIDJCE;

	private Map<String, String> mappingJCEOID;

	/**
	 * Keys are alternative OIDs and values are the primary OIDs they stand for. It is filled only
	 * when both OIDs are given to put.
	 */
	private Map<String, String> mappingOIDOID;

	private XMLOIDJCEAlgorithmMapper()
	{
		// The maps must exist before any register call, because put writes into them. The maps are
		// filled only during construction and are not changed afterwards.
		setupMaps();
		registerDigest();
		registerSignature();
		registerKeyTransport();
	}


	private void setupMaps()
	{
		mappingXMLJCE = new HashMap<>();
		mappingJCEXML = new HashMap<>();
		mappingOIDJCE = new HashMap<>();
		mappingJCEOID = new HashMap<>();
		mappingOIDOID = new HashMap<>();
	}


	private void registerDigest()
	{
		// The digest JCE names here serve as prefixes for the "withRSAandMGF1" names that getURI
		// builds. Renaming one of them breaks PSS lookups.
		put("RIPEMD160", "http://www.w3.org/2001/04/xmlenc#ripemd160", AlgorithmConstants.ID_DIGEST_RIPEMD160);
		put("SHA1", "http://www.w3.org/2000/09/xmldsig#sha1", AlgorithmConstants.ID_DIGEST_SHA1);
		put("SHA224", "http://www.w3.org/2001/04/xmldsig-more#sha224",
				AlgorithmConstants.ID_DIGEST_SHA2_224);
		put("SHA256", "http://www.w3.org/2001/04/xmlenc#sha256", AlgorithmConstants.ID_DIGEST_SHA2_256);
		put("SHA384", "http://www.w3.org/2001/04/xmldsig-more#sha384",
				AlgorithmConstants.ID_DIGEST_SHA2_384);
		put("SHA512", "http://www.w3.org/2001/04/xmlenc#sha512", AlgorithmConstants.ID_DIGEST_SHA2_512);
		put("SHA3-224", "http://www.w3.org/2007/05/xmldsig-more#sha3-224",
				AlgorithmConstants.ID_DIGEST_SHA3_224);
		put("SHA3-256", "http://www.w3.org/2007/05/xmldsig-more#sha3-256",
				AlgorithmConstants.ID_DIGEST_SHA3_256);
		put("SHA3-384", "http://www.w3.org/2007/05/xmldsig-more#sha3-384",
				AlgorithmConstants.ID_DIGEST_SHA3_384);
		put("SHA3-512", "http://www.w3.org/2007/05/xmldsig-more#sha3-512",
				AlgorithmConstants.ID_DIGEST_SHA3_512);
	}


	private void registerSignature()
	{
		put("RIPEMD160withRSA", "http://www.w3.org/2001/04/xmldsig-more#rsa-ripemd160",
			AlgorithmConstants.ID_SIGNATURE_RSA_RIPEMD160);
		put("RIPEMD160withECDSA", "http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160-ansi",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_RIPEMD160);
		put("RIPEMD160withCVC-ECDSA", "http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_RIPEMD160_CVC);

		put("SHA1withRSA", "http://www.w3.org/2000/09/xmldsig#rsa-sha1",
			AlgorithmConstants.ID_SIGNATURE_RSA_SHA1);
		// Entries with a null OID exist only in the XML maps, so mapJCEAlgorithmOID and
		// getCSLAlgorithmOID find no OID for them.
		put("SHA1withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha1-rsa-MGF1", null);
		put("SHA1withECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1-ansi",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA1);
		put("SHA1withCVC-ECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA1_CVC);
		put("SHA1withDSA", "http://www.w3.org/2000/09/xmldsig#dsa-sha1-ansi",
			AlgorithmConstants.ID_SIGNATURE_DSA_SHA1);
		put("SHA1withCVC-DSA", "http://www.w3.org/2000/09/xmldsig#dsa-sha1", null);

		put("SHA224withRSA", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha224",
			AlgorithmConstants.ID_SIGNATURE_RSA_SHA2_224);
		put("SHA224withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha224-rsa-MGF1", null);
		put("SHA256withRSA", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
			AlgorithmConstants.ID_SIGNATURE_RSA_SHA2_256);
		put("SHA256withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1", null);
		put("SHA384withRSA", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384",
			AlgorithmConstants.ID_SIGNATURE_RSA_SHA2_384);
		put("SHA384withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1", null);
		put("SHA512withRSA", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512",
			AlgorithmConstants.ID_SIGNATURE_RSA_SHA2_512);
		put("SHA512withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1", null);

		put("SHA224withECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224-ansi",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_224);
		// The second OID is an alternative that resolves to the same JCE name as the first.
		// Reverse lookups from the name always return the first OID.
		put("SHA224withCVC-ECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_224_CVC,
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_224_CVC_TA);
		put("SHA256withECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi",
				AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_256);
		put("SHA256withCVC-ECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_256_CVC,
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_256_CVC_TA);
		put("SHA384withECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384-ansi",
				AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_384);
		put("SHA384withCVC-ECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_384_CVC,
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_384_CVC_TA);
		put("SHA512withECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512-ansi",
				AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_512);
		put("SHA512withCVC-ECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_512_CVC,
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_512_CVC_TA);

		put("SHA256withDSA", "http://www.w3.org/2009/xmldsig11#dsa-sha256-ansi",
			AlgorithmConstants.ID_SIGNATURE_DSA_SHA2_256);
		put("SHA256withCVC-DSA", "http://www.w3.org/2009/xmldsig11#dsa-sha256", null);

		put("SHA3-224withRSA", "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-224",
			AlgorithmConstants.ID_SIGNATURE_RSA_SHA3_224);
		put("SHA3-224withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-224-rsa-MGF1", null);
		put("SHA3-256withRSA", "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-256",
			AlgorithmConstants.ID_SIGNATURE_RSA_SHA3_256);
		put("SHA3-256withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-256-rsa-MGF1", null);
		put("SHA3-384withRSA", "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-384",
			AlgorithmConstants.ID_SIGNATURE_RSA_SHA3_384);
		put("SHA3-384withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-384-rsa-MGF1", null);
		put("SHA3-512withRSA", "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-512",
			AlgorithmConstants.ID_SIGNATURE_RSA_SHA3_512);
		put("SHA3-512withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-512-rsa-MGF1", null);

		put("SHA3-224withECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224-ansi",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_224);
		put("SHA3-224withCVC-ECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_224_CVC);
		put("SHA3-256withECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256-ansi",
				AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_256);
		put("SHA3-256withCVC-ECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_256_CVC);
		put("SHA3-384withECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384-ansi",
				AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_384);
		put("SHA3-384withCVC-ECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_384_CVC);
		put("SHA3-512withECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512-ansi",
				AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_512);
		put("SHA3-512withCVC-ECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512",
			AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_512_CVC);
	}


	private void registerKeyTransport()
	{
		put("RSA/ECB/PKCS1Padding", "http://www.w3.org/2001/04/xmlenc#rsa-1_5",
				AlgorithmConstants.ID_KEYTRANSPORT_RSA_V1_5);
		// The OAEP variants have no OID here, so they can be mapped only between the XML URI and
		// the JCE name.
		put("RSA/NONE/OAEPWithSHA1AndMGF1Padding", "http://www.w3.org/2009/xmlenc11#mgf1sha1", null);
		put("RSA/NONE/OAEPWithSHA224AndMGF1Padding", "http://www.w3.org/2009/xmlenc11#mgf1sha224", null);
		put("RSA/NONE/OAEPWithSHA256AndMGF1Padding", "http://www.w3.org/2009/xmlenc11#mgf1sha256", null);
		put("RSA/NONE/OAEPWithSHA384AndMGF1Padding", "http://www.w3.org/2009/xmlenc11#mgf1sha384", null);
		put("RSA/NONE/OAEPWithSHA512AndMGF1Padding", "http://www.w3.org/2009/xmlenc11#mgf1sha512", null);
	}


	private void put(String jce, String algoId, String oid)
	{
		put(jce, algoId, oid, null);
	}


	/**
	 * Registers one algorithm in both directions. A null URI leaves the XML maps untouched, and a
	 * null OID leaves the OID maps untouched. The alternative OID is recorded only when a primary
	 * OID exists. A later call with the same key replaces the earlier value.
	 */
	private void put(String jce, String algoId, String oid, String alternativeOID)
	{
		if (algoId != null) {
			mappingXMLJCE.put(algoId, jce);
			mappingJCEXML.put(jce, algoId);
		}
		if (oid != null) {
			mappingOIDJCE.put(oid, jce);
			mappingJCEOID.put(jce, oid);
			if (alternativeOID != null) {
				// Maps the alternative OID to the primary OID, not to a JCE name. Lookups
				// therefore need two steps: from the alternative OID to the primary OID, then to
				// the name.
				mappingOIDOID.put(alternativeOID, oid);
			}
		}
	}


	/** Returns the single instance of {@link XMLOIDJCEAlgorithmMapper} and
	 * creates it if necessary.
	 *
	 * @return The single instance of this class.
	 */
	public static synchronized XMLOIDJCEAlgorithmMapper getMapper()
	{
		// The instance is created lazily under the class lock. Every caller receives the same
		// fully populated instance.
		if (singleton == null) {
			singleton = new XMLOIDJCEAlgorithmMapper();
		}
		return singleton;
	}


	/** Mappes the XML algorithm URI to the matching provider specific JCE algorithm name.
	 *
	 * @param xmlAlgorithmURI contains the XMLDSIG / XMLENC algorithm URI.
	 * @return the matching provider specific JCE algorithm name, <code>null</code> if none is found
	 */
	public String mapXMLAlgorithmJCE(String xmlAlgorithmURI)
	{
		return mappingXMLJCE.get(xmlAlgorithmURI);
	}


	/** Mappes the algorithm name to the matching XML algorithm identifier.
	 *
	 * @param jceAlgorithmName contains the provider specific JCE algorithm name.
	 * @return the matching XML algorithm identifier, <code>null</code> if none is found
	 */
	public String mapJCEAlgorithmXML(String jceAlgorithmName)
	{
		return mappingJCEXML.get(jceAlgorithmName);
	}


	/** Mappes the OID algorithm identifier to the matching provider specific JCE algorithm name.
	 *
	 * @param algorithmOID contains the OID algorithm identifier.
	 * @return the matching provider specific JCE algorithm name, <code>null</code> if none is found
	 */
	public String mapOIDAlgorithmJCE(String algorithmOID)
	{
		String result = mappingOIDJCE.get(algorithmOID);
		if (result == null) {
			// This is a fallback through the alternative-OID map. An OID that is absent from both
			// maps makes the inner get return null, and the outer get on null also yields null,
			// because no null key is ever stored.
			result = mappingOIDJCE.get(mappingOIDOID.get(algorithmOID));
		}
		return result;
	}


	/** Mappes the algorithm name to the matching OID algorithm identifier.
	 *
	 * @param jceAlgorithmName contains the provider specific JCE algorithm name.
	 * @return the matching OID algorithm identifier, <code>null</code> if none is found
	 */
	public String mapJCEAlgorithmOID(String jceAlgorithmName)
	{
		return mappingJCEOID.get(jceAlgorithmName);
	}


	/** Mappes the OID algorithm identifier to the matching XML algorithm URI.
	 *
	 * @param algorithmOID contains the OID algorithm identifier.
	 * @return the matching XML algorithm URI, <code>null</code> if none is found
	 */
	public String mapOIDAlgorithmXML(String algorithmOID)
	{
		// Both primary and alternative OIDs are resolved here, in the same way as in
		// mapOIDAlgorithmJCE.
		String jce = mapOIDAlgorithmJCE(algorithmOID);
		if (jce == null) {
			return null;
		}
		String result = mappingJCEXML.get(jce);
		if (result == null) {
			// The recursion uses the alternative-map entry for this OID. Because primary OIDs are
			// not keys of that map, this call normally receives null and returns null.
			result = mapOIDAlgorithmXML(mappingOIDOID.get(algorithmOID));
		}
		return result;
	}


	/** Mappes the XML algorithm URI to the matching OID algorithm identifier.
	 *
	 * @param xmlAlgorithmURI The XML algorithm URI.
	 * @return the matching OID algorithm identifier, <code>null</code> if none is found
	 */
	public String mapXMLAlgorithmOID(String xmlAlgorithmURI)
	{
		// Only primary OIDs are returned; alternative OIDs are never produced by this lookup.
		String jce = mappingXMLJCE.get(xmlAlgorithmURI);
		if (jce == null) {
			return null;
		}
		return mappingJCEOID.get(jce);
	}


	/** Returns a {@link AlgorithmIdentifier} for the given message digest algorithm OID.
	 * The parameters are set to ASN.1 NULL.
	 *
	 * @param algorithmOID The message digest algorithm OID.
	 * @return The matching {@link AlgorithmIdentifier}
	 */
	public AlgorithmIdentifier getAlgorithmIdentifier(String algorithmOID)
	{
		// DER NULL parameters are written explicitly rather than left absent.
		return getAlgorithmIdentifier(algorithmOID, DERNull.INSTANCE);
	}


	/** Returns a {@link AlgorithmIdentifier} for the given algorithm OID.
	 *
	 * @param signatureAlgorithmOID The algorithm OID of the signature / digest algorithm.
	 * @param signatureAlgorithmParameters The byte encoded algorithm parameters.
	 * @return The matching {@link AlgorithmIdentifier}
	 */
	public AlgorithmIdentifier getAlgorithmIdentifier(String signatureAlgorithmOID, byte[] signatureAlgorithmParameters)
	{
		return new AlgorithmIdentifier(new ASN1ObjectIdentifier(signatureAlgorithmOID),
				signatureAlgorithmParameters == null || signatureAlgorithmParameters.length == 0 ? null : ASN1Sequence.getInstance(signatureAlgorithmParameters));
	}


	/** Returns a {@link AlgorithmIdentifier} for the given algorithm OID.
	 *
	 * @param signatureAlgorithmOID The OID of the signature / digest algorithm
	 * @param encodable maybe <code>null</code> or the ASN1Encodable containing the algorithm parameters
	 * @return The matching {@link AlgorithmIdentifier}
	 */
	public AlgorithmIdentifier getAlgorithmIdentifier(String signatureAlgorithmOID, ASN1Encodable encodable)
	{
		return new AlgorithmIdentifier(new ASN1ObjectIdentifier(signatureAlgorithmOID), encodable);
	}


	/** Return the signature / digest algorithm URI for the AlgorithmIdentifier used in CMS, X.509, etc.
	 *
	 * @param signatureAlgorithmIdentifier Must be a {@link AlgorithmIdentifier} containing the algorithm OID and its parameters
	 * @return the algorithm URI
	 * @throws CoreException thrown in case the algorithm parameters are not supported.
	 */
	public String getURI(AlgorithmIdentifier signatureAlgorithmIdentifier) throws CoreException
	{
		ASN1ObjectIdentifier sigAlgOID = signatureAlgorithmIdentifier.getAlgorithm();
		ASN1Encodable sigAlgParams = signatureAlgorithmIdentifier.getParameters();

		// Absent parameters and an explicit ASN.1 NULL are treated alike. The algorithm is then
		// identified by its OID alone, with the same alternative-OID fallback as
		// mapOIDAlgorithmJCE.
		if (sigAlgParams == null || DERNull.INSTANCE.equals(sigAlgParams))
		{
			// This repeats the lookup in mapOIDAlgorithmJCE, including the fallback to the
			// alternative OID.
			String jce = mappingOIDJCE.get(signatureAlgorithmIdentifier.getAlgorithm().getId());
			if (jce == null) {
				jce = mappingOIDJCE.get(mappingOIDOID.get(signatureAlgorithmIdentifier.getAlgorithm().getId()));
			}
			return mappingJCEXML.get(jce);
		}
		else if (PKCSObjectIdentifiers.id_RSASSA_PSS.equals(sigAlgOID))
		{
			// RSASSA-PSS: the URI is derived from the digest algorithm in the parameters
			AlgorithmIdentifier digestAlgorithmIdentifier = new DefaultDigestAlgorithmIdentifierFinder()
					.find(signatureAlgorithmIdentifier);
			// The digest OID from the PSS parameters is looked up as a digest entry, and its JCE
			// name becomes the prefix of the MGF1 name. For example, a SHA-256 digest gives
			// "SHA256", then "SHA256withRSAandMGF1", then its xmldsig-more URI. An unmapped digest
			// gives the string "nullwithRSAandMGF1", so the result is null rather than an
			// exception.
			return mappingJCEXML.get(mappingOIDJCE.get(digestAlgorithmIdentifier.getAlgorithm().getId()) + "withRSAandMGF1");
		}

		// Any other parameters on any other OID are rejected rather than ignored.
		throw new CoreException("not supported algorithm parameters: " + sigAlgParams);
	}


	/** Mappes the given algorithm identifier to the matching provider specific JCE algorithm name.
	 *
	 * @param algorithm The algorithm identifier to map
	 * @return the provider specific JCE algorithm name, the given algorithm if none is found
	 */
	public static String getCSLAlgorithmJCE(String algorithm)
	{
		return getCSLAlgorithmJCE(algorithm, false);
	}


	/** Mappes the given algorithm identifier to the matching provider specific JCE algorithm name.
	 *
	 * @param algorithm The algorithm identifier to map
	 * @param digest Whether to return the "hashedWith" form of the algorithm name
	 * @return the provider specific JCE algorithm name, the given algorithm if none is found
	 */
	public static String getCSLAlgorithmJCE(String algorithm, boolean digest)
	{
		XMLOIDJCEAlgorithmMapper mapper = XMLOIDJCEAlgorithmMapper.getMapper();
		String result = mapper.mapOIDAlgorithmJCE(algorithm);
		// The input is tried as an OID first and then as an XML URI. If neither matches, the input
		// itself is returned, so callers never get null for non-null input.
		if (result == null || result.isEmpty()) {
			result = mapper.mapXMLAlgorithmJCE(algorithm);
		}
		if (result == null || result.isEmpty()) {
			LOGGER.debug("algorithm not mapped to JCE: {}", algorithm);
			result = algorithm;
		}
		// Turns every "with" into "hashedWith", so "SHA256withRSA" becomes "SHA256hashedWithRSA".
		// The check for an existing "hashedWith" keeps a repeated call from producing
		// "hashedhashedWith". Digest names contain no "with" and pass through unchanged.
		if (digest) {
			if (result != null && !result.contains("hashedWith") && result.contains("with")) {
				result = result.replace("with", "hashedWith");
			}
		}
		return result;
	}


	/** Mappes the given algorithm identifier to the matching XML algorithm URI.
	 *
	 * @param algorithm The algorithm identifier to map
	 * @return the matching XML algorithm URI, the given algorithm if none is found
	 */
	public static String getCSLAlgorithmURI(String algorithm)
	{
		XMLOIDJCEAlgorithmMapper mapper = XMLOIDJCEAlgorithmMapper.getMapper();
		String result = mapper.mapOIDAlgorithmXML(algorithm);
		if (result == null || result.isEmpty()) {
			result = mapper.mapJCEAlgorithmXML(algorithm);
			// A name in the "hashedWith" form produced by getCSLAlgorithmJCE is mapped back to the
			// plain "with" form before it is retried.
			if ((result == null || result.isEmpty())
					&& algorithm != null && algorithm.contains("hashedWith")) {
				result = mapper.mapJCEAlgorithmXML(algorithm.replace("hashedWith", "with"));
			}
		}
		if (result == null || result.isEmpty()) {
			LOGGER.debug("algorithm not mapped to URI: {}", algorithm);
			result = algorithm;
		}
		return result;
	}


	/** Mappes the given algorithm identifier to the matching OID algorithm identifier.
	 *
	 * @param algorithm The algorithm identifier to map
	 * @return the matching OID algorithm identifier, the given algorithm if none is found
	 */
	public static String getCSLAlgorithmOID(String algorithm)
	{
		XMLOIDJCEAlgorithmMapper mapper = XMLOIDJCEAlgorithmMapper.getMapper();
		// The input is tried as an XML URI, then as a JCE name, then as a "hashedWith" name. The
		// input itself is returned when none of these match.
		String result = mapper.mapXMLAlgorithmOID(algorithm);
		if (result == null || result.isEmpty()) {
			result = mapper.mapJCEAlgorithmOID(algorithm);
			if ((result == null || result.isEmpty())
					&& algorithm != null && algorithm.contains("hashedWith")) {
				result = mapper.mapJCEAlgorithmOID(algorithm.replace("hashedWith", "with"));
			}
		}
		if (result == null || result.isEmpty()) {
			LOGGER.debug("algorithm not mapped to OID: {}", algorithm);
			result = algorithm;
		}
		return result;
	}
}
