/*
 * Decrypt request that hands the options to RequestImpl and keeps the list of data items to be
 * decrypted for processors to read.
 */
package de.drariren.csl.uom.decrypt.impl;

import de.drariren.csl.uom.DataToBeDecrypted;
import de.drariren.csl.uom.core.RequestImpl;
import de.drariren.csl.uom.decrypt.DecryptOptions;
import de.drariren.csl.uom.decrypt.DecryptPolicy;
import de.drariren.csl.uom.decrypt.DecryptRequest;

import java.util.List;

/**
 * The implementation of {@link DecryptRequest}.
 */
public class DecryptRequestImpl extends RequestImpl<DecryptPolicy, DecryptOptions> implements DecryptRequest
{

  private List<DataToBeDecrypted> dataToBeDecrypted;

  public DecryptRequestImpl(DecryptOptions options,
                            List<DataToBeDecrypted> dataToBeDecrypted) throws IllegalArgumentException
  {
    super(options);
    // The list reference is stored as given, without a copy or null check, so later changes by the
    // caller stay visible through getDataToBeDecrypted.
    this.dataToBeDecrypted = dataToBeDecrypted;
  }

  @Override
  public List<DataToBeDecrypted> getDataToBeDecrypted()
  {
    return dataToBeDecrypted;
  }

}
