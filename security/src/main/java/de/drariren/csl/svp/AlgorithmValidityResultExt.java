/*
 * Combines the digest algorithm checks and the signature algorithm check of an algorithm validity
 * result into one cumulated result.
 */
package de.drariren.csl.svp;

import de.drariren.csl.uom.validate.AlgorithmValidityResult;
import de.drariren.csl.uom.validate.DigestAlgorithmValidityInformation;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.utils.SignalAggregateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface AlgorithmValidityResultExt extends AlgorithmValidityResult {

  @Override
  default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pInstruction) {
    // The instruction is not consulted here. One signal is collected for each digest entry whose
    // result is non-null, so a null collection or null entries add nothing.
    List<ValidationResult> signals = new ArrayList<>();
    Collection<? extends DigestAlgorithmValidityInformation> digestResults = getDigestAlgorithmValidationResults();
    if (digestResults != null) {
      for (DigestAlgorithmValidityInformation s : digestResults) {
        ValidationResult result = s.getValidationResult();
        if (result != null) {
          signals.add(result);
        }
      }
    }
    
    // Added after all digest signals. With two valid digest entries the list passed to aggregate
    // holds three results.
    signals.add(getSignatureAlgorithmValidationResult());
    return SignalAggregateUtil.aggregate(signals);
  }

}
