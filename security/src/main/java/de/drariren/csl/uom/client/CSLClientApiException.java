/*
 * A checked exception for client-API failures that carries a failure category next to the message.
 * getMessage always puts the category name in front of the text.
 */
package de.drariren.csl.uom.client;

import de.drariren.csl.uom.CoreException;

public class CSLClientApiException extends CoreException
{
  
  /**
   * PREPARE marks setup problems such as a missing processor or manager, and PROCESSING_FAILED
   * wraps unexpected exceptions from a processor call.
   */
  public enum Failure
  {
    FAILED_UNKNOWN,
    PREPARE,
    PROCESSING_FAILED;
  }
  
  
  public static final String NO_MESSAGE = "no message";
  
  private static final long serialVersionUID = 1L;
  
  private final Failure failure;
  
  
  public CSLClientApiException(Failure failure)
  {
    this(failure, NO_MESSAGE, null);
  }
  
  
  public CSLClientApiException(Failure failure, Throwable cause)
  {
    // The cause's message can itself be null. getMessage then falls back to NO_MESSAGE.
    this(failure, cause == null ? NO_MESSAGE : cause.getMessage(), cause);
  }
  
  
  public CSLClientApiException(Failure failure, String message)
  {
    this(failure, message, null);
  }
  
  
  public CSLClientApiException(Failure failure, String message, Throwable cause)
  {
    super(message, cause);
    // A null failure becomes FAILED_UNKNOWN, so getMessage can always call name().
    this.failure = failure == null ? Failure.FAILED_UNKNOWN : failure;
  }
  
  
  public Failure getFailure()
  {
    return this.failure;
  }
  
  
  /*
   * (non-Javadoc)
   * @see java.lang.Throwable#getMessage()
   */
  @Override
  public String getMessage()
  {
    // For example, PREPARE with the text "x" gives "PREPARE: x", and PREPARE with a null or empty
    // text gives "PREPARE: no message".
    String message = super.getMessage();
    if (message == null || message.isEmpty())
    {
      message = NO_MESSAGE;
    }
    return this.failure.name() + ": " + message;
  }
  
}
