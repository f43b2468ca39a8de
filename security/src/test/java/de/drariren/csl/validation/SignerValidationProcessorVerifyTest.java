/*
 * Builds an RSA test CA, an EC signer certificate and an RSA validation server certificate, starts
 * a local certificate validation server that trusts only the CA, and points the client's
 * SignerValidationProcessor at it once for all tests. Each test signs CONTENT into an attached CMS
 * structure with sign, writes it to the temp directory and sends it through verify to the shared
 * ValidateProcessor. One test expects the first signature result to be TOTAL_PASSED and the XML
 * report to carry the total-passed indication. The other flips one content bit and expects
 * anything but TOTAL_PASSED. The static fields are filled only in setUp, so both tests depend on
 * it having run.
 */
package de.drariren.csl.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.request.ValidationRequest;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.CertificateValidationServer;
import de.drariren.csl.sig_val_report.SignatureValidationReportOutput;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.ValidateProcessor;
import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.stub.cvs.CertificateValidationServerStub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Verifying a CMS signature file through the client's SignerValidationProcessor, configured with
 * the validation server (the stand-in); then the XML validation report of the result.
 */
class SignerValidationProcessorVerifyTest
{

  /**
   * Milliseconds in one day, 86,400,000. The 24L literal makes the whole product long, so 365 *
   * DAY = 31,536,000,000 in certificate() does not overflow int.
   */
  private static final long DAY = 24L * 3600 * 1000;

  /**
   * Encoded as UTF-8, so the non-ASCII character takes two bytes. brokenSignatureFails searches
   * the DER output for exactly these bytes.
   */
  private static final byte[] CONTENT = "Vertrag über 10 Euro".getBytes(StandardCharsets.UTF_8);

  /**
   * JUnit fills this static directory before setUp runs. Both tests write into it under different
   * file names, so they do not overwrite each other's files.
   */
  @TempDir
  static Path dir;

  /**
   * Kept so that tearDown can close the server started in setUp.
   */
  private static CertificateValidationServerStub server;

  /**
   * Shared by both tests. It is taken from the client only after setServer, so it already carries
   * the server configuration.
   */
  private static ValidateProcessor processor;

  private static PrivateKey signerKey;

  private static X509Certificate signer;

  @BeforeAll
  static void setUp() throws Exception
  {
    // The provider must be registered before any key, certificate or CMS work below.
    CryptoProviderUtil.registerBouncyCastleIfNotAvailable();
    KeyPair caKeys = keys();
    // Self-signed: subject and issuer are the same name, and the CA's own private key signs it.
    // ca=true gives basicConstraints cA and keyCertSign plus cRLSign.
    X509Certificate ca = certificate("CN=Test CA,C=DE", caKeys.getPublic(), "CN=Test CA,C=DE", caKeys.getPrivate(), true);
    // an EC key: the algorithm catalogs no longer accept 2048 bit RSA for new signatures
    KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
    // A 256-bit EC key for the signer. sign() uses it with SHA256withECDSA, so the key type and
    // that algorithm must match.
    ec.initialize(256);
    KeyPair signerKeys = ec.generateKeyPair();
    signerKey = signerKeys.getPrivate();
    // Issued under the CA's name and signed with the CA's key. ca=false gives a leaf with
    // digitalSignature and nonRepudiation.
    signer = certificate("CN=Signer,C=DE", signerKeys.getPublic(), "CN=Test CA,C=DE", caKeys.getPrivate(), false);
    KeyPair serverKeys = keys();
    X509Certificate serverCert = certificate("CN=Validation Server,C=DE", serverKeys.getPublic(), "CN=Test CA,C=DE",
                                             caKeys.getPrivate(), false);
    // The server gets the CA as its only trust anchor, plus its own key and certificate. The
    // client reads the URL back with getUrl instead of using a fixed one.
    server = new CertificateValidationServerStub(0, List.of(ca), serverKeys.getPrivate(), serverCert);
    server.start();

    // the client's own validation processor, configured with the validation server as VerifyConfig does
    CertificateValidationServer cvs = new CertificateValidationServer();
    // The client receives the server's URL and, as Base64 of the DER encoding, the server
    // certificate as its default.
    cvs.setUrl(server.getUrl());
    cvs.setDefaultCertificateBase64(java.util.Base64.getEncoder().encodeToString(serverCert.getEncoded()));
    // The server is set before getValidateProcessor is called; the processor should be taken in
    // that order.
    SignerValidationProcessor client = SignerValidationProcessor.resetInstance();
    client.setServer(cvs);
    processor = client.getValidateProcessor();
  }

  @AfterAll
  static void tearDown()
  {
    // Closes the server that setUp started.
    server.close();
  }

  @Test
  void validSignatureIsVerifiedAndReported() throws Exception
  {
    ValidateResponse response = verify(sign(CONTENT), "valid.p7s");
    // Only the first signature result is read. sign() adds exactly one signer, so there is exactly
    // one result.
    SignatureValidationResult signature = response.getDocumentValidationResult().getSignatureValidationResults().get(0);
    assertEquals(MajorTotalResult.TOTAL_PASSED,
                 signature.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR).getMajor());

    // The report is rendered into memory and decoded as UTF-8 for the string checks.
    ByteArrayOutputStream report = new ByteArrayOutputStream();
    new SignatureValidationReportOutput().layout(response, report);
    String xml = report.toString(StandardCharsets.UTF_8);
    // The whole XML is passed as the failure message, so a failing run shows the report.
    assertTrue(xml.contains("ValidationReport") && xml.contains("urn:etsi:019102:mainindication:total-passed"), xml);
  }

  @Test
  void brokenSignatureFails() throws Exception
  {
    byte[] signed = sign(CONTENT);
    // change one byte of the signed content inside the CMS structure
    byte[] broken = signed.clone();
    // indexOf finds the first occurrence of the content bytes. sign() encapsulates the content, so
    // it appears verbatim in the DER.
    int at = indexOf(broken, CONTENT);
    // Flipping the lowest bit of the first byte turns 'V' (0x56) into 'W' (0x57). The length and
    // the CMS structure stay intact, but the content no longer matches the message digest that the
    // signer signed.
    broken[at] ^= 0x01;
    ValidateResponse response = verify(broken, "broken.p7s");
    SignatureValidationResult signature = response.getDocumentValidationResult().getSignatureValidationResults().get(0);
    assertNotEquals(MajorTotalResult.TOTAL_PASSED,
                    signature.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR).getMajor());
  }

  /** as SignerValidationProcessor.verifyEnvelopedCMS asks the processor */
  private static ValidateResponse verify(byte[] cms, String name) throws Exception
  {
    // Each call writes its bytes to a file named after the name argument. FileDocumentImpl
    // receives the same name.
    File file = dir.resolve(name).toFile();
    Files.write(file.toPath(), cms);
    ValidationRequest request = new ValidationRequest();
    request.setSignedData(new SimpleSignedData(new FileDocumentImpl(file, file.getName())));
    // Default options only; the test sets nothing beyond the signed data.
    request.setOptions(new ValidationOptions());
    return processor.validate(request);
  }

  private static byte[] sign(byte[] content) throws Exception
  {
    CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
    // One signer info: the signer's EC key with SHA256withECDSA, and digest calculators from the
    // default JCA provider builder.
    generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
      .build(new JcaContentSignerBuilder("SHA256withECDSA").build(signerKey), signer));
    // The signer certificate is embedded in the CMS, so verification can find it without a
    // separate lookup.
    generator.addCertificates(new JcaCertStore(List.of(signer)));
    // true encapsulates the content, which indexOf relies on. The structure is re-encoded as DER.
    return generator.generate(new CMSProcessableByteArray(content), true).toASN1Structure().getEncoded(ASN1Encoding.DER);
  }

  private static int indexOf(byte[] data, byte[] part)
  {
    // The loop stops at data.length - part.length. If part is longer than data, it never runs and
    // the method throws.
    for (int i = 0; i <= data.length - part.length; i++)
    {
      int j = 0;
      // j counts the matching bytes from position i. It reaches part.length only on a full match.
      while (j < part.length && data[i + j] == part[j])
      {
        j++;
      }
      if (j == part.length)
      {
        return i;
      }
    }
    // Reached when there is no match, for example if the content were not encapsulated.
    throw new IllegalArgumentException("content not found");
  }

  private static KeyPair keys() throws Exception
  {
    // 2048-bit RSA; used here only for the CA and server keys.
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    return generator.generateKeyPair();
  }

  private static X509Certificate certificate(String subject, PublicKey key, String issuer, PrivateKey issuerKey, boolean ca)
    throws Exception
  {
    // The current time serves both as the serial number and as the basis of the validity window,
    // which runs from one day before now to 365 days after.
    long now = System.currentTimeMillis();
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(now),
                                                                          new Date(now - DAY), new Date(now + 365 * DAY),
                                                                          new X500Name(subject), key);
    // Both extensions are marked critical.
    builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
    builder.addExtension(Extension.keyUsage, true,
                         new KeyUsage(ca ? KeyUsage.keyCertSign | KeyUsage.cRLSign : KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
    // Every certificate is signed with SHA256withRSA using issuerKey, so issuerKey must be an RSA
    // key. Here it is always the CA's.
    return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
  }
}

