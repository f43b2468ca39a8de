package de.drariren.csl.uom.util;

/**
 * An environment which can be used to store information needed by different {@link UomService}s.
 *
 * @see TempDataManager
 */
public interface Environment {

  /**
   * These are only accessors; implementations decide where the manager and the token come from.
   */
  TempDataManager getTempDataManager();

  String getAccessToken();

}
