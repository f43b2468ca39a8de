/*
 * Creates two detached SHA256withRSA CMS signatures over the same content with one test key and
 * merges them with createMergedSignature(old, added). In each test only the older signature
 * carries extra material: an attribute certificate in one test, an OCSP response stored as other
 * revocation info in the other. Each test then checks that the merged signature has both signer
 * infos and still holds exactly one copy of that material. The generator and signer helpers both
 * draw on the TestKeys key pair.
 */
package de.drariren.csl.cms.sign.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.drariren.csl.sign.TestKeys;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.RoleSyntax;
import org.bouncycastle.asn1.x509.X509AttributeIdentifiers;
import org.bouncycastle.cert.AttributeCertificateHolder;
import org.bouncycastle.cert.AttributeCertificateIssuer;
import org.bouncycastle.cert.X509AttributeCertificateHolder;
import org.bouncycastle.cert.X509v2AttributeCertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.CollectionStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Merging an earlier detached CMS signature with a new one, as a second detached signature on the
 * same content does.
 */
class CMSUtilsTest
{

  /**
   * Both signatures in a test cover these same bytes, as two detached signatures on one document
   * do.
   */
  private static final byte[] CONTENT = "Vertrag vom 1. Mai".getBytes(StandardCharsets.UTF_8);

  @TempDir
  Path dir;

  /**
   * Returns a new generator with one RSA signer-info generator and the signer certificate in its
   * certificate store. Because each call gives a fresh generator, extras added to the old
   * signature's generator never reach the added one.
   */
  private CMSSignedDataGenerator generator(TestKeys keys) throws Exception
  {
    CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
    gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("BC")
      .build("SHA256withRSA", keys.keyPair.getPrivate(), keys.certificate));
    gen.addCertificates(new JcaCertStore(Collections.singletonList(keys.certificate)));
    return gen;
  }

  /**
   * The content signer used to sign the attribute certificate and the OCSP response with the
   * signer's private key.
   */
  private ContentSigner signer(TestKeys keys) throws Exception
  {
    return new JcaContentSignerBuilder("SHA256withRSA").build(keys.keyPair.getPrivate());
  }

  @Test
  void mergeKeepsAttributeCertificates() throws Exception
  {
    TestKeys keys = TestKeys.create(dir, "Signer", false);
    long now = System.currentTimeMillis();
    // The holder is the signer's certificate and the serial is 1. Validity runs from 60,000 ms ago
    // to 86,400,000 ms ahead, so the certificate is already valid when the test runs and stays
    // valid for a day.
    X509v2AttributeCertificateBuilder acb = new X509v2AttributeCertificateBuilder(
      new AttributeCertificateHolder(new JcaX509CertificateHolder(keys.certificate)),
      new AttributeCertificateIssuer(new X500Name("CN=Attribute Authority,O=Test,C=DE")), BigInteger.ONE,
      new Date(now - 60_000), new Date(now + 86_400_000L));
    acb.addAttribute(X509AttributeIdentifiers.id_at_role, new RoleSyntax("Notar"));
    X509AttributeCertificateHolder attributeCertificate = acb.build(signer(keys));
    CMSSignedDataGenerator gen = generator(keys);
    gen.addAttributeCertificates(new CollectionStore<>(Collections.singletonList(attributeCertificate)));
    // False means the content is not encapsulated, so the signature is detached.
    CMSSignedData old = gen.generate(new CMSProcessableByteArray(CONTENT), false);
    // The added signature carries no attribute certificates, so any found after merging came from
    // the old one.
    CMSSignedData added = generator(keys).generate(new CMSProcessableByteArray(CONTENT), false);

    CMSSignedData merged = new CMSUtils().createMergedSignature(old, added);

    // One signer info from each input signature.
    assertEquals(2, merged.getSignerInfos().size());
    // Passing null to getMatches returns every entry; a one-element list shows the certificate was
    // kept and not duplicated.
    assertEquals(Collections.singletonList(attributeCertificate), merged.getAttributeCertificates().getMatches(null));
  }

  @Test
  void mergeKeepsOcspResponses() throws Exception
  {
    TestKeys keys = TestKeys.create(dir, "Signer", false);
    BasicOCSPRespBuilder brb = new BasicOCSPRespBuilder(new RespID(new X500Name("CN=OCSP Responder,O=Test,C=DE")));
    // The certificate ID is built from the signer certificate as issuer and its own serial number,
    // reported with status good.
    brb.addResponse(new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1),
                                      new JcaX509CertificateHolder(keys.certificate), keys.certificate.getSerialNumber()),
                    CertificateStatus.GOOD);
    OCSPResp ocspResp = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, brb.build(signer(keys), null, new Date()));
    CMSSignedDataGenerator gen = generator(keys);
    // Stores the response in the crls field as other revocation info, under the OCSP response
    // format OID.
    gen.addOtherRevocationInfo(CMSObjectIdentifiers.id_ri_ocsp_response, ocspResp.toASN1Structure());
    CMSSignedData old = gen.generate(new CMSProcessableByteArray(CONTENT), false);
    CMSSignedData added = generator(keys).generate(new CMSProcessableByteArray(CONTENT), false);

    CMSSignedData merged = new CMSUtils().createMergedSignature(old, added);

    assertEquals(2, merged.getSignerInfos().size());
    // Exactly one OCSP response means the merge neither dropped nor duplicated it.
    assertEquals(1, merged.getOtherRevocationInfo(CMSObjectIdentifiers.id_ri_ocsp_response).getMatches(null).size());
  }
}
