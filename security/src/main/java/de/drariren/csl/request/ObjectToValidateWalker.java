/*
 * Walks an object to validate depth first and reports each node to a visitor as a start/stop pair
 * that encloses everything beneath it. For each object it reports its signatures first, then, for
 * a container, each contained object in turn, so the nesting of calls follows the object tree.
 * Within a signature, its signature timestamps come before its signed data timestamps. The walker
 * keeps no state, so any result has to be gathered by the visitor.
 */
package de.drariren.csl.request;

import de.drariren.csl.uom.validate.commons.ContainerObjectToValidate;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.Timestamp;

import java.util.List;

public class ObjectToValidateWalker
{

  public void walkObject(ObjectToValidate<?> object, ObjectToValidateVisitor visitor)
  {
    visitor.startVisitingObjectToValidate(object);

    List<? extends Signature> signatures = object.getSignatures();
    // A null signature list is skipped as if it were empty.
    if (signatures != null)
    {
      for (Signature sig : signatures)
      {
        walkSignature(sig, visitor);
      }
    }

    if (object instanceof ContainerObjectToValidate)
    {
      ContainerObjectToValidate<?> container = (ContainerObjectToValidate<?>)object;
      List<? extends ObjectToValidate<?>> containedObjectsToValidate = container.getContainedObjectsToValidate();
      if (containedObjectsToValidate != null)
      {
        for (ObjectToValidate<?> containedObject : containedObjectsToValidate)
        {
          // Each contained object gets its complete start/stop pair before the next one starts.
          walkObject(containedObject, visitor);
        }
      }
    }

    visitor.stopVisitingObjectToValidate(object);
  }

  private void walkSignature(Signature sig, ObjectToValidateVisitor visitor)
  {
    visitor.startVisitingSignature(sig);

    List<? extends Timestamp> signatureTimestamps = sig.getSignatureTimestamps();
    if (signatureTimestamps != null)
    {
      for (Timestamp tst : signatureTimestamps)
      {
        // Timestamps have no children, so their start and stop calls follow each other directly.
        visitor.startVisitingSignatureTimestamp(tst);
        visitor.stopVisitingSignatureTimestamp(tst);
      }
    }

    List<? extends Timestamp> signedDataTimestamps = sig.getSignedDataTimestamps();
    if (signedDataTimestamps != null)
    {
      for (Timestamp tst : signedDataTimestamps)
      {
        visitor.startVisitingDataTimestamp(tst);
        visitor.stopVisitingDataTimestamp(tst);
      }
    }

    visitor.stopVisitingSignature(sig);
  }

}
