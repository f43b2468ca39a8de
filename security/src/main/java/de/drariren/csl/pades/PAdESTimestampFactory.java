package de.drariren.csl.pades;

import de.drariren.csl.validation.tsp.TimestampFactory;

/**
 * Factory that creates a new empty PAdES time-stamp object.
 */
public class PAdESTimestampFactory implements TimestampFactory<PAdESDocumentTimestamp, PAdESSignature>
{

  /**
   * @see TimestampFactory#createNewTimestamp()
   */
  @Override
  public PAdESDocumentTimestamp createNewTimestamp()
  {
    // Each call returns a new, unshared time-stamp object.
    return new PAdESDocumentTimestamp();
  }
}
