package de.drariren.csl.validation;

/**
 * This exception is thrown if an input for a plugin contains illegal or invalid data
 *
 */
public class IncorrectFormatException extends ValidatePluginException
{


  /**
   * serial version UID
   */
  private static final long serialVersionUID = -3355670268055139992L;

  /**
   * Constructor for unchained exception
   *
   * @param plugin the reporting plugin
   * @param message the detail message
   */
  public IncorrectFormatException(ValidatePlugin plugin, String message)
  {
    // Both constructors only pass their arguments to ValidatePluginException, which keeps the
    // reporting plugin and the message.
    super(plugin, message);
  }

  /**
   * Constructor for chained exception
   *
   * @param plugin the reporting plugin
   * @param message the detail message
   * @param cause exception that forced this one to be thrown
   */
  public IncorrectFormatException(ValidatePlugin plugin, String message, Exception cause)
  {
    // The cause is kept so the underlying failure is not lost.
    super(plugin, message, cause);
  }
}
