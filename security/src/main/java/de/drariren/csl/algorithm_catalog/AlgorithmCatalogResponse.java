/*
 * Result of a catalog lookup: an expiration date or a no-expiration flag. A response with neither
 * set (null date, false flag) means no matching catalog entry was found.
 */
package de.drariren.csl.algorithm_catalog;

import java.util.Date;

public class AlgorithmCatalogResponse
{

  private Date expirationDate;

  private boolean withoutExpirationDate;

  public Date getExpirationDate()
  {
    return expirationDate;
  }

  public void setExpirationDate(Date expirationDate)
  {
    this.expirationDate = expirationDate;
  }

  public boolean isWithoutExpirationDate()
  {
    return withoutExpirationDate;
  }

  public void setWithoutExpirationDate(boolean withoutExpirationDate)
  {
    this.withoutExpirationDate = withoutExpirationDate;
  }

}
