package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceReferenceParameter;
import de.drariren.csl.uom.res.ResourcesUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Allocation neither removes nor marks resources, and releasing does nothing, so the same resource
 * can be returned again.
 */
public class DefaultResourceManagerModelImpl extends
		AbstractResourceManagerModel {

	/**
	 * Allocating the first available resource that matches one of the resource
	 * reference.
	 * 
	 * @param resourceReferences The references that should be tested.
	 */
	@Override
	public final Resource allocateResource(
			Set<ResourceReferenceParameter> resourceReferences)
			throws CoreException {
		if (closed) {
			return ResourcesUtil.NO_RESOURCE_FOUND;
		}
		if (ResourcesUtil.ignore(resourceReferences)) {
			return ResourcesUtil.NO_RESOURCE_SPECIFIED;
		}

		// The first match in the given set's iteration order wins.
		for (ResourceReferenceParameter resourceReference : resourceReferences) {
			// The method is not synchronized, so close can happen during the loop; closed is
			// checked again on each pass.
			if (closed) {
				return ResourcesUtil.NO_RESOURCE_FOUND;
			}
			if (ResourcesUtil.ignore(resourceReference)) {
				continue;
			}
			Resource foundResource = ResourcesUtil
					.findResource(resources, resourceReference);
			if (closed || ResourcesUtil.ignore(foundResource)) {
				continue;
			}
			return foundResource;
		}
		return ResourcesUtil.NO_RESOURCE_FOUND;
	}

	/**
	 * Allocating all resources that matches one of the resource reference.
	 * 
	 * @param resourceReferences The references that should be tested.
	 */
	@Override
	public final Set<Resource> allocateResources(
			Set<ResourceReferenceParameter> resourceReferences) {
		if (closed) {
			return ResourcesUtil.NO_RESOURCE_FOUND_SET;
		}
		if (ResourcesUtil.ignore(resourceReferences)) {
			return ResourcesUtil.NO_RESOURCE_SPECIFIED_SET;
		}
		Set<Resource> foundResources = new HashSet<>();
		for (ResourceReferenceParameter resourceReference : resourceReferences) {
			if (closed) {
				return ResourcesUtil.NO_RESOURCE_FOUND_SET;
			}
			if (ResourcesUtil.ignore(resourceReference)) {
				continue;
			}
			Resource found = ResourcesUtil
					.findResource(resources, resourceReference);
			if (closed || ResourcesUtil.ignore(found)) {
				continue;
			}
			foundResources.add(found);
		}
		// When nothing matches, the "not found" marker set is returned, never an empty set.
		if (foundResources.isEmpty()) {
			return ResourcesUtil.NO_RESOURCE_FOUND_SET;
		}
		return foundResources;
	}

	@Override
	final public void releaseResources(Set<Resource> resources) {
		// nothing to do for releasing a resource.
	}

}
