package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.res.ResourceReferenceParameter;
import de.drariren.csl.uom.res.ServiceResourceReference;

/**
 * Functional interface to filter resource entries for specific operations in the resource manager.
 */
@FunctionalInterface
public interface ResourceReferenceFilter
{
	
	/**
	 * Accepts every reference. The manager also starts with this as its filter.
	 */
	public static final ResourceReferenceFilter ALL = (r) -> true;
	
	public static final ResourceReferenceFilter NONE = (r) -> false;
	
	/**
	 * Only service references marked configurable pass. Any other reference type is rejected.
	 */
	static final ResourceReferenceFilter ALL_CONFIGURABLE_SERVICES = (r) -> 
	{
		if(r instanceof ServiceResourceReference ref)
		{
			return ref.isConfigurable();
		}
		return false;
	};
	
	static final ResourceReferenceFilter ALL_REFRESHABLE_SERVICES = (r) -> 
	{
		if(r instanceof ServiceResourceReference ref)
		{
			return ref.isRefreshable();
		}
		return false;
	};
	
	/**
	 * Same instance as ALL, so identity checks against ALL also hold for DEFAULT.
	 */
	public static final ResourceReferenceFilter DEFAULT = ALL;
	
	/**
	 * accept the resource reference and state this behaviour in the return value
	 * @param resourceReference the resource reference to be evaluated 
	 * 
	 * @return true if the resource reference is accepted for the operation
	 */
	boolean accept(ResourceReferenceParameter resourceReference);
	
	/**
	 * merges the two given filters via AND logic
	 * 
	 * @param filter1 first filter
	 * @param filter2 second filter
	 * 
	 * @return filter evaluating the first filter and then the second filter with AND logic
	 */
	default ResourceReferenceFilter and(ResourceReferenceFilter filter1, ResourceReferenceFilter filter2)
	{
		// Ignores this filter and combines only the two arguments. filter1 must not be null, while
		// a null filter2 counts as accepting.
		return r -> filter1.accept(r) && (filter2==null || filter2.accept(r));
	}
	
	/**
	 * merges this filter and the given filter via AND logic
	 * 
	 * @param filter given filter
	 * 
	 * @return new filter evaluating this and the given filter with AND logic 
	 */
	default ResourceReferenceFilter and(ResourceReferenceFilter filter)
	{
		// A null filter counts as accepting. The given filter runs only when this one accepts, so
		// it may rely on checks this one has already made.
		return r -> accept(r) && (filter==null || filter.accept(r));
	}
	
	/**
	 * negates the given filter
	 * 
	 * @param filter the filter to be negated
	 * 
	 * @return new filter negating the given filter
	 */
	default ResourceReferenceFilter not(ResourceReferenceFilter filter)
	{
		// Ignores this filter. A null filter yields a filter that rejects everything.
		return r -> filter!=null && !filter.accept(r);
	}
	
	/**
	 * negates this filter
	 * 
	 * @return new filter negating this filter
	 */
	default ResourceReferenceFilter not()
	{
		return r -> !accept(r);
	}
	
	/**
	 * merges the two given filters via OR logic
	 * 
	 * @param filter1 first filter
	 * @param filter2 second filter
	 * 
	 * @return filter evaluating the first filter and then the second filter with OR logic
	 */
	default ResourceReferenceFilter or(ResourceReferenceFilter filter1, ResourceReferenceFilter filter2)
	{
		// Ignores this filter. filter2 is consulted only when filter1 rejects.
		return r -> filter1.accept(r) || (filter2==null || filter2.accept(r));
	}
	
	/**
	 * merges this filter and the given filter via OR logic
	 * 
	 * @param filter given filter
	 * 
	 * @return new filter evaluating this and the given filter with OR logic 
	 */
	default ResourceReferenceFilter or(ResourceReferenceFilter filter)
	{
		return r -> accept(r) || (filter==null || filter.accept(r));
	}
	
}
