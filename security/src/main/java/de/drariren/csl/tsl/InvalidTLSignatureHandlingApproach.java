package de.drariren.csl.tsl;

public enum InvalidTLSignatureHandlingApproach
{

  /**
   * An invalid TL signature aborts processing with an exception.
   */
  THROW_EXCEPTION,

  /**
   * The TL is used despite its invalid signature, and results are not marked.
   */
  USE_TL,

  /**
   * A result might be compromised since a TL signature is not valid. The checked validation results might have been computed within
   * a manipulated Trust Service List.
   * 
   * If we use this approach, the state of the TLs in the TrustStore must be invalidated. The validation results will then not be used in the result.
   */
  USE_TL_BUT_INVALIDATE_RESULTS

}
