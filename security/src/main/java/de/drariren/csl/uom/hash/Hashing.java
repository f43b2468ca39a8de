package de.drariren.csl.uom.hash;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.util.Environment;

/**
 * Hashing interface.
 */
public interface Hashing {

  /**
   * 
   * @param hashRequest the hash request
   * @param env the environment
   * @return response
   * @throws CoreException
   */
  HashResponse hash(HashRequest hashRequest, Environment env) throws CoreException;

  /**
   * 
   * @param hashRequest the hash request
   * @return response
   * @throws CoreException
   */
  @Deprecated
  default HashResponse hash(HashRequest hashRequest) throws CoreException {
    return hash(hashRequest, null);
  }
}
