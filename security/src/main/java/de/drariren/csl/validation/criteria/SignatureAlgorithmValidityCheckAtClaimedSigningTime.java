/*
 * Checks algorithm validity at the signing time the signature itself claims, filling the hooks of
 * the abstract algorithm validity check. Compared with the best-POE and validation-date variants,
 * it takes the time from Signature.getSigningTime instead of the context, and maps object types to
 * signing usages instead of verification usages. It also always treats an expired algorithm as
 * invalidating and stores its outcome in the claimed-signing-time and Sign expiration fields. A
 * policy flag gates it through isApplicable.
 */
package de.drariren.csl.validation.criteria;

import de.drariren.csl.algorithm_catalog.Usage;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.AlgorithmValidityResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.util.Date;

public class SignatureAlgorithmValidityCheckAtClaimedSigningTime
  extends AbstractSignatureAlgorithmValidityCheck
{


  @Override
  protected Usage getUsage(SignedObjectType type, TypedDate bestSigningTime)
  {
    // SIGN_* usages judge the algorithm for creating a signature at that time. CRL maps together
    // with OCSP, unlisted types yield null, and bestSigningTime is unused.
    switch (type)
    {
      case DATA:
        return Usage.SIGN_DATA;
      case TIMESTAMP:
        return Usage.SIGN_TIMESTAMP;
      case CERTIFICATE:
      case ATTRIBUTE_CERTIFICATE:
        return Usage.SIGN_CERTIFICATE;
      case OCSP:
      case CRL:
        return Usage.SIGN_OCSP;
      default:
        return null;
    }
  }

  /**
   * <p>
   * Get the date at which the algorithm validity is checked.
   * </p>
   *
   * @param signature that has to be validated.
   * @param context which contains the configuration.
   * @return the claimed signing time.
   * @see Signature#getSigningTime()
   */
  @Override
  protected TypedDate getValidationTime(Signature signature, SignatureValidationContext context)
  {
    // Unlike the other two variants, the time comes from the signature rather than from the
    // context.
    return signature.getSigningTime();
  }

  @Override
  protected boolean isOldAlgorithmCausingInvalidResult(ValidatePolicy policy, Signature signature,
                                                       Date expirationDate, TypedDate timeToCheckAt)
  {
    // Returns true whatever the policy, signature, expiration date or check time, so the
    // invalidateOldAlgorithms setting has no effect on this variant.
    return true;
  }

  @Override
  protected void setSignatureAlgorithmValidationResult(SignatureValidationResult result,
                                                       AlgorithmValidityResult signatureAlgorithmValidationResult)
  {
    result.setSignatureAlgorithmValidityAtClaimedSigningTime(signatureAlgorithmValidationResult);
  }


  @Override
  public boolean isApplicable(Signature signature, SignatureValidationResult result,
                              SignatureValidationContext context)
  {
    ValidatePolicy policy = context.getPolicy();
    boolean applicable = policy.isAlgorithmValidityCheckAtClaimedSigningTimeRequired();
    if (!applicable)
    {
      buildInvalidateResult(result);
    }
    return applicable;
  }

  @Override
  protected void setExpirationDate(SignatureValidationResult validationResult,
                                   Date signatureAlgorithmExpirationDate, boolean withoutExpirationDate)
  {
    // Writes the Sign expiration field, kept apart from the Val field that the other two variants
    // share.
    validationResult.setSignatureAlgorithmExpirationDateSign(signatureAlgorithmExpirationDate);
  }


}
