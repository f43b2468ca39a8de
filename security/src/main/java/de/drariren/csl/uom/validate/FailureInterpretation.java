/*
 * Decides how a failed check feeds the major total result: as indeterminate or as total failure.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.validate.commons.MajorTotalResult;

public enum FailureInterpretation {

  INDETERMINATE_RESULT,
  INVALIDATE_RESULT;

  public MajorTotalResult getResult() {
    if (this == FailureInterpretation.INDETERMINATE_RESULT) {
      return MajorTotalResult.INDETERMINATE;
    }
    else {
      // Reached only for INVALIDATE_RESULT, the sole other constant.
      return MajorTotalResult.TOTAL_FAILED;
    }
  }

  public static FailureInterpretation parse(String s) {
    return valueOf(FailureInterpretation.class, s);
  }

  public static String print(FailureInterpretation vm) {
    return vm.toString();
  }
}
