/*
 * Looks up a resource of the type the caller names, given a resource reference.
 */
package de.drariren.csl.uom.sign;

import de.drariren.csl.uom.res.ResourceReference;

import de.drariren.csl.uom.res.Resource;

public interface ResourceProvider {
	
	public static interface A {}
	
	<R extends Resource> R get(Class<R> type, ResourceReference ref);
	
}
