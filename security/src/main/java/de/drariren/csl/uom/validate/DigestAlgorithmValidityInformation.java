/*
 * Pairs one digest algorithm with the result of its validity check and the date that algorithm
 * expires.
 */
package de.drariren.csl.uom.validate;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.Date;

public interface DigestAlgorithmValidityInformation
{

  DigestAlgorithm getDigestAlgorithm();

  ValidationResult getValidationResult();

  Date getAlgorithmExpirationDate();
}
