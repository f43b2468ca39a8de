package de.drariren.csl.uom.augment;

import de.drariren.csl.uom.Policy;

/**
 * The augment policies are implemented by the AugmentProcessor to interpret the request in a
 * specific way.
 */
public interface AugmentPolicy extends Policy
{}
