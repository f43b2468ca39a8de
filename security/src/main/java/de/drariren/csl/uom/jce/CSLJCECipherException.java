/*
 * Cipher failure that is also a BadPaddingException and reports a cipher operation through
 * ICSLJCEGeneralSecurityException.
 */
package de.drariren.csl.uom.jce;

import javax.crypto.BadPaddingException;

public class CSLJCECipherException extends BadPaddingException implements ICSLJCEGeneralSecurityException
{

  private static final long serialVersionUID = 1L;

  public CSLJCECipherException()
  {
    super();
  }

  public CSLJCECipherException(String msg)
  {
    super(msg);
  }

  /**
   * BadPaddingException offers no cause constructor, so the cause is attached with initCause.
   */
  public CSLJCECipherException(Throwable cause)
  {
    super();
    initCause(cause);
  }

  @SuppressWarnings("javadoc")
  public CSLJCECipherException(String message, Throwable cause)
  {
    super(message);
    initCause(cause);
  }

  @Override
  public Operation getOperation()
  {
    return ICSLJCEGeneralSecurityException.Operation.CIPHER;
  }

}
