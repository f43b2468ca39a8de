/*
 * Implements AlgorithmManager by passing each lookup to the static AlgorithmService registry,
 * adding only fallback order and selection on top. Single-key lookups pass straight through,
 * except signature OID lookups, which can return several algorithms and are narrowed to the first.
 * The combined Jca/Oid/Url lookups try the JCA name, then the OID, then the URI, and stop at the
 * first non-null hit. getSignatureAlgorithm turns an ASN.1 AlgorithmIdentifier into exactly one
 * algorithm and rebuilds an RSASSA-PSS algorithm from the hash named in its parameters.
 */
package de.drariren.csl.uom.core;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmImpl;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.RSASSAPSSparams;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class AlgorithmServiceFacade implements AlgorithmManager
{

	/**
	 * Compared against the identifier's algorithm OID in getSignatureAlgorithm, and also used as
	 * the key for the PSS padding lookup.
	 */
	public static final String ID_RSASSA_PSS_OID = "1.2.840.113549.1.1.10";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SignatureAlgorithm getSignatureAlgorithmByJCAName(final String jcaName)
	{
		return AlgorithmService.getSignatureForJCAName(jcaName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SignatureAlgorithm getSignatureAlgorithmByOID(final String oid)
	{
		// A null list and an empty list both yield null here; with several matches the registry's
		// first entry wins, so the registry's ordering decides the result.
		List<SignatureAlgorithm> signatureForOID = AlgorithmService.getSignatureForOID(oid);
		if (signatureForOID != null && !signatureForOID.isEmpty())
		{
			return signatureForOID.get(0);
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SignatureAlgorithm getSignatureAlgorithmByURI(final String url)
	{
		return AlgorithmService.getSignatureForURI(url);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SignatureAlgorithm getSignatureAlgorithmByJcaOidOrUrl(final String jcaName, final String oid, final String url)
	{
		// Each key is skipped when null, and a non-null key that finds nothing falls through to
		// the next; for example, an unknown JCA name with a known OID returns the OID match.
		if (jcaName != null)
		{
			SignatureAlgorithm algorithm = AlgorithmService.getSignatureForJCAName(jcaName);
			if (algorithm != null)
			{
				return algorithm;
			}
		}

		List<SignatureAlgorithm> algorithms = null;
		if (oid != null)
		{
			algorithms = AlgorithmService.getSignatureForOID(oid);
		}
		if (algorithms != null && algorithms.size() > 0)
		{
			return algorithms.get(0);
		}

		// The URI is the last resort, so its lookup result, null included, is returned as is.
		if (url != null)
		{
			return AlgorithmService.getSignatureForURI(url);
		}

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DigestAlgorithm getDigestAlgorithmByJCAName(final String jcaName)
	{
		return AlgorithmService.getDigestForJCAName(jcaName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DigestAlgorithm getDigestAlgorithmByOID(final String oid)
	{
		return AlgorithmService.getDigestForOID(oid);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DigestAlgorithm getDigestAlgorithmByURL(final String url)
	{
		return AlgorithmService.getDigestForURI(url);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DigestAlgorithm getDigestAlgorithmByJcaOidOrUrl(final String jcaName, final String oid,
																final String url)
	{
		// Uses the same JCA, OID, URI precedence as the signature variant, but digest OID lookups
		// return a single algorithm, so no list selection is needed.
		DigestAlgorithm algorithm = null;

		if (jcaName != null)
		{
			algorithm = AlgorithmService.getDigestForJCAName(jcaName);
		}
		if (algorithm == null && oid != null)
		{
			algorithm = AlgorithmService.getDigestForOID(oid);
		}
		if (algorithm == null && url != null)
		{
			algorithm = AlgorithmService.getDigestForURI(url);
		}
		return algorithm;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<SignatureAlgorithm> getSignatureAlgorithmsByOID(final String oid)
	{
		// Returns the registry's full list without filtering, unlike getSignatureAlgorithmByOID
		// and getSignatureAlgorithm.
		return AlgorithmService.getSignatureForOID(oid);
	}

	/**
	 * Returns a signature algorithm instance for the given signatureAlgorithmIdentifier. For signature algorithms without
	 * parameters exactly one matching algorithm is expected. <br/>
	 * For RSASSA-PSS the algorithm depends on the digest algorithm parameter.<br />
	 * For all other parameters an exception is thrown.
	 * 
	 * @throws CoreException
	 *             if the signatureAlgorithmIdentifier can not be transformed to a signature algorithm
	 */
	@Override
	public SignatureAlgorithm getSignatureAlgorithm(AlgorithmIdentifier signatureAlgorithmIdentifier)
			throws CoreException
	{
		if (signatureAlgorithmIdentifier == null)
			throw new CoreException("signature algorithm identifier can not be null");

		String sigAlgOID = signatureAlgorithmIdentifier.getAlgorithm().getId();
		List<SignatureAlgorithm> signatureAlgorithms = AlgorithmService.getSignatureForOID(sigAlgOID);

		if (signatureAlgorithms.isEmpty())
			throw new CoreException("no signature algorithm found for OID: " + sigAlgOID);

		List<SignatureAlgorithm> tmpSignatureAlgorithms = new ArrayList<SignatureAlgorithm>();
		// Only SignatureAlgorithmImpl entries are kept, so other SignatureAlgorithm
		// implementations registered under the same OID are never returned; if none remain, the
		// lookup fails just as for an unknown OID.
		for (SignatureAlgorithm signatureAlgorithm : signatureAlgorithms)
		{
			if (signatureAlgorithm instanceof SignatureAlgorithmImpl)
				tmpSignatureAlgorithms.add(signatureAlgorithm);
		}
		signatureAlgorithms = tmpSignatureAlgorithms;

		if (signatureAlgorithms.isEmpty())
			throw new CoreException("no signature algorithm found for OID: " + sigAlgOID);

		SignatureAlgorithm signatureAlgorithm = signatureAlgorithms.get(0);
		ASN1Encodable sigAlgParams = signatureAlgorithmIdentifier.getParameters();

		// An absent parameter field and an explicit ASN.1 NULL are treated alike as no parameters.
		if (sigAlgParams != null && !(sigAlgParams instanceof DERNull))
		{
			if (!signatureAlgorithm.getBaseAlgorithm().equals(SignatureAlgorithmBase.RSA))
				throw new CoreException("parameters not supported for base algorithm: "
						+ signatureAlgorithm.getBaseAlgorithm());
			// only RSA-SSA-PSS

			if (!ID_RSASSA_PSS_OID.equals(sigAlgOID))
				throw new CoreException("parameters not supported for algorithm: " + sigAlgOID + "("
						+ signatureAlgorithm.getName() + ")");

			// Only the hash field of the parsed parameters feeds the rebuilt algorithm, which
			// combines RSA, that digest and the padding registered under the PSS OID.
			RSASSAPSSparams rsaParams = null;
			try
			{
				// The parameters are re-encoded to bytes and parsed as RSASSAPSSparams; an
				// encoding failure becomes a CoreException with the IOException as cause.
				rsaParams = RSASSAPSSparams.getInstance(sigAlgParams.toASN1Primitive().getEncoded());
			}
			catch (IOException e)
			{
				throw new CoreException("failed to parse RSASSA PSS parameters", e);
			}

			// Hash
			DigestAlgorithm digestAlgorithm = AlgorithmService.getDigestForOID(rsaParams.getHashAlgorithm()
																							.getAlgorithm()
																							.getId());

			// Padding
			PaddingAlgorithm padding = AlgorithmService.getPaddingForOID(ID_RSASSA_PSS_OID);

			// Combine
			signatureAlgorithm = AlgorithmService.getSignature(SignatureAlgorithmBase.RSA,
																digestAlgorithm,
																padding,
																null);
		}
		else
		{
			// Without parameters nothing can choose among several candidates, so more than one
			// remaining match is an error rather than falling back to the first.
			if (signatureAlgorithms.size() != 1)
				throw new CoreException("multiple signature algorithms found for OID: " + sigAlgOID);
		}

		return signatureAlgorithm;
	}

}
