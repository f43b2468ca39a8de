/*
 * Checked exception for failures while loading an algorithm catalog; AlgorithmCatalogs wraps XML
 * stream errors raised during loading in it.
 */
package de.drariren.csl.algorithm_catalog;

public class AlgorithmCatalogException extends Exception
{

  private static final long serialVersionUID = 4263304929011548851L;

  public AlgorithmCatalogException()
  {
    super();
  }

  public AlgorithmCatalogException(String message)
  {
    super(message);
  }

  public AlgorithmCatalogException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public AlgorithmCatalogException(Throwable cause)
  {
    super(cause);
  }

}
