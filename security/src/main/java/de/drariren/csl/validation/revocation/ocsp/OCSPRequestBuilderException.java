/*
 * Checked exception raised when an OCSP request cannot be assembled; the requesters wrap encoding,
 * digest and build errors in it as the cause.
 */
package de.drariren.csl.validation.revocation.ocsp;

/**
 * Thrown if building the OCSP Request fails.
 *
 */
public class OCSPRequestBuilderException extends Exception
{

  private static final long serialVersionUID = 7775389575864868577L;

  public OCSPRequestBuilderException()
  {

  }

  public OCSPRequestBuilderException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public OCSPRequestBuilderException(String message)
  {
    super(message);
  }

  public OCSPRequestBuilderException(Throwable cause)
  {
    super(cause);
  }

}
