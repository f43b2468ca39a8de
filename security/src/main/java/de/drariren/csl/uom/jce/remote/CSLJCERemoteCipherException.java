/*
 * Reports a failed remote cipher operation. It extends BadPaddingException so it can leave
 * Cipher.doFinal through that method's declared exceptions, and it tags itself with the REMOTE
 * mode and CIPHER operation.
 */
package de.drariren.csl.uom.jce.remote;

import de.drariren.csl.uom.jce.ICSLJCEGeneralSecurityException;

import javax.crypto.BadPaddingException;

public class CSLJCERemoteCipherException extends BadPaddingException implements ICSLJCEGeneralSecurityException
{
  private static final long serialVersionUID = 1L;

  public CSLJCERemoteCipherException()
  {
    super();
  }

  public CSLJCERemoteCipherException(String msg)
  {
    super(msg);
  }

  /**
   * BadPaddingException has no constructor taking a cause, so the cause is attached through
   * initCause.
   */
  public CSLJCERemoteCipherException(Throwable cause)
  {
    initCause(cause);
  }

  public CSLJCERemoteCipherException(String message, Throwable cause)
  {
    super(message);
    initCause(cause);
  }

  @Override
  public Mode getMode()
  {
    return Mode.REMOTE;
  }

  @Override
  public Operation getOperation()
  {
    return Operation.CIPHER;
  }

}
