package de.drariren.csl.uom.decrypt;

import de.drariren.csl.uom.DecryptedData;
import de.drariren.csl.uom.Response;

/**
 * An interface describing a DecryptedDataResponse. It basically is a {@link Response} with the {@link DecryptedData}
 * corresponding to this response.
 */
public interface DecryptedDataResponse extends Response<DecryptedData>
{

  /**
   * The decrypted result this response carries, matching its Response type parameter.
   */
  DecryptedData getDecryptedData();

}
