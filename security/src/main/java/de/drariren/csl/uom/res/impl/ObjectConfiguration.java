package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.types.Configuration;
import de.drariren.csl.uom.types.ConfigurationInfo;

/**
 * Configuration with an object configuration value.
 *
 * @param <O> type of the object value
 */
public interface ObjectConfiguration<O> extends Configuration<O> {

  /**
   * @see de.drariren.csl.uom.types.Configuration#getInfo()
   */
  @Override
  ConfigurationInfo getInfo();

  /**
   * Returns the object value of this configuration.
   * 
   * @return object value
   */
  O getObjectValue();

}
