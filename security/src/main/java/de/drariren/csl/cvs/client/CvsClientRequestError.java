package de.drariren.csl.cvs.client;

/**
 * Why a request to the certificate validation service gave no usable response.
 */
public class CvsClientRequestError
{

  /**
   * Kind of failure
   */
  public enum Type
  {
    /** The service could not be reached or answered with an HTTP error */
    CONNECTION,
    /** The request could not be written or the response could not be read */
    PARSE,
    /** The response has another type than requested */
    UNEXPECTED_RESPONSE
  }

  private final Type type;

  private final String message;

  public CvsClientRequestError(Type type, String message)
  {
    this.type = type;
    this.message = message;
  }

  public Type getType()
  {
    return type;
  }

  public String getMessage()
  {
    return message;
  }
}
