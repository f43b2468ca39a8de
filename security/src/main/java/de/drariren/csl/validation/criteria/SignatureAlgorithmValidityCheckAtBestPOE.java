/*
 * Checks whether a signature's algorithm was still valid at the best known proof-of-existence
 * time, as one variant of the abstract algorithm validity check. It overrides the base class's
 * hooks to supply four things: the check time from the context, the catalog usage for each signed
 * object type, whether an expired algorithm invalidates, and the result fields to write. When the
 * policy does not require this check, isApplicable calls buildInvalidateResult on the result and
 * returns false.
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

public class SignatureAlgorithmValidityCheckAtBestPOE extends AbstractSignatureAlgorithmValidityCheck
{


  @Override
  protected void setSignatureAlgorithmValidationResult(SignatureValidationResult result,
                                                       AlgorithmValidityResult signatureAlgorithmValidationResult)
  {
    // Writes to the best-POE slot of the result, so the claimed-signing-time and validation-date
    // variants, which each have their own slot, are not overwritten.
    result.setSignatureAlgorithmValidityAtBestPOE(signatureAlgorithmValidationResult);
  }

  @Override
  public boolean isApplicable(Signature signature, SignatureValidationResult result,
                              SignatureValidationContext context)
  {
    ValidatePolicy policy = context.getPolicy();
    boolean applicable = policy.isAlgorithmValidityCheckAtBestPOERequired();
    if (!applicable)
    {
      buildInvalidateResult(result);
    }
    return applicable;
  }

  @Override
  protected boolean isOldAlgorithmCausingInvalidResult(ValidatePolicy policy, Signature signature,
                                                       Date expirationDate, TypedDate timeToCheckAt)
  {
    // Only the policy flag decides here and the signature, expiration date and check time are
    // ignored, unlike the validation-date variant, which also compares the expiration date with
    // the signing time.
    return policy.isInvalidateOldAlgorithms();
  }

  /**
   * <p>
   * Get the date at which the algorithm validity is checked.
   * </p>
   *
   * @param signature that has to be validated.
   * @param context which contains the configuration.
   * @return the best known algorithm validation time.
   */
  @Override
  protected TypedDate getValidationTime(Signature signature, SignatureValidationContext context)
  {
    return context.getBestAlgValidationTime();
  }

  @Override
  protected Usage getUsage(SignedObjectType type, TypedDate bestSigningTime)
  {
    // Verification usages apply, so the algorithm is judged for checking a signature rather than
    // creating one. CRL shares the OCSP usage, unlisted types give null, and bestSigningTime is
    // unused.
    switch (type)
    {
      case DATA:
        return Usage.VERIFY_DATA_SIGNATURE;
      case TIMESTAMP:
        return Usage.VERIFY_TIMESTAMP_SIGNATURE;
      case CERTIFICATE:
      case ATTRIBUTE_CERTIFICATE:
        return Usage.VERIFY_CERTIFICATE_SIGNATURE;
      case OCSP:
      case CRL:
        return Usage.VERIFY_OCSP_SIGNATURE;
      default:
        return null;
    }
  }

  @Override
  protected void setExpirationDate(SignatureValidationResult validationResult,
                                   Date signatureAlgorithmExpirationDate, boolean withoutExpirationDate)
  {
    // Uses the Val expiration field, which the validation-date variant also writes;
    // withoutExpirationDate is ignored.
    validationResult.setSignatureAlgorithmExpirationDateVal(signatureAlgorithmExpirationDate);
  }

}
