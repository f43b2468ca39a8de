package de.drariren.csl.transport.exception;

import java.io.IOException;

/**
 * Exception for indicating that the response was not succesfull.
 * 
 */
public class ResponseException extends IOException
{

  private static final long serialVersionUID = 2285921928458830624L;

  private final String source;

  private final int status;

  private final String reason;

  /**
   * @param source from where did we get the response? (source.length() == 0 <=> unknown)
   * @param status http status code for the unsuccessful response
   */
  public ResponseException(String source, int status, String reason)
  {
    // With source "srv", status 503 and reason "Busy", the message is: Errornuous response status
    // from srv: 503 with reason: "Busy". With no source and no reason it is: Errornuous response
    // status: 503.
    super("Errornuous response status"
          + (source == null || source.length() == 0 ? ": " : " from " + source + ": ") + status
          + (reason == null || reason.length() == 0 ? "" : " with reason: \"" + reason + "\""));
    // The raw values are stored, including null and empty strings, so getSource and getReason may
    // return null.
    this.source = source;
    this.status = status;
    this.reason = reason;
  }

  /**
   * Constructor when we didn't got an answer yet
   * 
   * @param status http status code for the unsuccessful response
   */
  public ResponseException(int status)
  {
    this(null, status, null);
  }

  /**
   * Constructor when we didn't got an answer yet
   * 
   * @param status http status code for the unsuccessful response
   */
  public ResponseException(int status, String reason)
  {
    this(null, status, reason);
  }

  /**
   * Constructor when we didn't have a reason phrase
   */
  public ResponseException(String source, int status)
  {
    this(source, status, null);
  }

  /**
   * @return the source of the response
   */
  public String getSource()
  {
    return source;
  }

  /**
   * @return the http status code of the response
   */
  public int getStatus()
  {
    return status;
  }

  /**
   * @return the reason phrase for the response failure
   */
  public String getReason()
  {
    return reason;
  }

}
