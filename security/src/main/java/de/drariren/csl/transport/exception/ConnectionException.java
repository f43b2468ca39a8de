package de.drariren.csl.transport.exception;

import java.io.IOException;
import java.net.URI;

/**
 * Exception for indicating that a request could not be sent or no response could be received.
 */
public class ConnectionException extends IOException
{

  private static final long serialVersionUID = -6417205117375240135L;

  /** the address that could not be reached, null if unknown */
  private final String uri;

  public ConnectionException(String message, Throwable cause)
  {
    super(message, cause);
    this.uri = null;
  }

  public ConnectionException(Throwable cause)
  {
    super(cause);
    this.uri = null;
  }

  /**
   * @param uri the address that could not be reached
   * @param cause the failure
   */
  public ConnectionException(URI uri, Throwable cause)
  {
    super("connection to " + uri + " failed: " + (cause == null ? "" : cause.getMessage()), cause);
    this.uri = uri == null ? null : uri.toString();
  }

  /**
   * @return the address that could not be reached, null if unknown
   */
  public String getUri()
  {
    return uri;
  }
}
