package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.res.ServiceResourceReference;
import de.drariren.csl.uom.types.Configuration;

/**
 * Provides a resource manager with state additionally supporting dynamic resources and services to
 * provide resources.
 */
public interface StatefulResourceManager extends ResourceManager, Refreshable
{
	/**
	 * Outcome of startService and stopService. DESTROYED is reported after shutdown, IGNORED for a
	 * null reference, and NOT_FOUND when no matching service could be allocated.
	 */
	public enum ServiceResult
	{
		DESTROYED, IGNORED, STARTED, START_FAILED, STARTED_ALREADY, STOPPED, STOP_FAILED, STOPPED_ALREADY, NOT_FOUND
	}
	
	/**
	 * Starts the manager with the services provided via {@link #setServices(Iterable)}.
	 */
	void startManager();
	
	/**
	 * gets the current state of the manager whether is started or not
	 * 
	 * @return true if this manager is started
	 */
	boolean isStarted();
	
	/**
	 * Stops the manager with the started services provided.
	 */
	void stopManager();
	
	/**
	 * Unlike stopManager, this is final. The manager is marked destroyed, and later calls return
	 * early or report DESTROYED instead of acting.
	 */
	void shutdownManager();
	
	/**
	 * Sets up the services to be started in case the manager is started.
	 * 
	 * @param serviceReferences list of services the manager can start to pull resources
	 * 
	 * @return chained manager object
	 */
	<S extends ResourceProviderService> Refreshable setServices(Iterable<S> serviceReferences);
	
	/**
	 * Sets up the change listener to be called on changes of the resource references.
	 * 
	 * @param changeListener change listener to listen on actions
	 * 
	 * @return chained manager object
	 */
	Refreshable setChangeListener(ResourceReferenceChangeListener changeListener);
	
	/**
	 * Sets up the resource reference filter to be applied during setup of the resource manager.
	 * This filter limits the set of resources available.
	 * 
	 * @param filter resource reference filter
	 * 
	 * @return chained manager object
	 */
	Refreshable setFilter(ResourceReferenceFilter filter);
	
	/**
	 * Stops the given service.
	 * 
	 * @param serviceReference resource reference for the service in question
	 * 
	 * @return result state if the service has been stopped successfully or not or the service was not provided
	 */
	ServiceResult stopService(ServiceResourceReference serviceReference);
	
	/**
	 * Starts the given service.
	 * 
	 * @param serviceReference resource reference for the service in question
	 * 
	 * @return result state if the service has been started successfully or not or the service was not provided
	 */
	ServiceResult startService(ServiceResourceReference serviceReference);
	
	/**
	 * Configures all resources providing with the given resource information and the configuration
	 * passed to this method.
	 * 
	 * @param <C> type of the configuration
	 * 
	 * @param configuration configuration data to configure services
	 * 
	 * @return true if ALL resources have been configured successfully, false if either no resource
	 *         has been configured or at least one resource could not be configured
	 */
	<C extends Configuration<?>> boolean configureServices(C configuration);
	
	/**
	 * Configures services given by the filter.
	 * 
	 * @param <C> type of the configuration
	 * 
	 * @param filter reverence resource filter to limit the set of services
	 * @param configuration configuration data to configure services
	 * 
	 * @return true if ALL services satisfied by the filter and providing the resource information
	 *         contained in the configuration have been configured successfully, false otherwise.
	 */
	<C extends Configuration<?>> boolean configureServices(ResourceReferenceFilter filter, C configuration);
	
}
