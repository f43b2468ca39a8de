package de.drariren.csl.uom;

/**
 * Base exception of the library. Signing, validation and resource handling report their failures with it or with one
 * of its specializations.
 */
public class CoreException extends Exception
{

  private static final long serialVersionUID = -2913460235478023659L;

  /**
   * @param message the exception message
   */
  public CoreException(String message)
  {
    super(message);
  }

  /**
   * @param message the exception message
   * @param cause the cause, may be null
   */
  public CoreException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * @param cause the cause, its message becomes the message of this exception
   */
  public CoreException(Throwable cause)
  {
    super(cause);
  }

}
