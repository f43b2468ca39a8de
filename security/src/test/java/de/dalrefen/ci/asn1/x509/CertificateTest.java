/*
 * Creates one self-signed RSA CA certificate with BouncyCastle before all tests. The tests feed
 * it, together with further certificates, a CRL and a CMS signature made with the same key, to
 * this package's parsers. They then compare the parsed fields with the values given to the
 * builders: names, serial numbers, validity, extensions, CRL entries and the signer of a CMS
 * signature. The static state is set up once and shared by every test. Because signer() reads
 * keyPair, createCertificate must run first, which @BeforeAll ensures.
 */
package de.dalrefen.ci.asn1.x509;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.dalrefen.ci.asn1.crl.CertificateList;
import de.dalrefen.ci.asn1.crl.RevokedCertificate;
import de.dalrefen.ci.asn1.x509.ext.AuthorityInfoAccessExtension;
import de.dalrefen.ci.asn1.x509.ext.AuthorityKeyIdentifierExtension;
import de.dalrefen.ci.asn1.x509.ext.BasicConstraintsExtension;
import de.dalrefen.ci.asn1.x509.ext.CRLNumberExtension;
import de.dalrefen.ci.asn1.x509.ext.CRLReasonExtension;
import de.dalrefen.ci.asn1.x509.ext.DeclarationOfMajorityExtension;
import de.dalrefen.ci.asn1.x509.ext.SubjectAltNamesExtension;
import de.dalrefen.ci.asn1.x509.ext.SubjectKeyIdentifierExtension;
import de.dalrefen.ci.asn1.x509.ext.UnprocessedExtension;
import de.dalrefen.ci_view.CIViewSwing;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Parses a CA certificate, a CRL and a CMS signature made here with BouncyCastle.
 */
class CertificateTest {

	/**
	 * Key pair shared by all tests: it signs every certificate and CRL and serves as the
	 * verification key.
	 */
	private static KeyPair keyPair;
	private static X509CertificateHolder bcCert;
	/**
	 * Kept to compare against the parsed notAfter and to give the later certificates the same end
	 * of validity.
	 */
	private static Date notAfter;

	@BeforeAll
	static void createCertificate() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		keyPair = kpg.generateKeyPair();
		X500Name name = new X500Name("CN=Test CA,O=Example,C=DE");
		// Truncated to whole seconds and set one minute back; since certificate times hold whole
		// seconds, notAfter, 365 days later, survives encoding unchanged and the equality check on
		// it holds.
		Date notBefore = new Date((System.currentTimeMillis() / 1000 - 60) * 1000);
		notAfter = new Date(notBefore.getTime() + 365L * 24 * 3600 * 1000);
		JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(4711), notBefore,
				notAfter, name, keyPair.getPublic());
		// Path length 0 makes a CA that may issue no further CA certificates; the parsed view must
		// report the same 0.
		b.addExtension(Extension.basicConstraints, true, new org.bouncycastle.asn1.x509.BasicConstraints(0));
		b.addExtension(Extension.keyUsage, true, new org.bouncycastle.asn1.x509.KeyUsage(
				org.bouncycastle.asn1.x509.KeyUsage.keyCertSign | org.bouncycastle.asn1.x509.KeyUsage.cRLSign));
		b.addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(keyPair.getPublic()));
		b.addExtension(Extension.authorityKeyIdentifier, false, utils.createAuthorityKeyIdentifier(keyPair.getPublic()));
		b.addExtension(Extension.subjectAlternativeName, false, new org.bouncycastle.asn1.x509.GeneralNames(
				new org.bouncycastle.asn1.x509.GeneralName[] {
						new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x509.GeneralName.dNSName, "ca.example.org"),
						new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x509.GeneralName.rfc822Name, "ca@example.org"),
						new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x509.GeneralName.iPAddress, "127.0.0.1") }));
		b.addExtension(Extension.authorityInfoAccess, false, new org.bouncycastle.asn1.x509.AuthorityInformationAccess(
				org.bouncycastle.asn1.x509.AccessDescription.id_ad_ocsp, new org.bouncycastle.asn1.x509.GeneralName(
						org.bouncycastle.asn1.x509.GeneralName.uniformResourceIdentifier, "http://localhost/ocsp")));
		// The parser does not know this extension's OID, which checks that it falls back to
		// UnprocessedExtension.
		b.addExtension(new ASN1ObjectIdentifier("1.2.3.4"), false, new DEROctetString(new byte[] { 1, 2 }));
		bcCert = b.build(signer());
	}

	private static ContentSigner signer() throws Exception {
		return new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
	}

	@Test
	void parsesCertificateAndExtensions() throws Exception {
		// Issuer equals subject because the certificate is self-signed, and the re-encoded bytes
		// must match the input byte for byte.
		Certificate c = new Certificate(bcCert.getEncoded());
		assertEquals("Test CA", c.getSubjectCommonName());
		assertEquals(c.getSubject(), c.getIssuer());
		assertEquals(BigInteger.valueOf(4711), c.getSerialNumber().getValue());
		assertEquals(notAfter, c.getNotAfter());
		assertEquals("SHA256withRSA", c.getSignatureAlgorithm().getJCAName());
		assertTrue(c.verify(keyPair.getPublic()));
		assertArrayEquals(bcCert.getEncoded(), c.getEncoded());

		Extensions exts = c.getExtensions();
		BasicConstraintsExtension bc = exts.get(BasicConstraintsExtension.class, OID.BASIC_CONSTRAINTS);
		assertTrue(bc.isCritical() && bc.isCA());
		// The wrapper's getBasicConstraints must return the path length 0 given to the builder.
		assertEquals(0, new JX509Certificate(c).getBasicConstraints());
		assertTrue(c.getKeyUsage().is(KeyUsage.keyCertSign));

		List<String> names = new ArrayList<>();
		// Display names come out in the order the builder listed them, one per name type: DNS
		// name, e-mail and IP address.
		for (GeneralName n : exts.get(SubjectAltNamesExtension.class, OID.SUBJECT_ALT_NAMES).getGeneralNames().getGeneralNames())
			names.add(n.getDisplayName());
		assertEquals(List.of("ca.example.org", "ca@example.org", "127.0.0.1"), names);

		AuthorityKeyIdentifierExtension aki = exts.get(AuthorityKeyIdentifierExtension.class, OID.AUTHORITY_KEY_IDENTIFIER);
		SubjectKeyIdentifierExtension ski = exts.get(SubjectKeyIdentifierExtension.class, OID.SUBJECT_KEY_IDENTIFIER);
		// Both identifiers were made from the same public key, so in this self-signed certificate
		// their octets must be equal.
		assertArrayEquals(ski.getKeyIdentifier().getOctets(), aki.getKeyIdentifier().getOctets());
		AccessDescription ocsp = exts.get(AuthorityInfoAccessExtension.class, OID.AUTHORITY_INFO_ACCESS).getAccessDescriptions().get(0);
		assertTrue(ocsp.isOCSP());
		assertEquals("http://localhost/ocsp", ocsp.getLocation().getDisplayName());
		assertTrue(exts.get("1.2.3.4") instanceof UnprocessedExtension);
	}

	@Test
	void viewShowsFlattenedLabelledLines() throws Exception {
		Certificate c = new Certificate(bcCert.getEncoded());
		ResourceBundle bundle = ResourceBundle.getBundle(Flattable.class.getName());
		String text = new CIViewSwing(c, bundle).getText();
		// The view's text must equal the certificate's toString, so both paths flatten the
		// certificate the same way.
		assertEquals(c.toString(), text);
		// Labels are German, as the bundle supplies them: serial number, common name, and basic
		// constraints marked critical.
		assertTrue(text.contains("Seriennummer : 4711"), text);
		assertTrue(text.contains("Name (CN) : Test CA"), text);
		assertTrue(text.contains("Basiseinschr\u00e4nkungen : kritisch"), text);
		// The two key usage bits set by the builder appear joined by a comma and a space.
		assertTrue(text.contains("keyCertSign, cRLSign"), text);
		assertTrue(text.contains("ca.example.org"), text);
		// Extension.order puts the basic constraints before the key usage
		assertTrue(text.indexOf("Basiseinschr\u00e4nkungen") < text.indexOf("Schl\u00fcsselverwendung"), text);
	}

	@Test
	void parsesDateOfBirthOfDeclarationOfMajority() throws Exception {
		X500Name name = new X500Name("CN=Max Muster,C=DE");
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(),
				notAfter, name, keyPair.getPublic());
		// The date of birth is wrapped in implicit tag 2, and the parsed value must equal the same
		// instant as BouncyCastle reads it.
		DERGeneralizedTime dateOfBirth = new DERGeneralizedTime("19800101120000Z");
		b.addExtension(new ASN1ObjectIdentifier("1.3.36.8.3.5"), false, new DERTaggedObject(false, 2, dateOfBirth));
		Certificate c = new Certificate(b.build(signer()).getEncoded());
		DeclarationOfMajorityExtension ext = c.getExtensions().get(DeclarationOfMajorityExtension.class, "1.3.36.8.3.5");
		assertEquals(dateOfBirth.getDate(), ext.getDateOfBirth());
	}

	@Test
	void keepsCharacterOutsideBmpOfNameString() throws Exception {
		// The two escapes form one surrogate pair, a character outside the BMP; the common name
		// must keep both halves in order.
		assertEquals("Max \uD83D\uDE00", new Name("CN=Max \uD83D\uDE00").getCommonName());
	}

	@Test
	void nameStringOfLeadingHashAndTrailingSpaceParsesToSameName() throws Exception {
		// A leading hash and a trailing space both need escaping in a string name; the subject
		// written back with getName must parse to an equal Name.
		X500Name name = new X500Name("CN=\\#1,O=Example\\ ");
		Certificate c = new Certificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), notAfter,
				name, keyPair.getPublic()).build(signer()).getEncoded());
		assertEquals(c.getSubject(), new Name(c.getSubject().getName()));
	}

	@Test
	void parsesCrlWithEntryAndCrlExtensions() throws Exception {
		// The CRL is issued by the test CA and signed with its key, so verify with the CA public
		// key must succeed.
		X509v2CRLBuilder b = new X509v2CRLBuilder(bcCert.getSubject(), new Date());
		b.addCRLEntry(BigInteger.valueOf(99), new Date(), org.bouncycastle.asn1.x509.CRLReason.keyCompromise);
		b.addExtension(Extension.cRLNumber, false, new org.bouncycastle.asn1.x509.CRLNumber(BigInteger.valueOf(7)));
		byte[] der = b.build(signer()).getEncoded();

		CertificateList crl = new CertificateList(new BSource(der));
		assertTrue(crl.verify(keyPair.getPublic(), null));
		assertEquals("Test CA", crl.getTBSCertList().getIssuer().getCommonName());
		// Entry extensions belong to each revoked certificate, apart from the list's own
		// extensions that hold the CRL number 7.
		RevokedCertificate entry = crl.getTBSCertList().getRevokedCertificates().get(0);
		assertEquals(BigInteger.valueOf(99), entry.getUserCertificateSerialNumbner().getValue());
		CRLReasonExtension reason = entry.getCRLEntryExtensions().get(CRLReasonExtension.class, OID.CRL_REASON);
		// The parsed reason maps to the java.security.cert.CRLReason constant, not a raw code.
		assertEquals(java.security.cert.CRLReason.KEY_COMPROMISE, reason.getReason().getReason());
		CRLNumberExtension number = crl.getTBSCertList().getCrlExtensions().get(CRLNumberExtension.class, OID.CRL_NUMBER);
		assertEquals(BigInteger.valueOf(7), number.getCRLNumber());
	}

	@Test
	void findsSignerCertificateInCmsSignature() throws Exception {
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(signer(), bcCert));
		gen.addCertificates(new JcaCertStore(List.of(bcCert)));
		// Passing true encapsulates the content in the signature, which hasEnvelopedContent must
		// report.
		byte[] der = gen.generate(new CMSProcessableByteArray("hello".getBytes()), true).getEncoded();

		CMSSignedData cms = new CMSSignedData(der);
		assertTrue(cms.hasEnvelopedContent());
		SignerInfo si = cms.getSignedData().getSignerInfoList().get(0);
		// The signer identifier selects the one matching certificate from the set embedded in the
		// signature.
		List<FlatCertificate> certs = cms.getSignedData().getCertificates().getMatchingCertificates(si.getSid());
		assertEquals(1, certs.size());
		assertEquals("Test CA", certs.get(0).getSubjectCommonName());
	}
}
