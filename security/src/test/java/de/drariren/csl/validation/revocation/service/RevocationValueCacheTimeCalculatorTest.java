/*
 * Checks that RevocationValueCacheTimeCalculator.chooseMaxCacheTime returns the policy's
 * maxOCSPCacheDurationEE of 5000 when the issuer's trusted-list service information has an OCSP
 * validation method with only a URL set.
 */
package de.drariren.csl.validation.revocation.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.drariren.csl.sign.TestKeys;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.x509.X509Data;
import de.drariren.csl.validation.x509.chain.CertChainValidationStep;
import de.drariren.tslextension.ValMethodOCSP;

import java.nio.file.Path;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RevocationValueCacheTimeCalculatorTest
{

  @TempDir
  Path dir;

  @Test
  void policyDurationWhenTheTlOcspEntryHasNoCacheTimeout() throws Exception
  {
    X509Certificate certificate = TestKeys.create(dir, "Signer", false).certificate;
    ValMethodOCSP ocsp = new ValMethodOCSP();
    // Only the URL is set; the OCSP entry carries no cache timeout, which is the case under test.
    ocsp.setUrl("http://ocsp.example.org");
    // The service information is built from the signer's own certificate; the test needs no
    // separate issuer.
    ServiceInformation issuerService = new ServiceInformation(certificate);
    issuerService.setValMethodOCSP(ocsp);
    X509Data signer = new X509Data();
    signer.setCert(new X509CertificateImpl(certificate));
    signer.setIssuerServiceInformation(issuerService);

    ValidationPolicyType policy = new ValidationPolicyType();
    policy.setMaxOCSPCacheDurationEE(5000L);
    SignatureValidationContext context = new SignatureValidationContext(policy);
    // Chain depth 0 is set on the context. With it, the expected value is the end-entity duration,
    // 5000.
    context.setCertChainValidationDepth(new CertChainValidationStep(0));

    assertEquals(5000L, new RevocationValueCacheTimeCalculator().chooseMaxCacheTime(signer, context));
  }
}
