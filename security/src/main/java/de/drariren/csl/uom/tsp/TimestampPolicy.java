/*
 * Marker extending Policy with no members, used as the policy type parameter for timestamp options
 * and requests.
 */
package de.drariren.csl.uom.tsp;

import de.drariren.csl.uom.Policy;

public interface TimestampPolicy extends Policy {

  // Marker Interface
}
