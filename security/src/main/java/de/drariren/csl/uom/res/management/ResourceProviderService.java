/*
 * Declares the lifecycle calls of a resource-provider service: start against a resource registry
 * under a lock object, and stop under that lock.
 */
package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.service.Service;

/**
 * A service for the resource provider.
 * 
 */
public interface ResourceProviderService extends
		Service<InstanceProvider> {

	public boolean startService(Object registryLock,
			ResourceRegistry resourceRegistry);

	public void stopService(Object registryLock);

}
