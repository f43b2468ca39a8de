package de.drariren.csl.uom;

import de.drariren.csl.uom.cdi.EnhancedInstance;
import de.drariren.csl.uom.service.Service;

import java.util.Set;

/**
 * InstanceProvider accepts ID's
 * and configures a class instance of the ID (Plugin, RequestProcessor or Issuer) with the
 * corresponding policy.</br>
 */
public interface InstanceProvider
{

  /**
   * Returns a Plugin to ID. Returns the same Set of plugins as <code>getPlugins()</code>, but never null. Throws an
   * exception, if no plugin is available.
   */
  <P extends Plugin> P getNotNullPlugin(final Plugin.PluginID pRegisterID, final Class<P> pPluginClass)
      throws Exception;

  /**
   * Returns a Plugin to ID. Returns the same Set of plugins as <code>getPlugins()</code>, but never null. Throws an
   * exception, if no plugin is available.
   */
  <P extends Plugin> P getNotNullPlugin(final Plugin.PluginCategoryID pRegisterID, final Class<P> pPluginClass)
      throws Exception;

  /**
   * Returns the RequestProcessor to ID and policy does never accept null and throws an exception, if the requestProcessor
   * is not available.
   */
  <R extends RequestProcessor> R getNotNullRequestProcessor(final RequestProcessor.ProcessorID pProcessorID,
                                                            final Class<R> pRequestProcessorClass,
                                                            final ProcessorParameters pPolicy)
      throws Exception;

  <S extends Service<InstanceProvider>> S getNotNullService(Service.ServiceCategoryID pCategoryID, Class<S> pServiceClass) throws Exception;

  <S extends Service<InstanceProvider>> S getNotNullService(Service.ServiceID pServiceID, Class<S> pServiceClass) throws Exception;

  /**
   * Returns a Plugin to ID. If more than one plugin is known to this plugin ID, more than
   * one plugin will be returned. In this case, a plugin with matching policy should be searched first.
   * If no plugin was found with matching policy, other plugins (with not-matching policy)
   * could be returned. All plugins which are not initialized with a null-policy will not be returned.</br></br>
   *
   * If no plugin is available, null is returned instead.
   */
  <P extends Plugin> P getPlugin(final Plugin.PluginID pRegisterID, final Class<P> pPluginClass) throws Exception;

  /**
   * Returns a Plugin to ID. If more than one plugin is known to this plugin ID, more than
   * one plugin will be returned. In this case, a plugin with matching policy should be searched first.
   * If no plugin was found with matching policy, other plugins (with not-matching policy)
   * could be returned. All plugins which are not initialized with a null-policy will not be returned.</br></br>
   *
   * If no plugin is available, null is returned instead..
   */
  <P extends Plugin> P getPlugin(final Plugin.PluginCategoryID pRegisterID, final Class<P> pPluginClass) throws Exception;

  /**
   * Returns a Set of plugins. The Set contains all plugins which are affected by the policy.
   * </br></br>If no plugin is available by the plugin id, an empty <code>Set</code> is returned.
   */
  <P extends Plugin> Set<P> getPlugins(final Plugin.PluginID pRegisterID, final Class<P> pPluginClass) throws Exception;

  /**
   * Returns a Set of plugins. The Set contains all plugins which are affected by the policy
   * </br></br>If no plugins is available by the plugin id, an empty <code>Set</code> is returned.
   */
  <P extends Plugin> Set<P> getPlugins(final Plugin.PluginCategoryID pRegisterID,
                                       final Class<P> pPluginClass) throws Exception;

  /**
   * Returns a EnhancedInstance of Plugins to ID. The EnhancedInstance-Collection of plugins for a corresponding policy
   * contains all plugins with matching policy.</br></br>If no plugin is available with by the plugin id, an
   * empty <code>EnhancedInstance<Set></code> is returned.
   */
  <P extends Plugin> EnhancedInstance<P> getPluginsInstance(final Plugin.PluginID pRegisterID,
                                                            final Class<P> pPluginClass) throws Exception;

  /**
   * Returns a EnhancedInstance of Plugins to ID. The EnhancedInstance-Collection of plugins for a corresponding policy
   * contains all plugins with matching policy.</br></br>If no plugin is available with by the plugin id, an
   * empty <code>EnhancedInstance<Set></code> is returned.
   */
  <P extends Plugin> EnhancedInstance<P> getPluginsInstance(final Plugin.PluginCategoryID pRegisterID,
                                                            final Class<P> pPluginClass) throws Exception;

  /**
   * Returns the RequestProcessor to ID and policy or null if not processor is available
   */
  <R extends RequestProcessor> R getRequestProcessor(final RequestProcessor.ProcessorID pRegisterID,
                                                     final Class<R> pRequestProcessorClass,
                                                     final ProcessorParameters pPolicy) throws Exception;

  <S extends Service<InstanceProvider>> S getService(Service.ServiceCategoryID pCategoryID, Class<S> pServiceClass) throws Exception;

  <S extends Service<InstanceProvider>> S getService(Service.ServiceID pServiceID, Class<S> pServiceClass) throws Exception;

  /**
   * Returns a Set of services. The Set contain all services registered with the category id. If no service is available for the id, the returned Set is
   * empty.
   * 
   */
  <S extends Service<InstanceProvider>> Set<S> getServices(Service.ServiceCategoryID pRegisterID, Class<S> pPluginClass) throws Exception;

  <S extends Service<InstanceProvider>> Set<S> getServices(Service.ServiceID pRegisterID, Class<S> pPluginClass) throws Exception;

  /**
   * Returns a EnhancedInstance of Services to ID. The EnhancedInstance-Collection of services for a corresponding policy
   * contains all services with matching policy.</br></br>If no service is available by the category id, an
   * empty <code>EnhancedInstance<Set></code> is returned.
   * 
   */
  <S extends Service<InstanceProvider>> EnhancedInstance<S> getServicesInstance(Service.ServiceCategoryID pRegisterID, Class<S> pPluginClass) throws Exception;

  /**
   * Returns a EnhancedInstance of Services to ID. The EnhancedInstance-Collection of services for a corresponding policy
   * contains all services with matching policy.</br></br>If no service is available by the service id, an
   * empty <code>EnhancedInstance<Set></code> is returned.
   * 
   */
  <S extends Service<InstanceProvider>> EnhancedInstance<S> getServicesInstance(Service.ServiceID pRegisterID, Class<S> pPluginClass) throws Exception;

}
