/*
 * Callback, usable as a lambda, that is handed a ValidationResult through setSigCertRefCheck.
 */
package de.drariren.csl.svp;

import de.drariren.csl.validate.svp.ValidationResult;

@FunctionalInterface
public interface SignatureCertRefCheckResultConsumer {
  void setSigCertRefCheck(ValidationResult vr);
}
