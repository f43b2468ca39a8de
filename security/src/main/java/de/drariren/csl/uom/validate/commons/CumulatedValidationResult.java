/*
 * Validation result that also aggregates results and exposes a set of minor results.
 */
package de.drariren.csl.uom.validate.commons;

import java.util.Set;

public interface CumulatedValidationResult extends ValidationResult, ResultAggregator
{

  Set<MinorResult> getMinorResults();

}
