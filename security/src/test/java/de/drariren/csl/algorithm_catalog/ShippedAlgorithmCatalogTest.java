/*
 * Loads the signed algorithm catalogs shipped as resources into a SecuredAlgorithmCatalog. It
 * accepts only the certificate read from algo_cat_signing_certificate02.cer and throws on a broken
 * signature. One test adds both catalogs and asks whether algorithms with given key lengths are
 * fit for a use at a date. The other test edits one value in the signed XML and expects the add to
 * fail.
 */
package de.drariren.csl.algorithm_catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.drariren.csl.tsl.InvalidTLSignatureHandlingApproach;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.impl.ResourceDocument;
import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;
import de.drariren.csl.validation.algorithm.SecuredAlgorithmCatalog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class ShippedAlgorithmCatalogTest
{

  /**
   * Reads the X.509 certificate from the class path root; it is the only certificate the catalogs
   * are checked against.
   */
  private static X509Certificate signingCertificate() throws Exception
  {
    try (InputStream is = ShippedAlgorithmCatalogTest.class.getResourceAsStream("/algo_cat_signing_certificate02.cer"))
    {
      return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(is);
    }
  }

  @Test
  void signedCatalogsAreTrustedAndRateAlgorithms() throws Exception
  {
    SecuredAlgorithmCatalog catalogs = new SecuredAlgorithmCatalog();
    catalogs.setAllowedCertificates(List.of(signingCertificate()));
    catalogs.setBrokenSignatureHandlingInstruction(InvalidTLSignatureHandlingApproach.THROW_EXCEPTION);
    // addCatalog checks the signature and returns the catalog it registered under the name, which
    // the later isValid calls use.
    AlgorithmCatalog plus = catalogs.addCatalog("SOGIS_PLUS", new ResourceDocument("algo_cat_sogis_plus.xml-signed.xml"));
    catalogs.addCatalog("SOGIS_ETSI", new ResourceDocument("algo_cat_sogis_etsi.xml-signed.xml"));
    assertTrue(plus.getReliabilityConcerns().isEmpty());
    assertEquals("Drariren", plus.getCatalogMetaData().getPublisher());

    Date now = new Date();
    // The parameters carry the RSA modulus length in bits, 3072 or 2048.
    List<SignatureAlgorithmParameter> rsa3072 = List.of(new SignatureAlgorithmParameter("moduluslength", 3072));
    List<SignatureAlgorithmParameter> rsa2048 = List.of(new SignatureAlgorithmParameter("moduluslength", 2048));
    assertTrue(catalogs.isValid("SOGIS_PLUS", AlgorithmService.getSignatureForName("SHA256withRSA"), rsa3072,
                                Usage.SIGN_DATA, now));
    // RSA 2048 only until the end of 2025, SHA-1 no longer for new data signatures
    Date in2026 = new GregorianCalendar(2026, 5, 1).getTime();
    assertFalse(catalogs.isValid("SOGIS_ETSI", AlgorithmService.getSignatureForName("SHA256withRSA"), rsa2048,
                                 Usage.VERIFY_DATA_SIGNATURE, in2026));
    // SHA1withRSA fails for signing even with a 3072-bit modulus.
    assertFalse(catalogs.isValid("SOGIS_PLUS", AlgorithmService.getSignatureForName("SHA1withRSA"), rsa3072,
                                 Usage.SIGN_DATA, now));
  }

  @Test
  void changedCatalogIsRejected() throws Exception
  {
    SecuredAlgorithmCatalog catalogs = new SecuredAlgorithmCatalog();
    catalogs.setAllowedCertificates(List.of(signingCertificate()));
    catalogs.setBrokenSignatureHandlingInstruction(InvalidTLSignatureHandlingApproach.THROW_EXCEPTION);
    String xml;
    try (InputStream is = new ResourceDocument("algo_cat_sogis_plus.xml-signed.xml").getInputStream())
    {
      xml = new String(is.readAllBytes(), StandardCharsets.UTF_8);
    }
    // Lowering the minimum from 3000 to 1024 changes the signed content, so the signature no
    // longer verifies, and THROW_EXCEPTION makes addCatalog throw.
    byte[] tampered = xml.replace("<Min>3000</Min>", "<Min>1024</Min>").getBytes(StandardCharsets.UTF_8);
    assertThrows(AlgorithmCatalogException.class,
                 () -> catalogs.addCatalog("SOGIS_PLUS", new ByteArrayDocument(tampered, "tampered.xml")));
  }
}
