package de.drariren.csl.raw.sign;

import de.drariren.csl.uom.Document;

import java.security.Key;

/**
 * This document also contains a key.
 * 
 * @param <K> key type
 */
public interface KeyDocument<K extends Key> extends Document{

  /**
   * @return given or created key
   */
  K getKey();

}
