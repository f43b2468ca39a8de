/*
 * Combines RequestProcessor with the Timestamping operations and adds no members of its own.
 */
package de.drariren.csl.uom.tsp;

import de.drariren.csl.uom.RequestProcessor;

public interface TimestampProcessor extends RequestProcessor, Timestamping {

  // Marker Interface
}
