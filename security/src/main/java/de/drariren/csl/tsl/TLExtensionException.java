package de.drariren.csl.tsl;

/**
 * Checked exception carrying only a message, without a cause.
 */
public class TLExtensionException extends Exception
{

  private static final long serialVersionUID = 6698778853915931830L;

  /**
   * <p>
   * Public Constructor
   * </p>
   * 
   * @param message
   */
  public TLExtensionException(String message)
  {
    super(message);
  }

}
