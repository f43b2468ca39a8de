/*
 * Chooses a proof-of-existence date, the earliest trustworthy time at which an object is shown to
 * exist, for signatures, certificates and algorithm checks. Each variant keeps the earliest
 * candidate whose DateType is not below a policy minimum in DateType's ordering; comparisons use
 * strict before, so a later candidate with an equal date never replaces the current one. When
 * nothing qualifies, the signature and validation-date variants fall back to the validation date
 * and the plain list variant to the current time, each typed EXISTENCE.
 */
package de.drariren.csl.validation;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.revocation.RevocationValueData;

import java.util.Date;
import java.util.List;

/**
 * Util class to compute the best POE
 */
public final class BestPOEDeterminator
{

  private BestPOEDeterminator()
  {
    // Hide public constructor
  }

  public static TypedDate getBestPOE(Signature signature, List<TimestampValidationResult> signatureTimestampValidationResults,
                                     Date validationDate, ValidatePolicy policy)
  {
    DateType minimalRequiredPOELevel = policy.getMinimalRequiredPOELevel();
    TypedDate signingTime = signature.getSigningTime();
    // CRLs and OCSP responses that are RevocationValueData may use their own signing time whatever
    // its level.
    boolean allow = signature instanceof RevocationValueData
                    && (signature.getType() == SignedObjectType.OCSP || signature.getType() == SignedObjectType.CRL);
    // An accepted signing time is returned at once, without looking at the timestamps.
    if (signingTime != null && (allow || signingTime.getType().compareTo(minimalRequiredPOELevel) >= 0))
    {
      return signingTime;
    }

    // Seeding with the validation date means only timestamps strictly earlier than it can win.
    TypedDate bestPOE = new TypedDate();
    bestPOE.setDate(validationDate);
    bestPOE.setType(DateType.EXISTENCE);

    if (signatureTimestampValidationResults != null)
    {
      for (TimestampValidationResult vr : signatureTimestampValidationResults)
      {
        CumulatedValidationResult overallResult = vr.getOverallResult(true);
        // Only timestamps whose overall result is TOTAL_PASSED count; failed or indeterminate ones
        // are skipped.
        if (overallResult.getMajor() == MajorTotalResult.TOTAL_PASSED)
        {
          Date time = vr.getGenerationTime();
          // Because each candidate must beat the current best, order does not matter: with
          // passing, qualifying timestamps at T1 < T2 < validation date, the result is T1 whatever
          // the list order.
          if (time.before(bestPOE.getDate()))
          {
            // The level comes from the timestamp's quality; a timestamp that is earlier but below
            // the policy minimum is ignored.
            DateType poeLevel = DateType.fromTimestampQuality(vr.getTimestampQuality());
            if (minimalRequiredPOELevel.compareTo(poeLevel) <= 0)
            {
              bestPOE = SVPFactory.createTypedDate(time, poeLevel);
            }
          }
        }
      }
    }

    return bestPOE;
  }

  public static TypedDate getBestPOE(List<TypedDate> poes, ValidatePolicy policy)
  {
    return getBestPOE(poes, policy, false);
  }

  /**
   * Reads the minimum from the policy.
   */
  public static TypedDate getBestPOE(List<TypedDate> poes, ValidatePolicy policy, boolean isTimestampOrOcspOrCrlCert)
  {
    DateType minimalRequiredPOELevel = policy.getMinimalRequiredPOELevel();
    return getBestPOE(poes, minimalRequiredPOELevel, isTimestampOrOcspOrCrlCert);
  }

  private static TypedDate getBestPOE(List<TypedDate> poes, DateType minimalRequiredPOELevel)
  {
    return getBestPOE(poes, minimalRequiredPOELevel, false);
  }

  /**
   * Uses the policy's separate minimum level for algorithm validity.
   */
  public static TypedDate getBestPOEForAlgorithmValidity(List<TypedDate> possibleAlgValidationTimes,
                                                         ValidatePolicy policy)
  {
    DateType minimalRequiredAlgPOELevel = policy.getMinimalRequiredAlgPOELevel();
    return getBestPOE(possibleAlgValidationTimes, minimalRequiredAlgPOELevel);
  }

  /**
   * The first qualifying entry becomes the best, and later qualifying entries replace it only when
   * strictly earlier. With the flag set, CLAIMED_SIGNING_TIME entries qualify whatever the
   * minimum. Null, empty or all-unqualified input ends in the current-time fallback.
   */
  private static TypedDate getBestPOE(List<TypedDate> poes, DateType minimalRequiredPOELevel,
                                      boolean isTimestampOrOcspOrCrlCert)
  {

    TypedDate bestPOE = null;

    if (poes != null)
    {
      for (TypedDate vr : poes)
      {
        Date time = vr.getDate();
        if (bestPOE == null)
        {
          if ((isTimestampOrOcspOrCrlCert && DateType.CLAIMED_SIGNING_TIME.equals(vr.getType()))
              || minimalRequiredPOELevel.compareTo(vr.getType()) <= 0)
          {
            bestPOE = vr;
          }
          // Until a first qualifying entry is found, non-qualifying entries are simply skipped.
          continue;
        }
        if (time.before(bestPOE.getDate()) && ((isTimestampOrOcspOrCrlCert
                                                && DateType.CLAIMED_SIGNING_TIME.equals(vr.getType()))
                                               || minimalRequiredPOELevel.compareTo(vr.getType()) <= 0))
        {
          bestPOE = vr;
        }
      }
    }

    if (bestPOE == null)
    {
      bestPOE = new TypedDate();
      bestPOE.setDate(new Date());
      bestPOE.setType(DateType.EXISTENCE);
    }

    return bestPOE;
  }

  /**
   * Unlike the list-only variant, this one is bounded by the validation date.
   */
  public static TypedDate getBestPOEForAlgorithmValidity(List<TypedDate> poes, Date validationDate, ValidatePolicy policy)
  {
    DateType minimalRequiredAlgPOELevel = policy.getMinimalRequiredAlgPOELevel();
    return getBestPOE(poes, validationDate, minimalRequiredAlgPOELevel);
  }

  /**
   * Candidates qualify only if strictly before the validation date and at or above the minimum. No
   * qualifying candidate returns the validation date typed EXISTENCE; null poes behaves the same.
   */
  private static TypedDate getBestPOE(List<TypedDate> poes, Date validationDate, DateType minimalRequiredPOELevel)
  {
    TypedDate bestPOE = new TypedDate();
    bestPOE.setDate(validationDate);
    bestPOE.setType(DateType.EXISTENCE);

    if (poes != null)
    {
      for (TypedDate vr : poes)
      {
        Date time = vr.getDate();
        if (time.before(bestPOE.getDate()) && (minimalRequiredPOELevel.compareTo(vr.getType()) <= 0))
        {
          bestPOE = vr;
        }
      }
    }
    return bestPOE;
  }

}
