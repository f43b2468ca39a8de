/*
 * Options typed to TimestampPolicy that expose a hashed flag, a digest algorithm, a plugin ID and
 * a TimestampConfiguration.
 */
package de.drariren.csl.uom.tsp;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.Options;

public interface TimestampOptions extends Options<TimestampPolicy> {

  boolean isHashed();
  
  DigestAlgorithm getDigestAlgorithm();

  String getTimestampPluginID();
  
  TimestampConfiguration getTimestampConfiguration();

}
