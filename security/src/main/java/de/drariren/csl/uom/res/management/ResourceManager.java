package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceReference;
import de.drariren.csl.uom.res.ResourceReferenceParameter;
import de.drariren.csl.uom.res.ResourcesUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The ByRefs defaults resolve names or ids through getNameIDs, then call the set-based methods.
 */
public interface ResourceManager {

	/**
	 * Allocate a resource. The resource will be used exclusively until the
	 * resource will be released by a release message.
	 * 
	 * @param resourceReferences The references that should be tested.
	 * @category Exclusive
	 */
	Resource allocateResource(Set<ResourceReferenceParameter> resourceReferences)
			throws CoreException;

	/**
	 * Allocate a resource. The resource will be used exclusively until the
	 * resource will be released by a release message.
	 * 
	 * @param resourceReferencesRefs Names or ids of the references that should be tested.
	 * @category Exclusive
	 */
	default Resource allocateResourceByRefs(List<String> resourceReferencesRefs)
			throws CoreException {
		// Null or empty input returns the marker without any lookup.
		if (resourceReferencesRefs == null || resourceReferencesRefs.isEmpty()) {
			return ResourcesUtil.NO_RESOURCE_SPECIFIED;
		}
		Set<ResourceReferenceParameter> resourceReferences = getResourceReferencesByRefs(resourceReferencesRefs);
		// This is an identity check: only the exact marker set returned by
		// getResourceReferencesByRefs counts as unresolved.
		if (resourceReferences == ResourcesUtil.NO_RESOURCE_REFERENCE_RESOLVED_SET) {
			return ResourcesUtil.NO_RESOURCE_RESOLVED;
		}
		return allocateResource(resourceReferences);
	}

	/**
	 * Allocate resources. The resource will be used exclusively until the
	 * resource will be released by a release message.
	 * 
	 * @param resourceReferences The references that should be tested.
	 * @category Exclusive
	 */
	Set<Resource> allocateResources(
			Set<ResourceReferenceParameter> resourceReferences)
			throws CoreException;

	/**
	 * Allocate resources. The resource will be used exclusively until the
	 * resource will be released by a release message.
	 * 
	 * @param resourceReferencesRefs Names or ids of the references that should be tested.
	 * @category Exclusive
	 */
	default Set<Resource> allocateResourcesByRefs(List<String> resourceReferencesRefs)
			throws CoreException {
		if (resourceReferencesRefs == null || resourceReferencesRefs.isEmpty()) {
			return ResourcesUtil.NO_RESOURCE_SPECIFIED_SET;
		}
		Set<ResourceReferenceParameter> resourceReferences = getResourceReferencesByRefs(resourceReferencesRefs);
		// Each resolution marker set is mapped to the matching resource marker set by identity,
		// not by equals.
		if (ResourcesUtil.NO_RESOURCE_REFERENCE_RESOLVED_SET == resourceReferences) {
			return ResourcesUtil.NO_RESOURCE_RESOLVED_SET;
		}
		if (ResourcesUtil.NO_RESOURCE_REFERENCE_FOUND_SET == resourceReferences) {
			return ResourcesUtil.NO_RESOURCE_FOUND_SET;
		}
		return allocateResources(resourceReferences);
	}

	/**
	 * Checking if the resource manager contains a resource.
	 * 
	 * @return The method will return true, if this map contains no resource
	 * mappings.
	 */
	boolean isEmpty();

	/**
	 * Return the size (the number of contained resources) of this resource
	 * manager.
	 * 
	 * @return A size of the resource manger.
	 */
	int size();

	/**
	 * This is an unchecked cast of the same set object, not a copy, so the identity checks against
	 * the marker sets still hold.
	 */
	default Set<ResourceReferenceParameter> toSetResourceReferenceParameter(Set<? extends ResourceReferenceParameter> resourceReferences) {
		return (Set<ResourceReferenceParameter>) resourceReferences;
	}

	/**
	 * Releases a resource.
	 * 
	 * @param resource A resource which should be released.
	 * @category Exclusive
	 */
	default void releaseResource(Resource resource) {
		// Null and the marker resources are never passed to releaseResources.
		if (resource == null || resource == ResourcesUtil.NO_RESOURCE_FOUND
				|| resource == ResourcesUtil.NO_RESOURCE_SPECIFIED) {
			return;
		}
		releaseResources(Collections.singleton(resource));
	}

	/**
	 * Releases resources.
	 * 
	 * @param resources The resources which should be released.
	 * @category Exclusive
	 */
	void releaseResources(Set<Resource> resources);

	/**
	 * Get a set of all resources references.
	 * 
	 * @return The set is unmodifiable.
	 */
	default Set<ResourceReference> getResourceReferences() {
		return getResourceReferences(ResourceReferenceFilter.ALL);
	}

	/**
	 * Get a set of all resources references.
	 * 
	 * @param filter The filter to be used.
	 * @return The set is unmodifiable.
	 */
	Set<ResourceReference> getResourceReferences(ResourceReferenceFilter filter);

	/**
	 * Get a set of the resources references matching the given names or ids.
	 * 
	 *  @param resourceReferencesRefs a collection of references to resource references
	 * 
	 * @return The set is unmodifiable.
	 */
	default Set<ResourceReferenceParameter> getResourceReferencesByRefs(List<String> resourceReferencesRefs) {
		if (resourceReferencesRefs == null || resourceReferencesRefs.isEmpty()) {
			return toSetResourceReferenceParameter(ResourcesUtil.NO_RESOURCE_SPECIFIED_SET);
		}
		// Each ref is matched first as an id, then as a name; unknown refs are skipped. Example:
		// with {"a"->"1"}, refs ["1","a","x"] give ids ["1","1"].
		List<String> ids = new ArrayList<>();
		// The default getNameIDs is empty, so unless it is overridden every ref is unresolved.
		final Map<String, String> nameIDs = getNameIDs();
		final Collection<String> knownIds = nameIDs.values();
		final Collection<String> knownNames = nameIDs.keySet();
		for (String resourceReferencesRef : resourceReferencesRefs) {
			if (knownIds.contains(resourceReferencesRef)) {
				ids.add(resourceReferencesRef);
				continue;
			}
			if (knownNames.contains(resourceReferencesRef)) {
				ids.add(nameIDs.get(resourceReferencesRef));
				continue;
			}
		}
		// No ref matched a known id or name.
		if (ids.isEmpty()) {
			return toSetResourceReferenceParameter(ResourcesUtil.NO_RESOURCE_REFERENCE_RESOLVED_SET);
		}
		// ids is a list and may contain duplicates; contains scans it once per reference.
		final Set<ResourceReference> resourceReferences = getResourceReferences(r -> ids.contains(r.getId()));
		// Refs resolved, but no current reference carries those ids.
		if (ResourcesUtil.ignore(resourceReferences)) {
			return toSetResourceReferenceParameter(ResourcesUtil.NO_RESOURCE_REFERENCE_FOUND_SET);
		}
		return toSetResourceReferenceParameter(resourceReferences);

	}

	/**
	 * Return a unmodifiableMap view of the resources contained in this
	 * resource manager. The order of the map depends on the specified order
	 * of the model.
	 * 
	 * @return a unmodifiableMap view of the map, <i>not</i> a copy.
	 */
	Map<ResourceReference, Resource> getResources();

	/**
	 * Get a map [name, id] of the resource references.
	 * 
	 * @return An unmodifiable map of resource names and ids
	 */
	default Map<String, String> getNameIDs(){
		return Collections.emptyMap();
	}

}
