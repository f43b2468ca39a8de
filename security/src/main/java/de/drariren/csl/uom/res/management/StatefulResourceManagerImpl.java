/*
 * Keeps a resource model filled by pluggable resource provider services and lets callers start,
 * stop, configure and refresh those services. Services are discovered when the object is built, or
 * replaced with setServices, and are started by startManager. Each service gets its own lock
 * object and a registry adapter, and it calls back through the adapter to add or remove resources
 * while the manager is started. Configuration, refresh and single-service start or stop first
 * snapshot matching references from the model, then allocate them, act on them and release them.
 * After shutdownManager the object is inert and the shared instance is reset.
 */
package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceReference;
import de.drariren.csl.uom.res.ResourceReferenceParameter;
import de.drariren.csl.uom.res.ResourcesUtil;
import de.drariren.csl.uom.res.ServiceResource;
import de.drariren.csl.uom.res.ServiceResourceReference;
import de.drariren.csl.uom.service.ServiceManagerFactory;
import de.drariren.csl.uom.types.Configuration;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatefulResourceManagerImpl extends AbstractResourceManager implements StatefulResourceManager
{
	/**
	 * Logger used for a rejected registry lock, for configure and refresh tracing, and for
	 * per-service errors.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(StatefulResourceManagerImpl.class.getName());
	
	/**
	 * Shared instance handed out by getInstance; guarded by the class monitor, which
	 * shutdownManager also holds while it resets it to null.
	 */
	private static StatefulResourceManagerImpl instance = null;
	
	/**
	 * Returns the shared manager instance, creating it on first use.
	 * 
	 * @return the shared manager instance
	 */
	public synchronized static StatefulResourceManager getInstance()
	{
		if(instance == null)
		{
			instance = new StatefulResourceManagerImpl();
		}
		return instance;
	}
	
	/**
	 * Creates the shared instance with the given model only on first use; once an instance exists,
	 * the model argument is ignored and the existing instance is returned.
	 */
	public synchronized static StatefulResourceManager getInstance(ResourceManagerModel model)
	{
		if(instance == null)
		{
			instance = new StatefulResourceManagerImpl(model);
		}
		return instance;
	}
	
	/**
	 * Acts as a veto on model changes: its addResourceReference and removeResourceReference
	 * answers decide whether the model is touched and whether change notifications fire.
	 */
	private ResourceReferenceChangeListener listener = ResourceReferenceChangeListener.DEFAULT;
	
	/**
	 * Set to true before services are started, so that check() already lets them register
	 * resources from inside their startService call.
	 */
	private boolean started=false;
	
	/**
	 * Read by services through the registry adapter's getFilter; it can only be replaced while the
	 * manager is stopped.
	 */
	private ResourceReferenceFilter filter = ResourceReferenceFilter.ALL;
	
	/**
	 * Handed to each service on start; its methods forward to this class's private synchronized
	 * methods, so services can change the model without those methods being public.
	 */
	private ResourceRegistry resourceManagerRegistryAdapter;
	
	/**
	 * Maps each service's reference to the lock object it received in startManager; it is a
	 * synchronized map because stopService, startService, configureServices and refresh read it
	 * without holding the instance monitor.
	 */
	private Map<ServiceResourceReference, Object> serviceLockMap;
	
	/**
	 * Services that startManager will try to start, in list order.
	 */
	private List<ResourceProviderService> services;
	/**
	 * Filled only when every service in services started; stopManager walks this list.
	 */
	private List<ResourceProviderService> startedServices;
	
	/**
	 * Set once by shutdownManager; from then on the public methods that test it return early,
	 * because most fields have been set to null.
	 */
	private boolean destroyed;

	/**
	 * Builds an empty manager and adds every ResourceProviderService reported by the service
	 * manager the factory creates for the name "ServiceLoader".
	 */
	public StatefulResourceManagerImpl()
	{
		super();
		serviceLockMap = Collections.synchronizedMap(new HashMap<>());
		services = new ArrayList<>();
		startedServices = new ArrayList<>();

		resourceManagerRegistryAdapter = new ResourceRegistry(){
			@Override
			public <S extends Resource> boolean addResource(Object source, Object registryLock, S resource)
			{
				return StatefulResourceManagerImpl.this.addResource(source, registryLock, resource);
			}

			@Override
			public ResourceReferenceFilter getFilter()
			{
				return StatefulResourceManagerImpl.this.getFilter();
			}

			@Override
			public <S extends Resource> boolean removeResource(Object source, Object registryLock, S resource)
			{
				return StatefulResourceManagerImpl.this.removeResource(source, registryLock, resource);
			}

			@Override
			public <T extends ResourceReference> boolean removeResourceReference(Object source,
				Object registryLock, T resourceReference)
			{
				return StatefulResourceManagerImpl.this.removeResourceReference(source, registryLock, resourceReference);
			}
		};
		
		for(ResourceProviderService resourceProviderService : ServiceManagerFactory.getFactory()
				.newServiceManager("ServiceLoader").getServices(ResourceProviderService.class))
		{
			services.add(resourceProviderService);
		}
	}
	
	/**
	 * Same setup as the no-argument constructor, with the given model passed to the superclass.
	 */
	public StatefulResourceManagerImpl(ResourceManagerModel model)
	{
		super(model);
		serviceLockMap = Collections.synchronizedMap(new HashMap<>());
		services = new ArrayList<>();
		startedServices = new ArrayList<>();

		resourceManagerRegistryAdapter = new ResourceRegistry(){
			@Override
			public <S extends Resource> boolean addResource(Object source, Object registryLock, S resource)
			{
				return StatefulResourceManagerImpl.this.addResource(source, registryLock, resource);
			}

			@Override
			public ResourceReferenceFilter getFilter()
			{
				return StatefulResourceManagerImpl.this.getFilter();
			}

			@Override
			public <S extends Resource> boolean removeResource(Object source, Object registryLock, S resource)
			{
				return StatefulResourceManagerImpl.this.removeResource(source, registryLock, resource);
			}

			@Override
			public <T extends ResourceReference> boolean removeResourceReference(Object source,
				Object registryLock, T resourceReference)
			{
				return StatefulResourceManagerImpl.this.removeResourceReference(source, registryLock, resourceReference);
			}
		};
		
		for(ResourceProviderService resourceProviderService : ServiceManagerFactory.getFactory()
				.newServiceManager("ServiceLoader").getServices(ResourceProviderService.class))
		{
			services.add(resourceProviderService);
		}
	}

	/**
	 * Registers a resource for a started service that presents its own lock; sentinel or null
	 * resources and references are rejected with false, and an invalid caller raises
	 * IllegalStateException through check().
	 */
	private synchronized <S extends Resource> boolean addResource(Object source, Object registryLock, S resource) throws IllegalStateException
	{
		if(destroyed)
		{
			return false;
		}
		
		check(source, registryLock);
		
		if(resource==null 
				|| resource==ResourcesUtil.NO_RESOURCE_FOUND 
				|| resource==ResourcesUtil.NO_RESOURCE_SPECIFIED)
		{
			return false;
		}
		
		ResourceReference resourceReference = resource.getReference();
		if(resourceReference==null 
				|| resourceReference==ResourcesUtil.NO_RESOURCE_FOUND_REFERENCE
						|| resourceReference==ResourcesUtil.NO_RESOURCE_SPECIFIED_REFERENCE)
		{
			return false;
		}
		// The model entry is written and notifications are sent only after the listener accepts
		// the reference, so a refused reference leaves the model unchanged.
		boolean added = listener.addResourceReference(resourceReference);
		if(added)
		{
			resourceManagerModel.put(resource.getReference(), resource);
			listener.addedResourceReference(resourceReference);
			listener.referencesChanged();
		}
		return added;
	}

	/**
	 * Guards every registry call: the manager must be started, the source must be a
	 * ResourceProviderService, and registryLock must be the very object stored for that source
	 * (compared by identity, not equals).
	 */
	private void check(Object source, Object registryLock)
	{
		if(!started)
		{
			throw new IllegalStateException("not started");
		}
		
		if(!(source instanceof ResourceProviderService))
		{
			throw new IllegalStateException("not supportecd source for changing");
		}
		
		Object validLock = getLock(source);
		if(validLock != registryLock)
		{
			LOG.info("invalid lock used to modify resources: {} <> {}", validLock, registryLock);
			throw new IllegalStateException("invalid lock used to modify resources");
		}
	}

	/**
	 * The map is keyed by service references, so a lookup by the service object itself usually
	 * misses and falls back to the service's getServiceReference().
	 */
	private Object getLock(Object source)
	{
		Object lock = serviceLockMap.get(source);
		if(lock==null && source instanceof ResourceProviderService)
		{
			lock = serviceLockMap.get(((ResourceProviderService)source).getServiceReference());
		}
		return lock;
	}

	private ResourceReferenceFilter getFilter()
	{
		return filter;
	}

	public boolean isStarted()
	{
		return started;
	}
	
	/**
	 * Mirrors addResource: the reference is taken from the resource and is removed from the model
	 * only when the listener agrees.
	 */
	private synchronized <S extends Resource> boolean removeResource(Object source, Object registryLock, S resource)
	{
		if(destroyed)
		{
			return false;
		}
		
		check(source, registryLock);

		// Resources and references for which ResourcesUtil.ignore returns true are skipped with
		// false before the listener is asked.
		if(ResourcesUtil.ignore(resource))
		{
			return false;
		}
		
		ResourceReference resourceReference = resource.getReference();
		if(ResourcesUtil.ignore(resourceReference))
		{
			return false;
		}
		boolean removed = listener.removeResourceReference(resourceReference);
		if(removed)
		{
			resourceManagerModel.remove(resource.getReference());
			listener.removedResourceReference(resourceReference);
			listener.referencesChanged();
		}
		return removed;
	}
	

	/**
	 * Removes by reference alone, for services that no longer hold the resource object; same
	 * guards and listener veto as removeResource.
	 */
	private synchronized <T extends ResourceReference> boolean removeResourceReference(Object source, Object registryLock, T resourceReference)
	{
		if(destroyed)
		{
			return false;
		}
		
		check(source, registryLock);

		if(ResourcesUtil.ignore(resourceReference))
		{
			return false;
		}
		boolean removed = listener.removeResourceReference(resourceReference);
		if(removed)
		{
			resourceManagerModel.remove(resourceReference);
			listener.removedResourceReference(resourceReference);
			listener.referencesChanged();
		}
		return removed;
	}

	/**
	 * Starts the services in order and stops at the first failure; on success startedServices
	 * holds them, on failure everything started in this call is stopped and the model, the started
	 * list and the lock map are cleared.
	 */
	@Override
	public synchronized void startManager()
	{
		if(destroyed)
		{
			return;
		}
		
		started=true;
		boolean startSuccessful = true;
		Map<ResourceProviderService, Object> startedServicesLockMap = new HashMap<>();
		
		for(ResourceProviderService resourceProviderService : services)
		{
			// A fresh lock per service per start; it is stored before startService so the service
			// can use it at once in registry calls.
			Object registryLock = new Object();
			try
			{
				serviceLockMap.put(resourceProviderService.getServiceReference(), registryLock);
				
				if ( resourceProviderService.startService(registryLock, resourceManagerRegistryAdapter) )
				{
					startedServicesLockMap.put(resourceProviderService, registryLock);
					// Skips the break below, so the loop goes on only while starts succeed; a
					// false result or an exception falls through to the break.
					continue;
				}
				
				startSuccessful = false;
			}
			catch ( Exception e1 )
			{
				// An exception triggers an immediate rollback: the failing service and every
				// service started so far are stopped, and errors while stopping are ignored.
				startSuccessful = false;
				try
				{
					resourceProviderService.stopService(registryLock);
				}
				catch ( Exception e )
				{
				}
				for ( Map.Entry<ResourceProviderService, Object> resourceProviderServiceEntry : startedServicesLockMap.entrySet() )
				{
					try
					{
						resourceProviderServiceEntry.getKey().stopService(resourceProviderServiceEntry.getValue());
					}
					catch ( Exception e )
					{
					}
				}
				// Cleared so that the failure branch below does not stop these services a second
				// time.
				startedServicesLockMap.clear();
			}
			break;
		}
		
		if ( startSuccessful )
		{
			startedServices.clear();
			for ( Map.Entry<ResourceProviderService, Object> resourceProviderServiceEntry : startedServicesLockMap.entrySet() )
			{
				ResourceProviderService resourceProviderService = resourceProviderServiceEntry.getKey();
				startedServices.add(resourceProviderService);
			}
		}
		else
		{
			// Reached when startService returned false without throwing; the services started
			// earlier in this call are still running and are stopped here.
			if(!startedServicesLockMap.entrySet().isEmpty())
			{
				for(Map.Entry<ResourceProviderService, Object> resourceProviderServiceEntry : startedServicesLockMap.entrySet())
				{
					try
					{
						resourceProviderServiceEntry.getKey().stopService(resourceProviderServiceEntry.getValue());
					}
					catch(Exception e)
					{
					}
				}	
			}
			resourceManagerModel.clear();
			startedServices.clear();
			serviceLockMap.clear();
		}
		
		// Ends false after a failure, so the manager is left stopped. Example: with services A, B
		// and C, if B returns false then A is stopped, C is never tried, and started ends false.
		started = startSuccessful;
	}
	
	/**
	 * Stops each service from the last successful start that still reports itself as started,
	 * using the lock stored for it and ignoring exceptions; startedServices and the lock map are
	 * kept.
	 */
	@Override
	public synchronized void stopManager()
	{
		if(destroyed)
		{
			return;
		}
		
		for(ResourceProviderService resourceProviderService : startedServices)
		{
			Object registryLock = getLock(resourceProviderService);

			if(resourceProviderService.isStarted())
			{
				try
				{
					resourceProviderService.stopService(registryLock);
				}
				catch(Exception e)
				{
				}
			}
		}
		
		started=false;
	}
	
	/**
	 * Replaces the service list; a started manager is stopped first and started again with the new
	 * list, so the new services get fresh locks. A null argument leaves the list empty.
	 */
	@Override
	public synchronized <S extends ResourceProviderService> StatefulResourceManager setServices(Iterable<S> services)
	{
		if(destroyed)
		{
			return this;
		}
		
		boolean wasStarted = started;
		if(started)
		{
			stopManager();
		}

		this.services.clear();
		if(services!=null)
		{
			for(ResourceProviderService service : services)
			{
				this.services.add(service);
			}
		}
		if(wasStarted)
		{
			startManager();
		}
		
		return this;
	}

	/**
	 * Swaps the listener only while stopped. The new listener is connected before the old one is
	 * disconnected, and if disconnecting fails the new one is disconnected again, so the old
	 * listener stays in place.
	 */
	@Override
	public synchronized StatefulResourceManager setChangeListener(ResourceReferenceChangeListener listener)
	{
		if(destroyed)
		{
			return this;
		}
		
		if(isStarted())
		{
			throw new IllegalStateException("manager started");
		}
		if(listener==null)
		{
			throw new IllegalArgumentException("listener can not be null");
		}
		
		if(!listener.connect(this))
		{
			throw new IllegalStateException("current listener can not be connected");
		}
		
		if(!this.listener.disconnect(this))
		{
			listener.disconnect(this);
			throw new IllegalStateException("current listener can not be disconnected");
		}
		
		this.listener = listener;
		return this;
	}
	
	/**
	 * Accepts null; configureServices and refresh use only their own filter arguments, not this
	 * field.
	 */
	@Override
	public synchronized StatefulResourceManager setFilter(
			ResourceReferenceFilter filter)
	{
		if(destroyed)
		{
			return this;
		}
		
		if(isStarted())
		{
			throw new IllegalStateException("manager started");
		}
		this.filter = filter;
		return this;
	}
	
	/**
	 * Looks up the service through allocateResources and stops it with its stored lock; the
	 * allocation is always released in the finally block. This method does not take the instance
	 * monitor.
	 */
	@Override
	public ServiceResult stopService(ServiceResourceReference serviceResourceReference)
	{
		if(destroyed)
		{
			return ServiceResult.DESTROYED;
		}
		if(serviceResourceReference==null)
		{
			return ServiceResult.IGNORED;
		}
		if(!serviceResourceReference.getServiceState().isStarted())
		{
			return ServiceResult.STOPPED_ALREADY;
		}

		Set<Resource> allocatedResources = null;
		try
		{
			allocatedResources = allocateResources(Collections.singleton(serviceResourceReference));
			if(allocatedResources.isEmpty())
			{
				return ServiceResult.NOT_FOUND;
			}
			
			// Only the first allocated element is examined, since exactly one reference was
			// requested.
			Object objectService = allocatedResources.iterator().next();
			if(objectService == null)
			{
				return ServiceResult.NOT_FOUND;
			}
			
			if(objectService instanceof ResourceProviderService)
			{
				ResourceProviderService resourceProviderService = (ResourceProviderService)objectService;
				resourceProviderService.stopService(serviceLockMap.get(resourceProviderService.getServiceReference()));
				return ServiceResult.STOPPED;
			}
			
			return ServiceResult.STOP_FAILED;
		}
		finally
		{
			if(allocatedResources!=null && !allocatedResources.isEmpty())
			{
				releaseResources(allocatedResources);
			}
		}
	}
	
	/**
	 * Counterpart of stopService; START_FAILED covers both an allocated object that is not a
	 * ResourceProviderService and a service whose startService returned false.
	 */
	@Override
	public ServiceResult startService(ServiceResourceReference serviceResourceReference)
	{
		if(destroyed)
		{
			return ServiceResult.DESTROYED;
		}
		if(serviceResourceReference==null)
		{
			return ServiceResult.IGNORED;
		}
		if(serviceResourceReference.getServiceState().isStarted())
		{
			return ServiceResult.STARTED_ALREADY;
		}

		Set<Resource> allocatedResources = null;
		try
		{
			allocatedResources = allocateResources(Collections.singleton(serviceResourceReference));
			if(allocatedResources.isEmpty())
			{
				return ServiceResult.NOT_FOUND;
			}
			
			Object objectService = allocatedResources.iterator().next();
			if(objectService == null)
			{
				return ServiceResult.NOT_FOUND;
			}
			
			if(objectService instanceof ResourceProviderService)
			{
				ResourceProviderService resourceProviderService = (ResourceProviderService)objectService;
				// Reuses the lock stored at the last manager start, so the service's later
				// registry calls pass check() only if that mapping still exists.
				if(resourceProviderService.startService(serviceLockMap.get(resourceProviderService.getServiceReference()),resourceManagerRegistryAdapter))
				{
					return ServiceResult.STARTED;
				}
			}
			
			return ServiceResult.START_FAILED;
		}
		finally
		{
			if(allocatedResources!=null && !allocatedResources.isEmpty())
			{
				releaseResources(allocatedResources);
			}
		}
	}

	/**
	 * Configures all configurable services whose configuration info contains the configuration's
	 * info.
	 */
	@Override
	public <C extends Configuration<?>> boolean configureServices(C configuration)
	{
		if(destroyed)
		{
			return false;
		}
		return configureServices(ResourceReferenceFilter.ALL_CONFIGURABLE_SERVICES, configuration);
	}
	

	/**
	 * Returns false for no configuration, missing info or no matching service; otherwise true only
	 * if every allocated ServiceResource configured without error.
	 */
	@Override
	public <C extends Configuration<?>> boolean configureServices(ResourceReferenceFilter filter, C configuration)
	{
		if(destroyed)
		{
			return false;
		}
		LOG.debug("resource manager configure: {}, {}", filter, configuration);

		if(configuration==null || configuration.getInfo()==null)
		{
			return false;
		}

		// The unchecked cast is only reached after ALL_CONFIGURABLE_SERVICES, which requires a
		// ServiceResourceReference, has accepted the reference, because and() short-circuits.
		ResourceReferenceFilter infoFilter = 
				r -> 
				{
					return ((ServiceResourceReference)r).getConfigurationInfo().contains(configuration.getInfo());
				};
		
		// The and() chain always puts the configurable check first; a caller filter, when one is
		// given, sits between it and the info check.
		ResourceReferenceFilter lFilter = (filter==ResourceReferenceFilter.ALL_CONFIGURABLE_SERVICES || filter==null)
				?ResourceReferenceFilter.ALL_CONFIGURABLE_SERVICES.and(infoFilter)
				:ResourceReferenceFilter.ALL_CONFIGURABLE_SERVICES.and(filter).and(infoFilter);
		
		Set<ResourceReferenceParameter> serviceResourceReferences = null;
		
		// Only the key snapshot is taken under the monitor; allocation and configuration run
		// outside it, so services may call back into the synchronized registry methods.
		synchronized(this)
		{
			serviceResourceReferences = resourceManagerModel
					.keySet()
					.stream()
					.filter(lFilter::accept)
					.map(k->k)
					.collect(Collectors.toSet())
			;
		}
		if(serviceResourceReferences==null || serviceResourceReferences.isEmpty())
		{
			LOG.debug("resource manager configure: no services to configure");

			return false;
		}
		LOG.debug("resource manager configure: {} services to configure", serviceResourceReferences.size());

		boolean configurationSuccessful = true;

		Set<Resource> allocatedResources = null;
		try
		{
			allocatedResources = allocateResources(serviceResourceReferences);
			
			for(Resource resource : allocatedResources)
			{
				if(resource instanceof ServiceResource)
				{
					ServiceResourceReference serviceReference = ((ServiceResource)resource).getServiceReference();
					try
					{
						Object lock = serviceLockMap.get(serviceReference);
						LOG.debug("configuring service: {}" , serviceReference.getName());
						// Results are combined with AND. Example: three services returning true,
						// false and true give false, and the third is still configured.
						configurationSuccessful &= ((ServiceResource)resource).configure(lock, configuration);
					}
					catch(Throwable t)
					{
						LOG.error("configuring service {} failed: {}" , serviceReference.getName(), t.getMessage());
						configurationSuccessful=false;
					}
				}
			}
		}
		finally
		{
			if(allocatedResources!=null && !allocatedResources.isEmpty())
			{
				releaseResources(allocatedResources);
			}
		}
		return configurationSuccessful;
	}

	/**
	 * Refreshes every refreshable service in the model.
	 */
	@Override
	public void refresh()
	{
		if(destroyed)
		{
			return;
		}
		refresh(ResourceReferenceFilter.ALL_REFRESHABLE_SERVICES);
	}

	/**
	 * Same snapshot, allocate and release pattern as configureServices, but failures are only
	 * logged and there is no result.
	 */
	@Override
	public void refresh(
			ResourceReferenceFilter filter)
	{
		if(destroyed)
		{
			return;
		}
		LOG.debug("resource manager refresh: {}", filter);

		ResourceReferenceFilter lFilter = (filter==ResourceReferenceFilter.ALL_REFRESHABLE_SERVICES || filter==null)
				?ResourceReferenceFilter.ALL_REFRESHABLE_SERVICES
				:ResourceReferenceFilter.ALL_REFRESHABLE_SERVICES.and(filter);
				
		Set<ResourceReferenceParameter> serviceResourceReferences = null;
		
		synchronized(this)
		{
			serviceResourceReferences = resourceManagerModel
					.keySet()
					.stream()
					.filter(lFilter::accept)
					.map(k->k)
					.collect(Collectors.toSet())
			;
		}
		if(serviceResourceReferences==null || serviceResourceReferences.isEmpty())
		{
			LOG.debug("resource manager refresh: no services to refresh");

			return;
		}
		LOG.debug("resource manager refresh: {} services to refresh", serviceResourceReferences.size());

		Set<Resource> allocatedResources = null;
		try
		{
			allocatedResources = allocateResources(serviceResourceReferences);
			
			for(Resource resource : allocatedResources)
			{
				if(resource instanceof ServiceResource)
				{
					ServiceResourceReference serviceReference = ((ServiceResource)resource).getServiceReference();
					try
					{
						Object lock = serviceLockMap.get(serviceReference);
						LOG.debug("refreshing service: {}" , serviceReference.getName());
						((ServiceResource)resource).refresh(lock);
					}
					catch(Throwable t)
					{
						LOG.error("refreshing service {} failed: {}" , serviceReference.getName(), t.getMessage());
					}
				}
			}
		}
		finally
		{
			if(allocatedResources!=null && !allocatedResources.isEmpty())
			{
				releaseResources(allocatedResources);
			}
		}
	}
	

	/**
	 * An empty map after shutdown, since the model reference has been set to null.
	 */
	@Override
	public Map<String, String> getNameIDs()
	{
		if(destroyed)
		{
			return Collections.emptyMap();
		}
		return resourceManagerModel.getNameIDs();
	}
	

	/**
	 * Tears down under the class monitor, the same monitor as getInstance, so the shared instance
	 * cannot be handed out halfway through. It stops services, closes a Closeable model, sets the
	 * state fields to null, and resets the shared instance so the next getInstance creates a new
	 * one.
	 */
	@Override
	public void shutdownManager()
	{
		synchronized(StatefulResourceManagerImpl.class)
		{
			if(destroyed)
			{
				return;
			}
			// Runs while the class monitor is held and also takes the instance monitor, because
			// stopManager is synchronized.
			stopManager();
			if(resourceManagerModel instanceof Closeable)
			{
				try
				{
					((Closeable)resourceManagerModel).close();
				}
				catch(IOException e)
				{
				}
			}
			resourceManagerModel=null;
			listener=null;
			filter=null;
			serviceLockMap.clear();
			serviceLockMap=null;
			startedServices.clear();
			startedServices=null;
			services.clear();
			services=null;
			started=false;
			// Set only after the fields are set to null; calls that check destroyed after this
			// point return early.
			destroyed=true;
			resourceManagerRegistryAdapter=null;
			instance=null;
		}
		
	}
	

}
