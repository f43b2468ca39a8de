/*
 * Names the algorithm catalogs that validation can use, with parsing and printing by constant name
 * and a fixed default.
 */
package de.drariren.csl.uom.validate;

public enum AlgorithmCatalog {
  BNETZA,
  BSI,
  ETSI,
  SOGIS,
  SOGIS_PLUS,
  SOGIS_ETSI;

  public static AlgorithmCatalog parse(String s) {
    // Matching is exact and case-sensitive; any unknown name throws IllegalArgumentException.
    return AlgorithmCatalog.valueOf(s);
  }

  public static String print(AlgorithmCatalog algorithmCatalog) {
    return algorithmCatalog.toString();
  }

  public static AlgorithmCatalog getDefault() {
    return SOGIS_PLUS;
  }
}
