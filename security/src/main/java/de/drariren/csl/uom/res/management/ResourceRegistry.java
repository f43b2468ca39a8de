package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceReference;

import java.util.Collection;

/**
 * Registry interface to reflect the state of the resource in the resource model.
 */
public interface ResourceRegistry
{

	/**
	 * Registeres the resource to reflect the newly added resource.
	 * 
	 * @param <S> Resource type
	 * 
	 * @param source the service providing this resource
	 * @param registryLock lock to authorize the use of this registry
	 * @param resource the resource to reflect in the resource model
	 * 
	 * @return true if successful, false if not possible
	 */
	<S extends Resource> boolean addResource(Object source, Object registryLock, S resource);
	
	/**
	 * Registers the collection of resources to reflect the newly added resources.
	 * This convenience method calls addResource in iteration.
	 *
	 * @param <S> resource type
	 * 
	 * @param source the service providing this resource
	 * @param registryLock lock to authorize the use of this registry
	 * 
	 * @param resources the collection of resources to reflect in the resource model
	 * 
	 * @return true if all resources could successfully be registered, false if not possible for at least one resource.
	 */
	default <S extends Resource> boolean addResource(Object source, Object registryLock, Collection<S> resources)
	{
		// Null or empty input counts as success, so callers need no guard of their own.
		if(resources==null || resources.isEmpty())
		{
			return true;
		}
		boolean result=true;
		for(Resource resource : resources)
		{
			// &= does not short-circuit, so every resource is attempted even after a failure. For
			// example, with three resources where the second fails, all three are still passed on
			// and the result is false.
			result &= addResource(source, registryLock, resource);
		}
		return result;
	}
	
	/**
	 * Reflects the removal of the resource in the resource model.
	 *  
	 * @param <T> resource reference type
	 * 
	 * @param source the service providing this resource reference
	 * @param registryLock lock to authorize the use of this registry
	 * 
	 * @param resourceReference the resource to reflect in the resource model
	 * 
	 * @return true if the removal was successfull, false if not
	 */
	<T extends ResourceReference> boolean removeResourceReference(Object source, Object registryLock, T resourceReference);
	
	/**
	 * Reflects the removal of the collection of resource references in the resource model.
	 * This convenience method calls removeResourceReference in iteration.
	 *
	 * @param <T> resource reference type
	 * 
	 * @param source the service providing this resource reference
	 * @param registryLock lock to authorize the use of this registry
	 * 
	 * @param resourceReferences the collection of resource references to reflect in the resource model
	 * 
	 * @return true if all resource references could successfully be removed, false if not possible for at least one resource reference.
	 */
	default <T extends ResourceReference> boolean removeResourceReference(Object source, Object registryLock, Collection<T> resourceReferences)
	{
		// Null or empty input counts as success.
		if(resourceReferences==null || resourceReferences.isEmpty())
		{
			return true;
		}
		boolean result=true;
		for(ResourceReference resourceReference : resourceReferences)
		{
			// Every reference is still tried after a failure. A single false makes the whole
			// result false.
			result &= removeResourceReference(source, registryLock, resourceReference);
		}
		return result;
	}

	
	/**
	 * Reflects the removal of the collection of resources in the resource model.
	 * This convenience method calls removeResource in iteration.
	 * 
	 * @param <S> resource type
	 * 
	 * @param source the service providing this resource
	 * @param registryLock lock to authorize the use of this registry
	 * 
	 * @param resources the collection of resources to reflect in the resource model
	 * 
	 * @return true if all resources could successfully be removed, false if not possible for at least one resource.
	 */
	@Deprecated
	default <S extends Resource> boolean removeResource(Object source, Object registryLock, Collection<S> resources)
	{
		// Null or empty input counts as success.
		if(resources==null || resources.isEmpty())
		{
			return true;
		}
		boolean result=true;
		for(Resource resource : resources)
		{
			// Each resource goes to the single-resource removeResource. All are attempted
			// regardless of earlier failures.
			result &= removeResource(source, registryLock, resource);
		}
		return result;
	}
	
	/**
	 * Reflects the removal of the resource in the resource model.
	 * 
	 * @param <S> resource type
	 * 
	 * @param source the service providing this resource
	 * @param registryLock lock to authorize the use of this registry
	 * 
	 * @param resource the resource to reflect in the resource model
	 * 
	 * @return true if the removal was successfull, false if not
	 */
	@Deprecated
	<S extends Resource> boolean removeResource(Object source, Object registryLock, S resource);
	
	
	/**
	 * gets the resource filter currently effective for the resource manager
	 * 
	 * @return resource filter
	 */
	ResourceReferenceFilter getFilter();

}
