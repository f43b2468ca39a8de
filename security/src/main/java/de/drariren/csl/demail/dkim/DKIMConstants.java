package de.drariren.csl.demail.dkim;

/**
 * Constants for DKIM processing.
 */
public interface DKIMConstants
{
  
  /**
   * Default encoding of the DKIM header, body and signature.
   */
  String  DEFAULT_ENCODING      = "UTF-8";
  
}
