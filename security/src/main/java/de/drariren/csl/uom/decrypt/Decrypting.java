package de.drariren.csl.uom.decrypt;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.util.Environment;

/**
 * An interface that should be implemented by an object capable of handling decrypt requests.
 */
public interface Decrypting {

  /**
   * This method is used to call decrypt.
   * 
   * @param decryptRequest
   *          the request
   * @param env
   *          the environment, may be <code>null</code>
   * @return the DecryptedDataResponse
   * @throws CoreException
   *           if the decrypt request fails
   */
  DecryptedDataResponse decrypt(DecryptRequest decryptRequest, Environment env) throws CoreException;

  /**
   * This method is used to call decrypt.
   * 
   * @param decryptRequest
   *          the request
   * @return the DecryptedDataResponse
   * @throws CoreException
   *           if the decrypt request fails
   */
  @Deprecated
  default DecryptedDataResponse decrypt(DecryptRequest decryptRequest) throws CoreException
  {
    // Passes a null environment, which the two-argument method allows, so implementers need only
    // provide that method.
    return decrypt(decryptRequest, null);
  }

}
