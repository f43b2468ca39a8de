package de.drariren.csl.svp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.uom.validate.EvaluatedValidatePolicy;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.EvaluatedPolicyEntry;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Result of a signed object validation.
 */
public interface ObjectValidationResultExt extends ObjectValidationResult {

  /**
   * Returns the total result of the signature validation including the nested results, if requested. The total result
   * is derived from the signal of the signature validations.
   * 
   * @return the overall result for this validation.
   */
  @Override
  @JsonIgnore
  default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pInstruction) {
    return SignalAggregateUtil.aggregate(getSignatureValidationResults(), pInstruction);
  }
  
  List<EvaluatedPolicyEntry> getPolicyEntries();
  
  @JsonIgnore
  default Map<Integer, ? extends EvaluatedValidatePolicy> getPolicies() {
    List<EvaluatedPolicyEntry> policyEntries = getPolicyEntries();
    return policyEntries.stream()
                        .collect(Collectors.toMap(EvaluatedPolicyEntry::getId, EvaluatedPolicyEntry::getPolicy));
  }
  
  
  default <T> T process(ObjectValidationResultVisitor<T> visitor) {
    return visitor.visit(this);
  }
  
}
