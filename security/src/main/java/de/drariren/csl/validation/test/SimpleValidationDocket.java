/*
 * Pairs a signature object with its validation result through plain getters and setters, without
 * validation or copying.
 */
package de.drariren.csl.validation.test;

import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.SignatureValidationResult;

/**
 * Both fields stay null until set.
 */
public class SimpleValidationDocket<SIG extends Signature, RESULT extends SignatureValidationResult> {

  private SIG signature;

  private RESULT signatureValidationResult;

  public SIG getSignature() {
    return signature;
  }

  public void setSignature(SIG signature) {
    this.signature = signature;
  }

  public RESULT getSignatureValidationResult() {
    return signatureValidationResult;
  }

  public void setSignatureValidationResult(RESULT signatureValidationResult) {
    this.signatureValidationResult = signatureValidationResult;
  }

}
