/*
 * For an ERS inside an ASiC-E container, checks that every digest algorithm named in the manifest
 * digests equals the initial tree digest algorithm, and writes the outcome to the result. Outside
 * ASiC-E, or when the override property is set, the check is recorded as not validated. Gating
 * happens only inside verify, since both precondition methods always return true.
 */
package de.drariren.csl.ers.criteria;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.ERSValidationResult;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.er.ERS;

import java.util.Set;
import java.util.stream.Collectors;

public class DigestAlgoNameCompareCheck
  implements ValidationCriterion<ERS, ERSValidationResult, SignatureValidationContext>
{

  @Override
  public void verify(ERS ers, ERSValidationResult result, SignatureValidationContext vctx)
  {
    if (ers.isContainedInAsicE())
    {
      // Boolean.getBoolean is true only when the system property is set to "true", ignoring case.
      if (Boolean.getBoolean("de.drariren.csl.asic.ers.manifest.allow_algo_mismatch"))
      {
        result.setDigestAlgoNameCompareCheck(SVPFactory.create(MajorTotalResult.NOT_VALIDATED, (MinorResult)null));
        return;
      }
      // ERSParser sets this name only when a META-INF/ content exists, so a record without one
      // ends in the INDETERMINATE branch.
      String mustMatch = ers.getInitTreeDigestAlgoJcaName();
      Set<String> compareNames = ers.getManifestDigestsByAlgoJcaName().keySet().stream().map(e -> e.getAlgoName()).collect(Collectors.toSet());

      // An empty set of manifest names passes, because allMatch is true on an empty stream. For
      // example, SHA-256 against {SHA-256} is OK, while SHA-256 against {SHA-256, SHA-512} gives
      // TOTAL_FAILED.
      if (mustMatch != null && compareNames != null
          && compareNames.stream().allMatch(e -> e.equals(mustMatch)))
      {
        result.setDigestAlgoNameCompareCheck(SVPFactory.createResultOk());
      }
      else
      {
        if (mustMatch == null)
        {
          result.setDigestAlgoNameCompareCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                                 MinorResult.SIGNED_DATA_NOT_FOUND));
        }
        else
        {
          result.setDigestAlgoNameCompareCheck(SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                                 MinorResult.GENERIC,
                                                                 "ers_verify_manifest_hash_algorithm"));
        }
      }
    }
    else
    {
      result.setDigestAlgoNameCompareCheck(SVPFactory.create(MajorTotalResult.NOT_VALIDATED, (MinorResult)null));
    }
  }

  @Override
  public boolean preconditionsFulfilled(ERS signatureToValidate, ERSValidationResult result)
  {
    // Always true; the ASiC-E and property checks are made inside verify.
    return true;
  }

  @Override
  public boolean isApplicable(ERS signatureToValidate, ERSValidationResult result, SignatureValidationContext vctx)
  {
    return true;
  }

}
