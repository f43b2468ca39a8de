package de.drariren.csl.pades;

import de.drariren.csl.core.impl.SignatureValidationDataAttachmentImpl;

/**
 * Validation data attached to a PAdES signature.
 */
public class PAdESValidationData<T> extends SignatureValidationDataAttachmentImpl<T>
{

  /**
   * @param value the attached validation data
   */
  public PAdESValidationData(T value)
  {
    // Keeps the value in the superclass; this class adds no state.
    super(value);
  }

}
