/*
 * Null-object SigningContext: both accessors always return null, for callers that need a context
 * but have no request.
 */
package de.drariren.csl.sign.impl;

import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SigningContext;

public class EmptySigningContext implements SigningContext
{

  @Override
  public SignRequest getSignRequest()
  {
    return null;
  }

  public SignOptions getSignOptions()
  {
    return null;
  }

}
