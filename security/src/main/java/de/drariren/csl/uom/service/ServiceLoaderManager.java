package de.drariren.csl.uom.service;

import de.drariren.csl.uom.InstanceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ServiceLoader;

/**
 * Instantiate all services which are registered for the given service interface.
 * Uses {@link ServiceLoader} mechanism to provide independency to the service providers.
 *
 */
public final class ServiceLoaderManager implements ServiceManager
{
  //Instance and Constructor

  /**
   * private Singleton-instance
   */
  private static ServiceLoaderManager SINGLETON;

  /**
   * Holds one ServiceLoader per service interface for the lifetime of the singleton and never
   * evicts entries.
   */
  private Map<Class<? extends Service<InstanceProvider>>, ServiceLoader<? extends Service<InstanceProvider>>> serviceMap = null;

  /**
   * private constructor
   */
  private ServiceLoaderManager()
  {
    serviceMap = new HashMap<Class<? extends Service<InstanceProvider>>, ServiceLoader<? extends Service<InstanceProvider>>>();
  }
  /**
   * This method returns the singleton instance of this service manager with access to the service classes.
   *
   * @return SINGLETON-instance
   */
  public static synchronized ServiceLoaderManager getManager()
  {
    // Created lazily on first use. The static synchronized method means only one instance is ever
    // built.
    if (SINGLETON == null)
    {
      SINGLETON = new ServiceLoaderManager();
    }
    return SINGLETON;
  }

  // implementation of ServiceManager interface

  @Override
  public <S extends Service<InstanceProvider>> Iterable<S> getServices(Class<S> pServiceClass)
  {
    return getServices(pServiceClass, null);
  }

  @Override
  public synchronized <S extends Service<InstanceProvider>> Iterable<S> getServices(Class<S> pServiceClass,
                                                                                    ClassLoader pClassLoader)
  {
    // Only interfaces are accepted. A concrete class throws IllegalArgumentException, and a null
    // class throws NullPointerException.
    if (!Objects.requireNonNull(pServiceClass, "service class can not be null").isInterface())
    {
      throw new IllegalArgumentException("service interface class is required");
    }

    ClassLoader lClassLoader = pClassLoader;

    if (pClassLoader == null)
    {
      // A null loader falls back to the calling thread's context class loader.
      lClassLoader = Thread.currentThread().getContextClassLoader();
    }

    // only one service loader per service class allowed here
    if (!serviceMap.containsKey(pServiceClass))
    {
      serviceMap.put(pServiceClass, ServiceLoader.load(pServiceClass, lClassLoader));
    }

    // ServiceLoader caches the providers it has built, so repeated iteration returns the same
    // instances. The cast matches because the entry was loaded for this same class key.
    List<S> lServices = new ArrayList<S>();
    for (S lService : (Iterable<S>) serviceMap.get(pServiceClass))
    {
      lServices.add(lService);
    }
    return lServices;
  }

}
