package de.drariren.csl.remote.sign.exception;

/**
 * Failure of a remote signature service. The message starts with the name of the {@link Failure}, e.g.
 * "SIGNSERVICE_NOT_REACHABLE: ...", and names the HTTP status where the service answered with an error.
 */
public class RemoteSigningException extends Exception
{

  private static final long serialVersionUID = 1L;

  /**
   * The kinds of failure.
   */
  public enum Failure
  {
    /** The service could not be reached. */
    SIGNSERVICE_NOT_REACHABLE,
    /** The service answered with an error or an unreadable answer. */
    SIGNSERVICE_ERROR
  }

  private final Failure failure;

  public RemoteSigningException(Failure failure, String message, Throwable cause)
  {
    super(failure.name() + ": " + message, cause);
    this.failure = failure;
  }

  public Failure getFailure()
  {
    return failure;
  }
}
