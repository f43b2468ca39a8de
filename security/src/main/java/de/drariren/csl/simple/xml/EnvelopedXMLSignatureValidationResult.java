/*
 * Holds the outcome of an enveloped XML signature check: three flags, the signer's common name and
 * an optional error, exposed through Lombok getters.
 */
package de.drariren.csl.simple.xml;

import lombok.Getter;

@Getter
public class EnvelopedXMLSignatureValidationResult
{

  /**
   * All three flags stay false unless a constructor sets them, so an error result reports an
   * invalid, unmatched signature that does not cover the whole document.
   */
  @Getter
  private boolean signatureValid, wholeDocumentSigned, certificateMatching;

  /**
   * Stays "unknown" for the constructors that take no name.
   */
  @Getter
  private String cvsSignerCn = "unknown";

  @Getter
  private Throwable error;
  
  /**
   * Returns the stored Throwable, not a boolean; null means no error was recorded.
   */
  public Throwable hasError()
  {
    return error;
  }

  public EnvelopedXMLSignatureValidationResult()
  {
    this(false, false, false);
  }

  public EnvelopedXMLSignatureValidationResult(final boolean signatureValid, final boolean wholeDocumentSigned,
                                               final String signerCommonName)
  {
    // The signature flag doubles as certificateMatching. So true gives a valid, matching result,
    // and false gives neither.
    this(signatureValid, wholeDocumentSigned, signatureValid, signerCommonName, null);
  }

  public EnvelopedXMLSignatureValidationResult(final boolean singatureValid, final boolean wholeDocumentSigned,
                                               final boolean certificateMatching)
  {
    this.signatureValid = singatureValid;
    this.wholeDocumentSigned = wholeDocumentSigned;
    this.certificateMatching = certificateMatching;
  }

  public EnvelopedXMLSignatureValidationResult(final Throwable error)
  {
    this.error = error;
  }

  /**
   * Keeps a signer name already known when the failure occurred; all flags stay false.
   */
  public EnvelopedXMLSignatureValidationResult(final Throwable error, final String cvsSignerCn)
  {
    this.error = error;
    this.cvsSignerCn = cvsSignerCn;
  }

  public EnvelopedXMLSignatureValidationResult(final boolean signatureValid, final boolean wholeDocumentSigned,
                                               final boolean certificateMatching, final String cvsSignerCn)
  {
    this(signatureValid, wholeDocumentSigned, certificateMatching, cvsSignerCn, null);

  }

  public EnvelopedXMLSignatureValidationResult(final boolean signatureValid, final boolean wholeDocumentSigned,
                                               final boolean certificateMatching, final String cvsSignerCn,
                                               final Throwable error)
  {
    this.signatureValid = signatureValid;
    this.wholeDocumentSigned = wholeDocumentSigned;
    this.certificateMatching = certificateMatching;
    this.cvsSignerCn = cvsSignerCn;
    this.error = error;
  }


}
