/*
 * Decides whether a revocation value was issued recently enough relative to a validation date
 * chosen by the policy, and writes the outcome as the freshness result. isApplicable first filters
 * out policies and trust-list settings that switch the check off, recording NOT_VALIDATED for
 * them. verify then rejects values whose nextUpdate lies beyond a fixed final-value date, chooses
 * the validation date, works out an allowed age, and compares it with the issuance time. Each step
 * reports failure by throwing ValidationCheckException, which verify turns into the stored result.
 */
package de.drariren.csl.validation.revocation;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.exceptions.ValidationCheckException;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.QualityResult;
import de.drariren.csl.uom.validate.RevocationFreshnessCheckSettings;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.utils.DateUtil;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.revocation.service.RevocationValueCacheTimeCalculator;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.tslextension.ValMethodOCSP;

import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Optional;

/**
 * This check verifies whether or not a revocation value is recent enough
 */
public class RevocationFreshnessCheck extends AbstractValidationCriterion<RevocationValueData, RevocationValueValidationResult, RevocationValueValidationContext>
{

  /**
   * Supplies the extra allowed age for values that came from a cache.
   */
  private RevocationValueCacheTimeCalculator timeCalculator = new RevocationValueCacheTimeCalculator();


  @Override
  public void verify(RevocationValueData signature, RevocationValueValidationResult result, RevocationValueValidationContext context)
  {
    Date nextUpdate = signature.getNextUpdate();
    Date thisUpdate = signature.getThisUpdate();
    Date issuanceDate = signature.getIssuanceTime();
    ValidationPolicyType policy = context.getPolicy();
    RevocationFreshnessCheckSettings revocationFreshnessCheckSettings = policy.getRevocationFreshnessCheckSettings();
    try
    {
      // Runs first, so a value past the final-value date is reported as NOT_VALIDATED without
      // needing a validation date or allowed age.
      checkNextUpdate(nextUpdate);

      Date validationDate = determineValidationDate(context, revocationFreshnessCheckSettings);

      long maxAge = calculateMaxRevocationValueAge(policy, thisUpdate, nextUpdate, context, signature);

      checkFreshness(issuanceDate, validationDate, maxAge, signature.getValue());

      setResult(result, SVPFactory.createResultOk());
    }
    catch (ValidationCheckException e)
    {
      // Copies major result, minor result and message codes from the exception, so every failure
      // below reaches the result in the same way.
      setResult(result, SVPFactory.create(e.getMajor(), e.getMinor(), e.getValidationMessagesCodes()));
    }
  }

  /**
   * Optional.of requires a non-null context; a missing certificate or quality result counts as not
   * qualified.
   */
  private boolean isQES(RevocationValueValidationContext context)
  {
    // Is the certificate to check a qualified (QES) certificate?
    return Optional.of(context)
      .map(RevocationValueValidationContext::getCertificateToCheck)
      .map(BaseCertificateSignature::getQualityResult)
      .filter(QualityResult::isQES).isPresent();
  }

  /**
   * Returns milliseconds. For qualified certificates the base age stays 0, so the value must be
   * issued no earlier, at second precision, than the validation date unless cache time is added.
   */
  private long calculateMaxRevocationValueAge(ValidatePolicy policy, Date thisUpdate, Date nextUpdate,
    RevocationValueValidationContext context, RevocationValueData signature)
  {
    long maxAge = 0;
    RevocationFreshnessCheckSettings revocationFreshnessCheckSettings = policy.getRevocationFreshnessCheckSettings();
    if (!isQES(context))
    {
      // Example: thisUpdate 10:00 and nextUpdate 12:00 give an allowed age of 7,200,000 ms. Equal
      // or missing dates fall through to the policy setting instead.
      if (thisUpdate != null && nextUpdate != null && !thisUpdate.equals(nextUpdate))
      {
        // Use the update interval of the revocation value
        maxAge = nextUpdate.getTime() - thisUpdate.getTime();
      }
      else
      {
        // With CHECK_AT_POE and no usable update interval the base age stays 0.
        if (RevocationFreshnessCheckSettings.CHECK_AT_EXISTENCE.equals(revocationFreshnessCheckSettings))
        {
          maxAge = policy.getMaxRevocationValueAge();
        }
      }
    }
    if (signature.getValue() != null && signature.getValue().getSource() == InformationSource.CACHE)
    {
      // Cache time is added on top of whatever base age was chosen, including for qualified
      // certificates.
      maxAge += timeCalculator.chooseMaxCacheTime(context.getCertificateToCheck(), context);
    }
    return maxAge;
  }

  private void setResult(RevocationValueValidationResult result, ValidationResult validationResultImpl)
  {
    result.setFreshnessCheckResult(validationResultImpl);
  }

  @Override
  public boolean isApplicable(RevocationValueData signature, RevocationValueValidationResult result, RevocationValueValidationContext context)
  {
    // there are policies that skip all freshness checks.
    if (RevocationFreshnessCheckSettings.SKIP_CHECK.equals(context.getPolicy().getRevocationFreshnessCheckSettings()))
    {
      // The result is written here because verify will not run for this value.
      setResult(result, SVPFactory.create(MajorTotalResult.NOT_VALIDATED, "not_validated_because_of_policy"));
      return false;
    }

    // there are service providers that configure the TL extension to explicitly skip the freshness check.
    BaseCertificateSignature<?> certificateToCheck = context.getCertificateToCheck();
    if (certificateToCheck != null)
    {
      ServiceInformation issuerServiceInformation = certificateToCheck.getIssuerServiceInformation();
      if (issuerServiceInformation != null)
      {
        ValMethodOCSP valMethodOCSP = issuerServiceInformation.getValMethodOCSP();
        // A trust-list OCSP validation method with freshness checking turned off disables the
        // check for certificates from that issuer.
        if (valMethodOCSP != null && !valMethodOCSP.isCheckFreshness())
        {
          setResult(result, SVPFactory.create(MajorTotalResult.NOT_VALIDATED, "not_validated_because_of_tl_extension"));
          return false;
        }
      }
    }
    return true;
  }

  private Date determineValidationDate(RevocationValueValidationContext context,
    RevocationFreshnessCheckSettings revocationFreshnessCheckSettings) throws ValidationCheckException
  {
    Date validationDate;

    // A policy without freshness settings is reported as INDETERMINATE rather than treated as a
    // default.
    if (revocationFreshnessCheckSettings == null)
    {
      throw new ValidationCheckException(MajorTotalResult.INDETERMINATE,
        MinorResult.GENERIC, "policy_no_freshness_check_settings");
    }

    if (revocationFreshnessCheckSettings.equals(RevocationFreshnessCheckSettings.CHECK_AT_EXISTENCE))
    {
      validationDate = context.getValidationDate();
    }
    else if (revocationFreshnessCheckSettings.equals(RevocationFreshnessCheckSettings.CHECK_AT_POE))
    {
      // Prefers the certificate's best proof of existence and uses the best signing time only when
      // that is absent.
      validationDate = Optional.ofNullable(context.getCertBestPOE())
        .map(TypedDate::getDate)
        .orElse(context.getBestSigningTime().getDate());
    }
    else
    {
      // Any other setting, including SKIP_CHECK when verify is reached anyway, is rejected as
      // INDETERMINATE.
      throw new ValidationCheckException(MajorTotalResult.INDETERMINATE,
        MinorResult.GENERIC, "policy_skip_check_revocation_freshness");
    }

    return validationDate;
  }

  private void checkNextUpdate(Date nextUpdate) throws ValidationCheckException
  {
    if (nextUpdate != null)
    {
      // Values valid beyond this fixed date are treated as final and are not judged for freshness.
      if (nextUpdate.after(DateUtil.DATE_FOR_FINAL_REVOCATION_VALUES))
      {
        throw new ValidationCheckException(MajorTotalResult.NOT_VALIDATED, null, "revocation_values_final_value");
      }
    }
  }

  private void checkFreshness(Date issuanceDate, Date validationDate, long maxAge, RevocationValue revocationValue) throws ValidationCheckException
  {
    // Both times are cut to whole seconds before the comparison. Example: validation 13:00:30.700
    // becomes 13:00:30; minus a two-hour allowed age gives 11:00:30, so an issuance at 11:00:00 is
    // too old while 11:00:30 passes.
    if (issuanceDate.toInstant().truncatedTo(ChronoUnit.SECONDS).toEpochMilli()
      < validationDate.toInstant().truncatedTo(ChronoUnit.SECONDS).toEpochMilli() - maxAge)
    {
      // OCSP values get an extra message code; CRLs fail with the same result but no code.
      if (revocationValue != null && revocationValue.getOcspValue() != null)
      {
        throw new ValidationCheckException(MajorTotalResult.INDETERMINATE, MinorResult.TRY_LATER, "revocation_values_ocsp_too_old");
      }

      throw new ValidationCheckException(MajorTotalResult.INDETERMINATE, MinorResult.TRY_LATER);
    }
  }


}
