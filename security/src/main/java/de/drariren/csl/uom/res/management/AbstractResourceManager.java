/*
 * Implements the ResourceManager operations by forwarding each one to a ResourceManagerModel held
 * in a protected field, the only state of this class. The model is fixed at construction: either a
 * new default model or a given non-null one. Most methods are final and pass straight through.
 * allocateResources and releaseResources first short-circuit null or empty input, and
 * allocateResources turns a CoreException from the model into an IllegalStateException.
 */
package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceReference;
import de.drariren.csl.uom.res.ResourceReferenceParameter;
import de.drariren.csl.uom.res.ResourcesUtil;

import java.util.Map;
import java.util.Set;

abstract public class AbstractResourceManager implements ResourceManager {

	protected ResourceManagerModel resourceManagerModel;

	/**
	 * Constructor for a resource manager
	 */
	public AbstractResourceManager() {
		resourceManagerModel = new DefaultResourceManagerModelImpl();
	}

	/**
	 * Constructor for a resource manager
	 */
	public AbstractResourceManager(ResourceManagerModel model) {
		// Null is rejected here so that no later forwarding call can run against a null model.
		if (model == null) {
			throw new IllegalArgumentException("missing required model");
		}
		resourceManagerModel = model;
	}

	@Override
	public final Set<Resource> allocateResources(
			Set<ResourceReferenceParameter> resourceReferences) {
		// Null or empty input returns the shared NO_RESOURCE_SPECIFIED_SET marker without asking
		// the model.
		if (resourceReferences == null || resourceReferences.isEmpty()) {
			return ResourcesUtil.NO_RESOURCE_SPECIFIED_SET;
		}
		try {
			return resourceManagerModel.allocateResources(resourceReferences);
		} catch (CoreException e) {
			// A CoreException from the model is passed on as an unchecked exception with its cause.
			throw new IllegalStateException("resource allocation failed", e);
		}
	}

	@Override
	public final void releaseResources(Set<Resource> resources) {
		// Null or empty input is a no-op, so the model is never called with nothing to release.
		if (resources == null || resources.isEmpty()) {
			return;
		}
		resourceManagerModel.releaseResources(resources);

	}

	@Override
	public final Set<ResourceReference> getResourceReferences() {
		return resourceManagerModel.getResourceReferences();
	}

	/**
	 * Unlike its neighbours this overload is not final, so subclasses may change how filtering is
	 * done.
	 */
	@Override
	public Set<ResourceReference> getResourceReferences(
			ResourceReferenceFilter filter) {
		return resourceManagerModel.getResourceReferences(filter);
	}

	/*
	 * @see de.drariren.csl.uom.res.management.ResourceManager#isEmpty()
	 */
	@Override
	public final boolean isEmpty() {
		return resourceManagerModel.isEmpty();
	}

	/*
	 * @see de.drariren.csl.uom.res.management.ResourceManager#size()
	 */
	@Override
	public final int size() {
		return resourceManagerModel.size();
	}

	@Override
	public final Map<ResourceReference, Resource> getResources() {
		return resourceManagerModel.getResources();
	}

	/**
	 * Here a CoreException from the model propagates unchanged, unlike in allocateResources.
	 */
	@Override
	public final Resource allocateResource(
			Set<ResourceReferenceParameter> resourceReferences)
			throws CoreException {
		return resourceManagerModel.allocateResource(resourceReferences);
	}

	@Override
	public final void releaseResource(Resource resource) {
		resourceManagerModel.releaseResource(resource);
	}
}
