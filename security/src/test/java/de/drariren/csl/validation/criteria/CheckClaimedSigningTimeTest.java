/*
 * Checks that CheckClaimedSigningTime reports itself applicable when the policy requires the
 * claimed signing time check and the trusted anchor carries an ExtendedTLInformation with none of
 * its properties set.
 */
package de.drariren.csl.validation.criteria;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.sign.TestKeys;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.x509.X509Data;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CheckClaimedSigningTimeTest
{

  @TempDir
  Path dir;

  @Test
  void appliesWhenTrustAnchorListHasNoType() throws Exception
  {
    ValidationPolicyType policy = new ValidationPolicyType();
    policy.setClaimedSigningTimeCheckRequired(true);
    SignatureValidationContext context = new SignatureValidationContext(policy);
    X509Data anchor = new X509Data();
    // A freshly constructed ExtendedTLInformation with nothing set; this is the "no type" case the
    // test name refers to.
    anchor.setTslInformation(new ExtendedTLInformation());
    context.setTrustedAnchor(anchor);
    BaseSignature signature = new BaseSignature();
    signature.setSigningCertificate(new X509CertificateImpl(TestKeys.create(dir, "Signer", false).certificate));

    // The result object is new and empty; only the policy flag, the anchor and the signing
    // certificate are prepared.
    assertTrue(new CheckClaimedSigningTime().isApplicable(signature, new SignatureValidationResult(), context));
  }
}
