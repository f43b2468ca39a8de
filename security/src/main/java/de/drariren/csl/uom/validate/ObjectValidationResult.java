/*
 * Top-level result for one validated object. It holds the object's name and type id, its signature
 * results, the results for included files, the policies keyed by integer, and the start time.
 */
package de.drariren.csl.uom.validate;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import de.drariren.csl.uom.validate.commons.ResultAggregator;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Jackson writes the concrete class name into a "type" property and reads it back to pick the
 * implementation.
 */
@JsonTypeInfo(
  use      = JsonTypeInfo.Id.CLASS,
  include  = JsonTypeInfo.As.PROPERTY,
  property = "type"
)
public interface ObjectValidationResult extends ResultAggregator
{

  List<? extends SignatureValidationResult> getSignatureValidationResults();

  String getObjectName();

  String getObjectTypeID();

  List<? extends ObjectValidationResult> getIncludedFileValidationResults();

  Map<Integer, ? extends EvaluatedValidatePolicy> getPolicies();

  Date getValidationStartTime();
}
