/*
 * Combines the request-processor contract with the augment operation.
 */
package de.drariren.csl.uom.augment;

import de.drariren.csl.uom.RequestProcessor;

public interface AugmentProcessor extends RequestProcessor, Augmenting
{}
