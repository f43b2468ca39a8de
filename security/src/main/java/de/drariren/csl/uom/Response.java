package de.drariren.csl.uom;

import java.util.List;

/**
 * D is the element type of the data list; SignedDataResponse fixes it to SignedData.
 */
public interface Response<D>
{

  /**
   * Should return an non-nullable list containing 0 or more data objects
   */
  @Deprecated
  public List<D> getDatas();


  @Deprecated
  public void setDatas(List<D> pDatas);

}
