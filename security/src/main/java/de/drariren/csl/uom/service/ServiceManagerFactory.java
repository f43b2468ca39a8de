package de.drariren.csl.uom.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Instantiation of ServiceManager instances, which offer access to different services.
 * {@link ServiceManager}
 *
 */
public class ServiceManagerFactory
{

  private static ServiceManagerFactory singleton = null;

  /**
   * string constant for the ServiceLoader manager type
   */
  public static final String TYPE_SERVICE_LOADER = "ServiceLoader";

  private Map<String, ServiceLoaderManager> serviceManagerMap;

  /**
   * private constructor for Singleton-pattern.
   */
  private ServiceManagerFactory()
  {
    serviceManagerMap = new HashMap<String, ServiceLoaderManager>();
    // Only TYPE_SERVICE_LOADER is registered, and its value is the shared ServiceLoaderManager
    // singleton.
    serviceManagerMap.put(TYPE_SERVICE_LOADER, ServiceLoaderManager.getManager());
  }

  /**
   * Static method for Singleton-pattern.<br>
   * Use this method to get the only instance of this class.
   */
  public static synchronized ServiceManagerFactory getFactory()
  {
    // Lazily created under the class lock, so only one factory ever exists.
    if (singleton == null)
    {
      singleton = new ServiceManagerFactory();
    }
    return singleton;
  }

  /**
   * Get an ServiceManager of given type, always the same instance by Singleton-pattern.
   * Type can be used to differentiate between loading services by their blue-print interfaces or different annotation-
   * options.
   *
   * {@link #TYPE_SERVICE_LOADER}.
   */
  public ServiceLoaderManager newServiceManager(String type) throws IllegalArgumentException
  {
    // Despite the name, this returns the same shared instance every time. Any type other than
    // TYPE_SERVICE_LOADER, including null, returns null rather than throwing.
    return serviceManagerMap.get(type);
  }
}
