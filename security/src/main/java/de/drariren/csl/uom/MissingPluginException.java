package de.drariren.csl.uom;

/**
 * Specialized CoreException that is usually the result of inconsistent plugin or processor configuration.
 * There is no behavior different from base {@link CoreException}, this exception is only a semantic specialization.
 */
public class MissingPluginException extends CoreException
{

  /**
   * A fixed serialVersionUID keeps serialized forms compatible; changing it makes older serialized
   * instances fail to deserialize.
   */
  private static final long serialVersionUID = 1183649676063636082L;

  /**
   * @param exceptionType the exception message
   */
  public MissingPluginException(String exceptionType)
  {
    // Carries only a message, with no cause attached.
    super(exceptionType);
  }

}
