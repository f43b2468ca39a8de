package de.drariren.csl.setup.validation;

/**
 * Thrown when a validation processor cannot be built from the collected setup, for example when
 * a mandatory value is missing or an algorithm catalog cannot be loaded.
 */
public class SetupException extends Exception
{

  private static final long serialVersionUID = 4417820536181749311L;

  public SetupException(String message)
  {
    super(message);
  }

  public SetupException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
