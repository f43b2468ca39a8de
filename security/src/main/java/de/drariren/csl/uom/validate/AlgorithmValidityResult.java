/*
 * Outcome of checking a signature's algorithms against one date: that date and its DateType, one
 * result per digest algorithm, and the signature algorithm's own result. All of these are
 * aggregated as a ResultAggregator. Only the date and its type can be changed after creation.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.validate.commons.ResultAggregator;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.Collection;
import java.util.Date;

public interface AlgorithmValidityResult extends ResultAggregator {

  Date getValidationDate();

  void setValidationDate(Date validationDate);

  Collection<? extends DigestAlgorithmValidityInformation> getDigestAlgorithmValidationResults();

  DateType getValidationDateType();

  void setValidationDateType(DateType validationDateType);

  ValidationResult getSignatureAlgorithmValidationResult();

}
