package de.drariren.csl.uom.output;

import de.drariren.csl.uom.CoreException;

/**
 * Failure while an output plugin lays out a validation report.
 */
public class LayoutException extends CoreException
{

  private static final long serialVersionUID = 7368716434203377620L;

  public LayoutException(String message)
  {
    super(message);
  }

  public LayoutException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public LayoutException(Throwable cause)
  {
    super(cause);
  }
}
