/*
 * Validation container for PAdES signatures whose nested objects are themselves PAdESContainers,
 * replaceable as a whole list.
 */
package de.drariren.csl.pades;

import de.drariren.csl.uom.validate.commons.ContainerObjectToValidate;

import java.util.List;

public interface PAdESContainer extends ContainerObjectToValidate<PAdESSignature>
{

  @Override
  List<PAdESContainer> getContainedObjectsToValidate();

  void setContainedObjectsToValidate(List<PAdESContainer> containedObjects);

}
