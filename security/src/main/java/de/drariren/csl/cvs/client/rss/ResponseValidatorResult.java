/*
 * Carries the outcome of one response signature check; the all-args constructor sets every field,
 * while the shorter constructors leave the flags they skip false.
 */
package de.drariren.csl.cvs.client.rss;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Response of the signature check.
 *
 */
@Getter
@AllArgsConstructor
public class ResponseValidatorResult
{

  private boolean signatureValid;

  private boolean wholeDocumentSigned;

  private boolean certificateMatching;

  private String cvsSignerCn = "unknown";

  private Throwable error = null;

  public ResponseValidatorResult()
  {
    this(false);
  }

  public ResponseValidatorResult(boolean signatureValid)
  {
    // Uses one flag for both signature validity and certificate match and sets the signer CN to
    // null, replacing the "unknown" default.
    this(signatureValid, signatureValid, null);
  }

  public ResponseValidatorResult(Throwable error)
  {
    this.error = error;
  }

  public ResponseValidatorResult(boolean signatureValid, boolean certificateMatching, String cvsSignerCn)
  {
    this.signatureValid = signatureValid;
    this.certificateMatching = certificateMatching;
    this.cvsSignerCn = cvsSignerCn;
  }

}
