/*
 * Declares the lookup contract that AlgorithmCatalogs implements. Each algorithm identifier type
 * has its own getAlgorithmValidity overload; every overload takes the catalog name and a usage and
 * returns an AlgorithmCatalogResponse. The remaining methods give access to a single catalog or to
 * all registered ones.
 */
package de.drariren.csl.algorithm_catalog;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;

import java.util.List;
import java.util.Map;

/**
 * Validates an algorithm with the current Algorithm Catalog.
 */
public interface AlgorithmCatalogManager
{

  /**
   * For combined signature algorithms, AlgorithmCatalogs falls back to checking the padding,
   * digest and base parts when the catalog has no entry under the combined name.
   */
  AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                SignatureAlgorithm algorithm,
                                                List<SignatureAlgorithmParameter> params,
                                                Usage usage) throws UnsupportedCatalogNameException;

  AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                SignatureAlgorithmBase algorithm,
                                                List<SignatureAlgorithmParameter> params,
                                                Usage usage)
    throws UnsupportedCatalogNameException;

  /**
   * Digest algorithms take no parameter list.
   */
  AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                DigestAlgorithm algorithm,
                                                Usage usage) throws UnsupportedCatalogNameException;

  AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                PaddingAlgorithm algorithm,
                                                List<SignatureAlgorithmParameter> params,
                                                Usage usage) throws UnsupportedCatalogNameException;

  /**
   * In AlgorithmCatalogs, a null or unregistered name raises UnsupportedCatalogNameException
   * rather than returning null.
   */
  AlgorithmCatalog getAlgorithmCatalog(String catalogName) throws UnsupportedCatalogNameException;

  Map<String, AlgorithmCatalog> getCatalogs();

}
