/*
 * Callback that the manager registers under the ConfigurationInfo keys it reports and calls with
 * each new configuration for them.
 */
package de.drariren.csl.uom.res;

import de.drariren.csl.uom.types.Configuration;
import de.drariren.csl.uom.types.ConfigurationInfo;

import java.util.List;

public interface ConfigurationListener {

  /**
   * The manager ignores a null or empty list, and removal only works if a later call returns an
   * equal list.
   */
  List<ConfigurationInfo> getNotificationsFor();

  <C extends Configuration<?>> void update(C newConfig);
  
}
