/*
 * Unchecked exception for failures in ValidateProcessorBuilder; both message constructors turn an
 * empty message into null, so getMessage() returns null instead of an empty string.
 */
package de.drariren.csl.setup.validation;

import java.util.Optional;

public class ValidateProcessorBuilderException extends RuntimeException
{

  private static final long serialVersionUID = -3954527893622187939L;

  public ValidateProcessorBuilderException(String message, Throwable cause)
  {
    super(Optional.ofNullable(message)
                  .filter(s -> !s.isEmpty())
                  .orElse(null),
          cause);
  }

  public ValidateProcessorBuilderException(String message)
  {
    super(Optional.ofNullable(message)
                  .filter(s -> !s.isEmpty())
                  .orElse(null));
  }

  public ValidateProcessorBuilderException(Throwable cause)
  {
    super(cause);
  }

}
