/*
 * Base signing context holding a SignRequest fixed at construction; getSignOptions reads the
 * options from that request on every call.
 */
package de.drariren.csl.sign.impl;

import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SigningContext;

/**
 * The Class AbstractSigningContext.
 *
 */
public abstract class AbstractSigningContext implements SigningContext
{

  private final SignRequest signRequest;

  /**
   * A null request fails with SIGNING_PREPARE, so getSignRequest never returns null and
   * getSignOptions never dereferences null.
   */
  public AbstractSigningContext(SignRequest signRequest) throws CSLSignatureException
  {
    if (null == signRequest)
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE, "request can not be null");
    }
    this.signRequest = signRequest;
  }

  /**
   * @return the signRequest
   */
  @Override
  public final SignRequest getSignRequest()
  {
    return signRequest;
  }

  public SignOptions getSignOptions()
  {
    return signRequest.getOptions();
  }
}
