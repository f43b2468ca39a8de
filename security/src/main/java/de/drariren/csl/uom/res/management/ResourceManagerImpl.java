package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourcesUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

/**
 * Manager with a replaceable set of resources and an optional shared instance.
 */
public class ResourceManagerImpl extends AbstractResourceManager {

	private static ResourceManagerImpl instance = null;

	/**
	 * Get the shared instance of the ResourceManager.
	 * 
	 * @return instance of the ResourceManager.
	 */
	public static synchronized ResourceManagerImpl getInstance() {
		// Created on first call under the class lock; later calls return the same instance.
		if (instance == null) {
			instance = new ResourceManagerImpl();
		}
		return instance;
	}

	/**
	 * Get the shared instance of the ResourceManager; the model is only used
	 * if the instance does not exist yet.
	 * 
	 * @return instance of the ResourceManager.
	 */
	public static synchronized ResourceManagerImpl getInstance(
			ResourceManagerModel model) {
		if (instance == null) {
			instance = new ResourceManagerImpl(model);
		}
		return instance;
	}

	/**
	 * Constructor for a resource manager
	 */
	public ResourceManagerImpl() throws IllegalArgumentException {
		super();
	}

	/**
	 * Constructor for a resource manager
	 */
	public ResourceManagerImpl(ResourceManagerModel model) {
		super(model);
	}

	/**
	 * Replacing the resources by a variable number of resources
	 * 
	 * @param resources The resources to be set.
	 */
	public ResourceManagerImpl setResources(Resource... resources) {
		// Null or empty varargs leave the current resources unchanged.
		if (resources == null || resources.length == 0) {
			return this;
		}
		// Duplicates are merged by Resource equality before the collection overload replaces all
		// resources.
		return setResources(new HashSet<>(Arrays.asList(resources)));
	}

	/**
	 * Replacing the resources by a collection of resources
	 * 
	 * @param resources The resources to be set.
	 */
	synchronized public <T extends Resource> ResourceManagerImpl setResources(
			Collection<T> resources) {
		if (resources == null) {
			return this;
		}
		// Clearing happens before the empty check, so an empty collection removes every resource.
		resourceManagerModel.clear();
		if (resources.isEmpty()) {
			return this;
		}

		for (T resource : resources) {
			// Null and marker resources are skipped. Each resource is stored under its own
			// reference.
			if (resource == null || resource == ResourcesUtil.NO_RESOURCE_FOUND
					|| resource == ResourcesUtil.NO_RESOURCE_SPECIFIED) {
				continue;
			}
			resourceManagerModel.put(resource.getReference(), resource);
		}
		return this;
	}

	/**
	 * Removing all resources.
	 */
	synchronized public void removeResources() {
		resourceManagerModel.clear();
	}

	@Override
	public Map<String, String> getNameIDs() {
		return resourceManagerModel.getNameIDs();
	}

}
