package de.drariren.csl.uom.tsp;

import de.drariren.csl.uom.Plugin;

public interface TimestampPlugin extends Plugin, Timestamping {

  /**
   * Get the TimestampServer State. if true it is ready to use otherwise false
   *
   * @return
   */
  boolean isEnabled();

  /**
   * Set the TimestampServer State enables or disables the state
   *
   * @param enabled
   * @throws IllegalStateException
   */
  void setEnabled(boolean enabled) throws IllegalStateException;

  /**
   * Configure the plugin implementation
   */
  void configure(TimestampConfiguration config);

}
