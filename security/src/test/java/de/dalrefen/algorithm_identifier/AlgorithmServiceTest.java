/*
 * Checks the registry behind AlgorithmService: lookups of signature, digest and padding entries by
 * JCA name, URI, name and OID, and the combination of a base algorithm, digest and padding into
 * one signature entry. It also parses an RSASSA-PSS identifier whose parameters pick the digest.
 * Every lookup goes through static methods, so all tests share one registry and compare the
 * entries it returns with assertEquals.
 */
package de.dalrefen.algorithm_identifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.algorithm_identifier.gen.AbstractAlgorithm;
import de.dalrefen.algorithm_identifier.gen.AliasImpl;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.algorithm_identifier.impl.AlgorithmAliasFactory;
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSASSAPSSparams;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.junit.jupiter.api.Test;

class AlgorithmServiceTest {

	@Test
	void looksUpAlgorithmsByEachIdentifier() {
		SignatureAlgorithm rsa = AlgorithmService.getSignatureForJCAName("SHA256withRSA");
		// The same entry answers to its OID, its digest's URI and its XML signature URI, so a
		// lookup by any of these keys yields an equal object.
		assertEquals("1.2.840.113549.1.1.11", rsa.getOID());
		assertEquals("http://www.w3.org/2001/04/xmlenc#sha256", rsa.getDigestAlgorithm().getURI());
		assertEquals(SignatureAlgorithmBase.RSA, rsa.getBaseAlgorithm());
		assertEquals(rsa, AlgorithmService.getSignatureForURI("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256"));

		DigestAlgorithm sha256 = AlgorithmService.getDigestForName("SHA256");
		assertEquals(256, sha256.getDigestSize());
		assertEquals(sha256, AlgorithmService.getDigestForOID("2.16.840.1.101.3.4.2.1"));
		// alias entry: other JCA name, everything else from the referenced digest
		DigestAlgorithm alias = AlgorithmService.getDigestForJCAName("SHA256");
		assertEquals("SHA256", alias.getJCAName());
		assertEquals(sha256.getOID(), alias.getOID());
		assertEquals(256, alias.getDigestSize());

		assertEquals(2, AlgorithmService.getAllPadding().size());
		// An unknown OID yields null from the digest lookup, while the signature lookup by OID
		// returns an empty result even for a null key.
		assertNull(AlgorithmService.getDigestForOID("1.2.3.4"));
		assertTrue(AlgorithmService.getSignatureForOID(null).isEmpty());
	}

	@Test
	void combinesSignatureFromPartsAndFromPssParameters() throws Exception {
		DigestAlgorithm sha256 = AlgorithmService.getDigestForOID("2.16.840.1.101.3.4.2.1");
		PaddingAlgorithm pss = AlgorithmService.getPaddingForOID("1.2.840.113549.1.1.10");
		SignatureAlgorithm sig = AlgorithmService.getSignature(SignatureAlgorithmBase.RSA, sha256, pss, null);
		assertEquals("SHA256withRSAandMGF1", sig.getJCAName());
		// The registry holds no ECDSA entry with PSS padding, so this combination yields null
		// rather than throwing.
		assertNull(AlgorithmService.getSignature(SignatureAlgorithmBase.ECDSA, sha256, pss, null));

		// RSASSA-PSS identifier as written by BouncyCastle: the parameters select the digest
		AlgorithmIdentifier hash = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE);
		// Salt length 32 with the default trailer, and MGF1 over the same SHA-256 digest; the
		// parser must map this identifier to the same entry as the combination built above.
		RSASSAPSSparams params = new RSASSAPSSparams(hash,
				new AlgorithmIdentifier(PKCSObjectIdentifiers.id_mgf1, hash),
				new org.bouncycastle.asn1.ASN1Integer(32), RSASSAPSSparams.DEFAULT_TRAILER_FIELD);
		byte[] der = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_RSASSA_PSS, params).getEncoded();
		de.dalrefen.ci.asn1.AlgorithmIdentifier parsed = new de.dalrefen.ci.asn1.AlgorithmIdentifier(
				Run.create(new BSource(der)));
		assertEquals(sig, parsed.getAlgorithm());
		assertEquals("SHA256withRSAandMGF1", parsed.getJCAName());
		assertFalse(parsed.getAlgorithmName().isEmpty());
	}

	@Test
	void combinesSignatureFromDigestAliasWithItsOwnOid() {
		AliasImpl aliasImpl = new AliasImpl();
		aliasImpl.setOID("1.2.3.4");
		// The alias carries its own OID, yet combining it with RSA and PKCS1 still finds the plain
		// SHA256withRSA entry, so the combination follows the referenced digest.
		aliasImpl.setRef((AbstractAlgorithm) AlgorithmService.getDigestForName("SHA256"));
		DigestAlgorithm alias = (DigestAlgorithm) AlgorithmAliasFactory.create(aliasImpl);
		PaddingAlgorithm pkcs1 = AlgorithmService.getPaddingForName("PKCS1");
		assertEquals(AlgorithmService.getSignatureForJCAName("SHA256withRSA"),
				AlgorithmService.getSignature(SignatureAlgorithmBase.RSA, alias, pkcs1, null));
	}
}
