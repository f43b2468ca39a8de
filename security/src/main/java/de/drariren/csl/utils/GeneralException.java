package de.drariren.csl.utils;

/**
 * Unchecked wrapper for a checked exception that the caller can't handle (e.g. a parse error of
 * data that was checked before).
 */
public class GeneralException extends RuntimeException
{

  private static final long serialVersionUID = 1L;

  public GeneralException(Throwable cause)
  {
    super(cause);
  }

  public GeneralException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
