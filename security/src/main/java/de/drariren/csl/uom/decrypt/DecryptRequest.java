package de.drariren.csl.uom.decrypt;

import de.drariren.csl.uom.DataToBeDecrypted;
import de.drariren.csl.uom.Request;

import java.util.List;

/**
 * An interface describing a decrypt request. It extends {@link Request} by exposing the {@link DataToBeDecrypted}.
 */
public interface DecryptRequest extends Request<DecryptPolicy, DecryptOptions>
{

  /**
   * Data items to decrypt, all under this request's single set of options.
   */
  List<DataToBeDecrypted> getDataToBeDecrypted();

}
