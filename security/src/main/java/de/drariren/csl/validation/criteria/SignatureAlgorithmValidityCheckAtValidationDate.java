/*
 * Checks algorithm validity at the validation date held in the context, filling the hooks of the
 * abstract algorithm validity check with verification usages and the Val expiration field. Its
 * distinct rule is in isOldAlgorithmCausingInvalidResult. With invalidateOldAlgorithms on and a
 * claimed signing time present, an expired algorithm invalidates only if it had already expired
 * before the signing time. A policy flag gates the check through isApplicable, which calls
 * buildInvalidateResult when it is off.
 */
package de.drariren.csl.validation.criteria;

import de.drariren.csl.algorithm_catalog.Usage;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.AlgorithmValidityResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.util.Date;

public class SignatureAlgorithmValidityCheckAtValidationDate
  extends AbstractSignatureAlgorithmValidityCheck
{

  @Override
  protected void setSignatureAlgorithmValidationResult(SignatureValidationResult result,
                                                       AlgorithmValidityResult signatureAlgorithmValidationResult)
  {
    // Writes to the validation-date slot, separate from the slots of the best-POE and
    // claimed-signing-time variants.
    result.setSignatureAlgorithmValidityAtValidationDate(signatureAlgorithmValidationResult);
  }

  @Override
  public boolean isApplicable(Signature signature, SignatureValidationResult result,
                              SignatureValidationContext context)
  {
    ValidatePolicy policy = context.getPolicy();
    boolean applicable = policy.isAlgorithmValidityCheckAtValidationTimeRequired();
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
    if (policy != null)
    {
      Boolean invalidateOldAlgorithms = policy.isInvalidateOldAlgorithms();
      if (invalidateOldAlgorithms)
      {
        TypedDate signingTime = signature.getSigningTime();
        // Example: an expiration at time 100 and a signing time at 200 give compareTo < 0, so
        // true. An expiration at 300, or exactly at 200, gives false, since the algorithm was
        // still valid when signing.
        if (signingTime != null)
          return expirationDate.compareTo(signingTime.getDate()) < 0;
      }
      // Reached when the flag is off, giving false, or when no signing time is known, giving true,
      // so the flag alone decides; a null policy skips to false below.
      return invalidateOldAlgorithms;
    }
    return false;
  }

  /**
   * <p>
   * Get the date at which validation has been performed.
   * </p>
   *
   * @param signature that has to be validated.
   * @param context which contains the configuration.
   * @return the validation date.
   */
  @Override
  protected TypedDate getValidationTime(Signature signature, SignatureValidationContext context)
  {
    // The context holds a plain date, which is wrapped here as a TypedDate of type EXISTENCE.
    return SVPFactory.createTypedDate(context.getValidationDate(), DateType.EXISTENCE);
  }

  @Override
  protected Usage getUsage(SignedObjectType type, TypedDate bestSigningTime)
  {
    // Same verification usages as the best-POE variant; CRL shares the OCSP usage and unlisted
    // types give null.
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
    // Same Val expiration field as the best-POE variant; withoutExpirationDate is ignored.
    validationResult.setSignatureAlgorithmExpirationDateVal(signatureAlgorithmExpirationDate);
  }
}
