/*
 * Holds a catalog document together with a URL string. Both are set once in the constructor and
 * then only read.
 */
package de.drariren.csl.setup.validation;

import de.drariren.csl.uom.Document;

public class AlgorithmCatalogData
{

  private Document catalog;

  private String url;

  public AlgorithmCatalogData(Document catalog, String url)
  {
    this.catalog = catalog;
    this.url = url;
  }

  public Document getCatalog()
  {
    return catalog;
  }

  public String getUrl()
  {
    return url;
  }

}
