/*
 * Checks that an OCSP revocation value refers to the intended certificate by means of a
 * certificate-hash extension, and records the outcome as the cert-hash result. The extension is
 * looked for on the first single response, then on the response as a whole; if found, the
 * certificate under check is hashed with the algorithm named in the extension and compared to the
 * stored hash. Without the extension the outcome depends on the revocation status and on whether
 * the policy demands the hash. Values that carry no OCSP response leave the result untouched.
 */
package de.drariren.csl.validation.revocation;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.RevocationStatus;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateEncodingException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.isismtt.ocsp.CertHash;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReferencedCertificateHashCheck extends AbstractValidationCriterion<RevocationValueData, RevocationValueValidationResult, RevocationValueValidationContext>
{

  private static final Logger LOGGER = LoggerFactory.getLogger(ReferencedCertificateHashCheck.class);

  /**
   * Identifier of the extension that holds the certificate hash, used for both the single-response
   * and the response-level lookup.
   */
  private static final ASN1ObjectIdentifier CERT_HASH_IDENTIFIER = new ASN1ObjectIdentifier("1.3.36.8.3.13");

  @Override
  public void verify(RevocationValueData signature, RevocationValueValidationResult result, RevocationValueValidationContext context)
  {

    LOGGER.debug("Verify hash of certificate in ocsp value");
    AlgorithmManager algorithmManager = context.getConfiguration().getAlgorithmManager();

    RevocationValue revocationValue = signature.getValue();
    OCSPResp ocspValue = revocationValue.getOcspValue();

    ValidatePolicy policy = context.getPolicy();

    // If the OCSP response contains a hash of the certificate then verify it.

    if (ocspValue != null)
    {
      try
      {
        Object responseObject = ocspValue.getResponseObject();

        Extension certHashExtension = null;
        if (responseObject != null)
        {
          BasicOCSPResp basicResp = (BasicOCSPResp)responseObject;
          SingleResp[] responses = basicResp.getResponses();
          // Only the first single response is inspected, even if the response lists several.
          SingleResp response = responses[0];
          certHashExtension = response.getExtension(CERT_HASH_IDENTIFIER);
          if (certHashExtension == null)
          {
            // Falls back to the response-level extensions when the single response has none.
            certHashExtension = basicResp.getExtension(CERT_HASH_IDENTIFIER);
          }
        }
        if (certHashExtension != null)
        {
          // The extension value is an OCTET STRING wrapping a DER sequence, which is unwrapped and
          // parsed into the hash algorithm and hash bytes.
          CertHash certHash = CertHash.getInstance(ASN1Sequence.getInstance(certHashExtension.getExtnValue().getOctets()));
          byte[] certificateHash = certHash.getCertificateHash();
          AlgorithmIdentifier hashAlgorithm = certHash.getHashAlgorithm();
          DigestAlgorithm algorithm = algorithmManager.getDigestAlgorithmByOID(hashAlgorithm.getAlgorithm().getId());

          // Calculate the digest of the
          // certificates data
          MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(algorithm.getJCAName());
          // Hashes the full encoding of the certificate under check; isApplicable only admits
          // values where this certificate is present.
          md.update(revocationValue.getCertificateToCheck().getEncoded());
          byte[] digest = md.digest();

          // Arrays of different lengths compare as unequal, so a hash made with another algorithm
          // fails here.
          boolean hashMatches = MessageDigest.isEqual(digest, certificateHash);
          if (hashMatches)
          {
            result.setCertHashCheckResult(SVPFactory.createResultOk());
          }
          else
          {
            result.setCertHashCheckResult(SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.HASH_FAILURE, "revocation_values_cert_hash_mismatch"));
          }
        }
        else
        {
          boolean certHashInOCSPRequired = policy.isCertHashInOCSPRequired();
          // Status UNKNOWN is tested before the policy flag, so even a policy that requires the
          // hash yields NOT_VALIDATED rather than a failure for such values.
          if (revocationValue.getStatus() == RevocationStatus.UNKNOWN)
          {
            result.setCertHashCheckResult(SVPFactory.create(MajorTotalResult.NOT_VALIDATED, (MinorResult)null));
          }
          else if (certHashInOCSPRequired)
          {
            // If we did not find the certHash extension we should fail for policies with certHashInOCSPRequired.
            result.setCertHashCheckResult(SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.HASH_FAILURE, "revocation_values_cert_hash_absent"));
          }
          else
          {
            result.setCertHashCheckResult(SVPFactory.createResultOk());
          }
        }
      }
      catch (OCSPException | NoSuchAlgorithmException | CertificateEncodingException | NoSuchProviderException e)
      {
        LOGGER.error("Error during verifying certificate hash in ocsp value", e);
        result.setCertHashCheckResult(SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.GENERIC, "error_verify_certhash"));
      }
    }
  }

  @Override
  public boolean isApplicable(RevocationValueData signature, RevocationValueValidationResult result, RevocationValueValidationContext context)
  {
    RevocationValue revocationValue = signature.getValue();
    // The check applies only when the revocation value names the certificate it is about.
    return revocationValue.getCertificateToCheck() != null;
  }
}
