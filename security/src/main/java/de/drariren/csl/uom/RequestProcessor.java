package de.drariren.csl.uom;

/**
 * A method to configure the RequestProcessor afterwards with ProcessorParameters. It is always accepting null value to
 * be reset the policy for a processor.
 */
public interface RequestProcessor
{

  /**
   * Sets the params.
   *
   * @param pParams the new params
   */
  public void setParams(ProcessorParameters pParams) throws Exception;

  /**
   * Sets an InstanceProvider for this processor.
   *
   * @param pInstanceProvider a InstanceProvider must be from the same context, which will be used to get and initialize
   *          this processor
   */
  public void setInstanceProvider(InstanceProvider pInstanceProvider);

  /**
   * Ids are short labels distinct from the constant names, e.g. TIMESTAMP_ETSI carries "ETSI", so
   * compare with getID, not name().
   */
  public static enum ProcessorID
  {
    SIGN("Sign"),

    AUGMENT("Augment"),

    HASH("Hash"),

    VALIDATE("Validate"),

    TIMESTAMP_ETSI("ETSI"),

    TIMESTAMP_HTTP("HTTP"),

    TIMESTAMP_LOCAL("Local"),

    TIMESTAMP("Timestamp"),

    DECRYPT("Decrypt");

    private String id;

    private ProcessorID(String _processorId)
    {
      this.id = _processorId;
    }

    public String getID()
    {
      return this.id;
    }
  }
}
