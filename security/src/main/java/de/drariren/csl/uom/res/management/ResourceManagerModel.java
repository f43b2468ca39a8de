package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceReference;

import java.util.Collection;
import java.util.Set;

/**
 * Model of resources allocated by an instance of {@link ResourceManager}.
 */
public interface ResourceManagerModel extends ResourceManager, Refreshable {

	/**
	 * Removes all of the resources mappings from this resource manager. The
	 * resource manages will be ready used for allocating a resource again.
	 * After this call the resource mapping will be empty.
	 */
	void clear();

	/**
	 * Associates the specified resource with the specified resource reference
	 * in this resource manger.
	 * 
	 * @param resourceReference A reference to a resource
	 * @param resource A resource
	 * @return This model.
	 */
	ResourceManagerModel put(ResourceReference resourceReference,
			Resource resource);

	/**
	 * Remove a resource reference from this resource manager.
	 * 
	 * @param resourceReference The resource reference to be removed.
	 */
	void remove(ResourceReference resourceReference);

	/**
	 * Return a set view of the resources references contained in this
	 * resource manager. The order of the map depends on the specified order
	 * of the source.
	 * 
	 * @return a set view of the resources references contained in this
	 * resource manager. The order of the map depends on the specified
	 * order of the source.
	 */
	Set<ResourceReference> keySet();

	/**
	 * Return a collection view of the resources contained in this resource
	 * manager. The order of the collections depends on the specified order
	 * of the model.
	 * 
	 * @return a collection view of the resources contained in this resource
	 * manager.
	 */
	Collection<Resource> values();

}
