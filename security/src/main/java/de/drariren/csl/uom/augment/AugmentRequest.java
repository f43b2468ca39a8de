package de.drariren.csl.uom.augment;

import de.drariren.csl.uom.Request;
import de.drariren.csl.uom.SignedData;

import java.util.List;

/**
 * To invoke the augmentation process a AugmentRequest instance can be build. It contains the
 * options to be used in the process, a policy, and a list of SignedDatas to be augmented.
 */
public interface AugmentRequest extends Request<AugmentPolicy, AugmentOptions>
{
  /**
   * The SignedData instances to augment, all handled under the one policy and options of this
   * request.
   */
  public List<SignedData> getSignedDatas();
}
