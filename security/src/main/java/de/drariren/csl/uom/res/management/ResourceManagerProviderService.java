package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.service.Service;

/**
 * A service providing a resource manager.
 * 
 */
public interface ResourceManagerProviderService
		extends
			Service<InstanceProvider> {

	/**
	 * To get the resource manager type this provider service is providing.
	 * 
	 * @return A resource manager class type.
	 */
	Class<? extends ResourceManager> resourceManagerType();

}
