/*
 * Caught by the fallback catalog manager as its signal to switch to the default catalog. Each
 * constructor only forwards its message and cause to AlgorithmCatalogException.
 */
package de.drariren.csl.algorithm_catalog;

public class UnsupportedCatalogNameException extends AlgorithmCatalogException {

  private static final long serialVersionUID = -3152384625808187036L;

  public UnsupportedCatalogNameException() {

    super();
  }

  public UnsupportedCatalogNameException(String message, Throwable cause) {

    super(message, cause);
  }

  public UnsupportedCatalogNameException(String s) {

    super(s);
  }

  public UnsupportedCatalogNameException(Throwable cause) {

    super(cause);
  }
}
