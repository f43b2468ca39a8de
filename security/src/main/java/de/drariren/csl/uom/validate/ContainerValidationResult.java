/*
 * An object result that also lists one result per object inside the container.
 */
package de.drariren.csl.uom.validate;

import java.util.List;

public interface ContainerValidationResult extends ObjectValidationResult {

  List<? extends ObjectValidationResult> getResultsForContainedObjects();
}
