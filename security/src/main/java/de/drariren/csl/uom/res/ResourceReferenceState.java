/*
 * Read-only view of whether a referenced resource is present and enabled.
 */
package de.drariren.csl.uom.res;

import de.drariren.csl.uom.lock.LockStateStateful;

public interface ResourceReferenceState extends LockStateStateful
{
	
	boolean isPresent();
	
	boolean isAbsent();
	
  boolean isEnabled();
  
}
