package de.drariren.csl.uom.tsp;

import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Request;

import java.util.List;

public interface TimestampRequest extends Request<TimestampPolicy, TimestampOptions> {

  /**
   * Return the given Data to be TS
   *
   * @return
   * @deprecated use {@link #getDataToBeTimestamped()}
   */
  @Deprecated
  List<DataToBeSigned> getDataToBeSigned();

  DataToBeSigned getDataToBeTimestamped();
}
