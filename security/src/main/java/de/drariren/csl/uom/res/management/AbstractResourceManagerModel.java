/*
 * Keeps a map from reference to resource plus a name-to-id map. The constructor builds
 * unmodifiable views over these maps once, and the views stay live, so later put, remove and clear
 * show through them. put and remove keep both maps in step. close is one-way: it empties and drops
 * all maps, after which queries return empty results, size 0 or true for isEmpty, and writes are
 * ignored. clear and close are synchronized; the queries and writes are not.
 */
package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceReference;
import de.drariren.csl.uom.res.ResourcesUtil;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

abstract public class AbstractResourceManagerModel implements
		ResourceManagerModel, Closeable {

	/**
	 * Once true it stays true; every method checks it first because the maps are null after close.
	 */
	protected boolean closed = false;

	/**
	 * Mapping of resources references and resources
	 */
	protected Map<ResourceReference, Resource> resources;

	/**
	 * View over resources.keySet(), so it follows every change to resources.
	 */
	protected Set<de.drariren.csl.uom.res.ResourceReference> unmodifiableResourceReferencesSet;

	protected Map<ResourceReference, Resource> unmodifiableResources;

	protected Collection<Resource> unmodifiableResourcesValues;

	/**
	 * Maps each stored reference's name to its id; a later put with the same name replaces the id.
	 */
	protected Map<String, String> namesIds;

	protected Map<String, String> unmodfiableNamesIds;

	/**
	 * Constructor for a new model
	 */
	public AbstractResourceManagerModel() {
		resources = new HashMap<ResourceReference, Resource>();
		namesIds = new HashMap<>();
		// The views wrap the live maps, so they must be built after the maps and must not be
		// replaced while the model is open.
		unmodifiableResourceReferencesSet = Collections.unmodifiableSet(resources.keySet());
		unmodifiableResources = Collections.unmodifiableMap(resources);
		unmodfiableNamesIds = Collections.unmodifiableMap(namesIds);
		unmodifiableResourcesValues = Collections.unmodifiableCollection(resources.values());
	}

	@Override
	synchronized public void clear() {
		// After close the maps are null, so clear must return before touching them.
		if (closed) {
			return;
		}
		resources.clear();
		namesIds.clear();
	}

	@Override
	public synchronized void close() throws IOException {
		if (closed) {
			return;
		}
		closed = true;
		// Clearing before dropping the references also empties any view a caller still holds,
		// since those views wrap these maps.
		resources.clear();
		resources = null;
		namesIds.clear();
		namesIds = null;
		unmodifiableResourceReferencesSet = null;
		unmodifiableResources = null;
		unmodifiableResourcesValues = null;
		unmodfiableNamesIds = null;
	}

	@Override
	public final Map<String, String> getNameIDs() {
		return closed ? Collections.emptyMap() : unmodfiableNamesIds;
	}

	@Override
	public final Set<ResourceReference> getResourceReferences() {
		return closed ? Collections.emptySet() : unmodifiableResourceReferencesSet;
	}

	@Override
	public final Set<ResourceReference> getResourceReferences(
			ResourceReferenceFilter filter) {
		if (closed) {
			return Collections.emptySet();
		}
		// Null and the ALL filter both return the live view instead of a copy.
		if (filter == null || ResourceReferenceFilter.ALL == filter) {
			return unmodifiableResourceReferencesSet;
		}
		// Any other filter yields a snapshot: a new set of the matching references, wrapped
		// unmodifiable, that does not follow later changes.
		return Collections.unmodifiableSet(unmodifiableResourceReferencesSet.stream().filter(filter::accept).collect(Collectors.toSet()));
	}

	@Override
	public final Map<ResourceReference, Resource> getResources() {
		return closed ? Collections.emptyMap() : unmodifiableResources;
	}

	@Override
	public final boolean isEmpty() {
		return closed ? Boolean.TRUE : resources.isEmpty();
	}

	@Override
	public final Set<ResourceReference> keySet() {
		return closed ? Collections.emptySet() : unmodifiableResourceReferencesSet;
	}

	@Override
	public final ResourceManagerModel put(ResourceReference resourceReference,
			Resource resource) {
		// References or resources that ResourcesUtil.ignore rejects are skipped silently, and the
		// model is still returned for chaining.
		if (closed || ResourcesUtil.ignore(resourceReference) || ResourcesUtil.ignore(resource)) {
			return this;
		}
		resources.put(resourceReference, resource);
		// The name map is filled from the same reference, which is what lets getNameIDs resolve
		// names to ids.
		namesIds.put(resourceReference.getName(), resourceReference.getId());
		return this;
	}

	@Override
	public void remove(ResourceReference resourceReference) {
		if (closed || ResourcesUtil.ignore(resourceReference)) {
			return;
		}
		resources.remove(resourceReference);
		// The name entry is removed by name, so it drops whichever id that name currently maps to.
		namesIds.remove(resourceReference.getName());

	}

	@Override
	public final int size() {
		return closed ? 0 : resources.size();
	}

	@Override
	public final Collection<Resource> values() {
		return closed ? Collections.emptySet() : unmodifiableResourcesValues;
	}

}
