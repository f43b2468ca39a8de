package de.drariren.csl.uom.decrypt;

import de.drariren.csl.uom.NamedPolicy;

/**
 * An interface describing the policy of containing all data regarding how to decrypt data. The data specified in here
 * should not be overridden.
 */
public interface DecryptPolicy extends NamedPolicy {

}
