package de.drariren.csl.uom.augment;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.SignedDataResponse;

/**
 * The augmenting service can be used to calculate and add additional attributes to one or multiple
 * SignedData instances. The SignerInfos of these SignedData instances needs to be changed (such as
 * adding additional values into the unsigned attributes) and the general structure of the instances
 * needs to be changed such as to transform detached signatures into enveloping signatures.
 */
public interface Augmenting
{
  /**
   * Augments every SignedData of the request and returns the result as one SignedDataResponse.
   * Failures are reported as CoreException.
   */
  public SignedDataResponse augment(AugmentRequest augmentRequest) throws CoreException;
}
