/*
 * Pairs an algorithm catalog's meta information with a string anchor. Equality and hashing come
 * from the catalog alone, so the anchor is carried data that does not decide set or map
 * membership.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.AlgorithmCatalogMetaInformation;

public class AlgorithmCatalogWrapper
{

  private String                         anchor;

  private AlgorithmCatalogMetaInformation algorithmCatalog;

  public AlgorithmCatalogWrapper(String anchor,
                                 AlgorithmCatalogMetaInformation algorithmCatalogMetaInformation)
  {
    this.anchor = anchor;
    this.algorithmCatalog = algorithmCatalogMetaInformation;
  }

  public String getAnchor()
  {
    return anchor;
  }

  public void setAnchor(String anchor)
  {
    this.anchor = anchor;
  }

  public AlgorithmCatalogMetaInformation getAlgorithmCatalog()
  {
    return algorithmCatalog;
  }

  public void
         setAlgorithmCatalogMetaInformation(AlgorithmCatalogMetaInformation algorithmCatalogMetaInformation)
  {
    this.algorithmCatalog = algorithmCatalogMetaInformation;
  }

  /**
   * Wrappers with equal catalogs are equal even when their anchors differ. The catalog must be
   * non-null here and in hashCode, since both call methods on it directly.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (!(o instanceof AlgorithmCatalogWrapper))
      return false;
    return algorithmCatalog.equals(((AlgorithmCatalogWrapper) o).algorithmCatalog);
  }

  @Override
  public int hashCode()
  {
    return algorithmCatalog.hashCode();
  }

}
