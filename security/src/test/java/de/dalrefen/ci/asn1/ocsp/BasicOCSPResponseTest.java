/*
 * Builds a signed basic OCSP response with BouncyCastle whose responder is named by key hash, and
 * checks that BasicOCSPResponse finds the matching certificate among those embedded in the
 * response.
 */
package de.dalrefen.ci.asn1.ocsp;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.Test;

class BasicOCSPResponseTest {

	@Test
	void findsResponderCertificateByKeyHash() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair keyPair = kpg.generateKeyPair();
		X500Name name = new X500Name("CN=Test OCSP,O=Example,C=DE");
		// Milliseconds are dropped, e.g. 1_700_000_000_123 becomes 1_700_000_000_000, so the times
		// written into the certificate and the response hold whole seconds.
		Date now = new Date((System.currentTimeMillis() / 1000) * 1000);
		ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
		X509CertificateHolder cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, now,
				new Date(now.getTime() + 24L * 3600 * 1000), name, keyPair.getPublic()).build(signer);
		DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();

		// The responder ID is the SHA-1 hash of the certificate's public key rather than its name,
		// so the parser has to match by key hash to find the certificate.
		BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(
				new RespID(cert.getSubjectPublicKeyInfo(), digests.get(CertificateID.HASH_SHA1)));
		builder.addResponse(new CertificateID(digests.get(CertificateID.HASH_SHA1), cert, BigInteger.ONE),
				CertificateStatus.GOOD);
		// The self-signed certificate is embedded in the response, so no outside store is needed
		// for the lookup.
		byte[] encoded = builder.build(signer, new X509CertificateHolder[] { cert }, now).getEncoded();

		BasicOCSPResponse response = new BasicOCSPResponse(Run.create(new BSource(encoded)));
		assertNotNull(response.getFlatCertificate(null));
	}
}
