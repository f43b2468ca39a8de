/*
 * Callback hooks with empty bodies that the walker calls in matched start/stop pairs for an
 * object, its signatures and their signature and data timestamps; a subclass can override just the
 * hooks it needs.
 */
package de.drariren.csl.request;

import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.Timestamp;

public class ObjectToValidateVisitor
{
  /**
   * Called before any signature or contained object of this object is reported; contained objects
   * produce pairs nested inside this one.
   */
  public void startVisitingObjectToValidate(ObjectToValidate<?> object)
  {

  }

  public void stopVisitingObjectToValidate(ObjectToValidate<?> object)
  {

  }

  public void startVisitingSignature(Signature sig)
  {

  }

  public void stopVisitingSignature(Signature sig)
  {

  }

  public void startVisitingSignatureTimestamp(Timestamp tst)
  {

  }

  public void stopVisitingSignatureTimestamp(Timestamp tst)
  {

  }

  public void stopVisitingDataTimestamp(Timestamp tst)
  {

  }

  public void startVisitingDataTimestamp(Timestamp tst)
  {

  }

}
