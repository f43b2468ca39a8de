/*
 * Reports a failed remote signature operation. As a SignatureException it can pass through
 * Signature methods unchanged, and getMode tags it as REMOTE for handlers working with
 * ICSLJCEGeneralSecurityException.
 */
package de.drariren.csl.uom.jce.remote;

import de.drariren.csl.uom.jce.ICSLJCEGeneralSecurityException;

import java.security.SignatureException;

public class CSLJCERemoteSignatureException extends SignatureException implements ICSLJCEGeneralSecurityException
{
  private static final long serialVersionUID = 1L;

  public CSLJCERemoteSignatureException()
  {
    super();
  }

  public CSLJCERemoteSignatureException(String msg)
  {
    super(msg);
  }

  public CSLJCERemoteSignatureException(Throwable cause)
  {
    super(cause);
  }

  public CSLJCERemoteSignatureException(String message, Throwable cause)
  {
    super(message, cause);
  }

  @Override
  public Mode getMode()
  {
    return Mode.REMOTE;
  }

}
