package de.drariren.csl.tsl;

/**
 * Selects how a TL extension is treated when its hash check fails.
 */
public enum InvalidTLHashHandlingApproach
{

  /**
   * Ignore the extension and use the TSL as before.
   */
  IGNORE_EXTENSION,

  /**
   * Throw an exception.
   */
  THROW_EXCEPTION,

  /**
   * Ignore the error and use the extension.
   */
  USE_EXTENSION,

  /**
   * Use the extension but invalidate the results.
   */
  USE_EXTENSION_BUT_INVALIDATE_RESULTS
}
