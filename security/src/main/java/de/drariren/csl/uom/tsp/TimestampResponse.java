/*
 * Signed data response that additionally exposes the timestamped data as SignedData.
 */
package de.drariren.csl.uom.tsp;

import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.SignedDataResponse;

public interface TimestampResponse extends SignedDataResponse {
  
  SignedData getTimestampedData();
}
