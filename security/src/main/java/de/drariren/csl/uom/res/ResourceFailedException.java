/*
 * Signals that an operation on a resource failed; every constructor hands its arguments unchanged
 * to the matching ResourceException constructor, so message, cause and stack-trace flags behave as
 * there.
 */
package de.drariren.csl.uom.res;

public class ResourceFailedException extends ResourceException
{
  private static final long serialVersionUID = 1L;

  public ResourceFailedException()
  {  }

  public ResourceFailedException(String message)
  {
    super(message);
  }

  public ResourceFailedException(Throwable cause)
  {
    super(cause);
  }

  public ResourceFailedException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public ResourceFailedException(String message, Throwable cause, boolean enableSuppression,
                                 boolean writableStackTrace)
  {
    super(message, cause, enableSuppression, writableStackTrace);
  }

}
