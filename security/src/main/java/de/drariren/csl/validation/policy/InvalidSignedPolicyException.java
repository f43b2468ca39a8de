package de.drariren.csl.validation.policy;

/**
 * A checked exception, so callers must catch or declare it.
 */
public class InvalidSignedPolicyException extends Exception
{

  private static final long serialVersionUID = 3261352852119206473L;

  /**
   * Instantiates a new invalid signed policy exception.
   *
   * @param message the message
   */
  public InvalidSignedPolicyException(String message)
  {
    super(message);
  }

  /**
   * Keeps the underlying cause for the stack trace.
   */
  public InvalidSignedPolicyException(String message, Throwable cause)
  {
    super(message, cause);
  }


}
