/*
 * A validation result that also carries the quality determined for a signature.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.validate.commons.ValidationResult;

public interface SignatureQualityResult extends ValidationResult {
  Quality getQuality();
}
