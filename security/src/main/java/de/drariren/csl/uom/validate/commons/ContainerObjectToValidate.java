package de.drariren.csl.uom.validate.commons;

import java.util.List;

/**
 * An object to validate that also carries nested objects, which may use a different signature
 * type.
 */
public interface ContainerObjectToValidate<T extends Signature> extends ObjectToValidate<T>
{

  /**
   * @return contains the included objects, e.g. attachments, embedded signatures or timestamps
   */
  List<? extends ObjectToValidate<?>> getContainedObjectsToValidate();
}
