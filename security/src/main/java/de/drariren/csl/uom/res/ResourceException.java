/*
 * Checked exception for failed resource operations; each constructor only hands its arguments to
 * the matching Exception constructor.
 */
package de.drariren.csl.uom.res;

/**
 * Base of the failures of resource operations (access to keys, cards, services).
 */
public class ResourceException extends Exception
{
  /**
   * Changing this id makes instances serialized under the old value fail to deserialize.
   */
  private static final long serialVersionUID = -1638392614766124913L;

  public ResourceException()
  {
  }

  public ResourceException(String message)
  {
    super(message);
  }

  public ResourceException(Throwable cause)
  {
    super(cause);
  }

  public ResourceException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * False for writableStackTrace skips filling in the stack trace; false for enableSuppression
   * makes addSuppressed ignore its argument.
   */
  public ResourceException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace)
  {
    super(message, cause, enableSuppression, writableStackTrace);
  }
}
