package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.Document;

/**
 * Interface for a parsed document, where the parsed document is of the given type.
 * 
 * @param <P> The type of the parsed document
 */
public interface ParsedDocument<P> extends Document
{

  /**
   * Get the parsed document
   * 
   * @return the parsed document
   */
  public P getParsed();

}
