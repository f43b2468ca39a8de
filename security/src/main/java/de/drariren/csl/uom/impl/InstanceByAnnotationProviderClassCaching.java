/*
 * Locates and creates plugins, request processors and services. It scans the classpath for classes
 * carrying PluginType, PluginCategoryType, ProcessorType, ServiceType or ServiceCategoryType
 * annotations, then matches each annotation's id and type against the caller's id and requested
 * class. One eagerly created instance is shared through getInstance, and every lookup goes through
 * findClasses, which keeps the scanned class names per annotation in a single map. The plugin
 * lookup by PluginID and the processor lookup create and wire the first match themselves. The
 * other lookups collect matching classes into a SimpleEnhancedInstanceImpl and read objects from
 * its iterator. The getNotNull variants wrap the plain getters and turn a missing result into
 * IllegalStateException.
 */
package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginCategoryType;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.ProcessorParameters;
import de.drariren.csl.uom.ProcessorType;
import de.drariren.csl.uom.RequestProcessor;
import de.drariren.csl.uom.cdi.EnhancedInstance;
import de.drariren.csl.uom.cdi.SimpleEnhancedInstanceImpl;
import de.drariren.csl.uom.service.AbstractService;
import de.drariren.csl.uom.service.Service;
import de.drariren.csl.uom.service.ServiceCategoryType;
import de.drariren.csl.uom.service.ServiceType;

import io.github.lukehutch.fastclasspathscanner.FastClasspathScanner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InstanceByAnnotationProviderClassCaching implements InstanceProvider
{

  /**
   * Created during class initialization, so getInstance never returns null and all callers share
   * the same cache map.
   */
  private static InstanceByAnnotationProviderClassCaching provider = new InstanceByAnnotationProviderClassCaching();

  /**
   * Maps an annotation class to the names of classes found with it. It is filled lazily by
   * findClasses and never cleared, so only an annotation whose cached list is still empty gets
   * rescanned.
   */
  private final Map<Class<?>, List<String>> cache = new HashMap<>();

  public static InstanceByAnnotationProviderClassCaching getInstance()
  {
    return provider;
  }

  /**
   * Private, so the static field above holds the only instance.
   */
  private InstanceByAnnotationProviderClassCaching()
  {}

  @Override
  public <P extends Plugin> P getNotNullPlugin(Plugin.PluginID id, Class<P> pluginClass) throws Exception
  {
    // A null id or class fails here with IllegalStateException instead of yielding null, so every
    // value this method returns is non-null.
    if (id == null || pluginClass == null)
    {
      throw new IllegalStateException("plugin can not found using invalid parameters");
    }
    else
    {
      // Same search as the plain getter. A class whose initialize throws counts as not found, and
      // a later candidate is tried instead.
      P plugin = getPlugin(id, pluginClass);
      if (plugin == null)
      {
        throw new IllegalStateException("plugin of " + pluginClass + " not found");
      }
      else
      {
        return plugin;
      }
    }
  }

  @Override
  public <R extends RequestProcessor> R getNotNullRequestProcessor(RequestProcessor.ProcessorID id,
                                                                   Class<R> requestProcessorClass,
                                                                   ProcessorParameters params) throws Exception
  {
    // Only id and class are checked. A null params value is passed through unchanged to setParams
    // on the created processor.
    if (id == null || requestProcessorClass == null)
    {
      throw new IllegalStateException("processor can not found using invalid parameters");
    }
    else
    {
      R processor = getRequestProcessor(id, requestProcessorClass, params);
      if (processor == null)
      {
        throw new IllegalStateException("processor of " + requestProcessorClass + " not found");
      }
      else
      {
        return processor;
      }
    }
  }

  @Override
  public <S extends Service<InstanceProvider>> S getNotNullService(Service.ServiceID id, Class<S> serviceClass) throws Exception
  {
    if (id == null || serviceClass == null)
    {
      throw new IllegalStateException("service can not found using invalid parameters");
    }
    else
    {
      S service = getService(id, serviceClass);
      if (service == null)
      {
        throw new IllegalStateException("service of " + serviceClass + " not found");
      }
      else
      {
        return service;
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <P extends Plugin> P getPlugin(Plugin.PluginID id, Class<P> pluginClass) throws Exception
  {
    P plugin = null;

    // Comes from the cache after the first scan that found any PluginType classes. The scan covers
    // only the de.drariren.csl tree.
    List<String> namesOfAllClasses = findClasses(PluginType.class);

    for (String clazzName : namesOfAllClasses)
    {
      // A name that raises ClassNotFoundException comes back as null and is skipped, so one stale
      // entry does not stop the search.
      Class<?> uncheckedClass = getClassForName(clazzName);

      if (uncheckedClass == null)
      {
        continue;
      }

      Class<P> clazz = (Class<P>)uncheckedClass;

      if (clazz.isAnnotationPresent(PluginType.class))
      {
        PluginType pt = clazz.getAnnotation(PluginType.class);

        if (pt.id().equals(id))
        {
          // A match needs both directions. The annotation's declared type must equal pluginClass
          // or be a supertype of it, and the found class must be pluginClass or a subtype. For
          // example, with type() = Plugin.class and pluginClass = Plugin.class, the first test
          // passes and the second depends only on the found class.
          if (pt.type().isAssignableFrom(pluginClass) && pluginClass.isAssignableFrom(clazz))
          {
            // Needs an accessible no-argument constructor. Exceptions from newInstance are not
            // caught here and leave the method.
            plugin = clazz.newInstance();

            try
            {
              // If initialize throws, the object is dropped and the loop moves to the next
              // candidate. The first candidate that initializes ends the loop through the break
              // below.
              plugin.initialize(this);
            }
            catch (Exception e)
            {
              plugin = null;
              continue;
            }

            break;
          }
        }
      }
    }

    // isInstance(null) is false, so when no candidate initialized, this branch returns null.
    if (pluginClass.isInstance(plugin))
    {
      return plugin;
    }
    else
    {
      return null;
    }
  }

  /**
   * By default, only the de.drariren.csl package tree is scanned.
   */
  private List<String> findClasses(Class<?> searchClass)
  {
    return findClasses(searchClass, "de.drariren.csl");
  }

  private List<String> findClasses(Class<?> searchClass, String... scanSpec)
  {
    // The cache key is the annotation only, not scanSpec. Each annotation in this class is always
    // scanned with the same package list: ServiceType and ServiceCategoryType with both trees, and
    // the others with de.drariren.csl alone.
    List<String> namesOfAllClasses = cache.get(searchClass);
    // An empty list counts as a miss, so an annotation with no matching classes triggers a full
    // classpath scan on every call.
    if (namesOfAllClasses == null || namesOfAllClasses.isEmpty())
    {
      FastClasspathScanner fs = new FastClasspathScanner(scanSpec);
      // The scan is limited to the packages named in scanSpec and returns fully qualified class
      // names, which getClassForName later loads.
      namesOfAllClasses = fs.scan().getNamesOfClassesWithAnnotation(searchClass);
      cache.put(searchClass, namesOfAllClasses);
    }
    return namesOfAllClasses;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <R extends RequestProcessor> R getRequestProcessor(RequestProcessor.ProcessorID id,
                                                            Class<R> requestProcessorClass,
                                                            ProcessorParameters params) throws Exception
  {
    if (requestProcessorClass == null)
    {
      return null;
    }

    RequestProcessor processorInstance = null;

    List<String> namesOfAllClasses = findClasses(ProcessorType.class);

    for (String clazzName : namesOfAllClasses)
    {
      Class<?> uncheckedClass = getClassForName(clazzName);

      if (uncheckedClass == null)
      {
        continue;
      }

      // The subtype check runs before any annotation is read, so classes unrelated to
      // requestProcessorClass are passed over cheaply.
      if (requestProcessorClass.isAssignableFrom(uncheckedClass))
      {
        Class<R> checkedClass = (Class<R>)uncheckedClass;
        if (checkedClass.isAnnotationPresent(ProcessorType.class))
        {
          ProcessorType pt = checkedClass.getAnnotation(ProcessorType.class);

          if (pt.id().equals(id))
          {
            // The annotation's declared type must be the requested class or a supertype of it. The
            // found class being a subtype was already checked above.
            if (pt.type().isAssignableFrom(requestProcessorClass))
            {
              processorInstance = checkedClass.newInstance();

              try
              {
                // The provider is set before the params. If either setter throws, this object is
                // discarded and the next candidate is tried.
                processorInstance.setInstanceProvider(this);
                processorInstance.setParams(params);
              }
              catch (Exception e)
              {
                processorInstance = null;
                continue;
              }

              break;
            }
          }
        }
      }
    }
    // The unchecked cast holds because processorInstance is only assigned from classes that passed
    // isAssignableFrom against requestProcessorClass. It is null when nothing matched.
    return (R)processorInstance;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <S extends Service<InstanceProvider>> S getService(Service.ServiceID id, Class<S> serviceClass) throws Exception
  {
    // Null arguments give null rather than an exception. getNotNullService turns that null into
    // IllegalStateException.
    if (id == null || serviceClass == null)
    {
      return null;
    }

    EnhancedInstance<S> servicesInstance = getServicesInstance(id, serviceClass);

    if (servicesInstance.isEmpty())
    {
      return null;
    }

    Iterator<S> serviceIterator = servicesInstance.iterator();

    // Returns the first element that is either null or an instance of serviceClass. An exception
    // from next() or the check is swallowed, and the loop tries the next element.
    while (serviceIterator.hasNext())
    {
      try
      {
        S service = serviceIterator.next();

        if (service == null || serviceClass.isInstance(service))
        {
          return service;
        }
      }
      catch (Exception ex)
      {}
    }

    return null;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <S extends Service<InstanceProvider>> Set<S> getServices(Service.ServiceID id, Class<S> serviceClass) throws Exception
  {
    // LinkedHashSet keeps the iterator's order and silently drops an element equal to one already
    // added.
    Set<S> serviceInstances = new LinkedHashSet<>();

    if (id == null || serviceClass == null)
    {
      return serviceInstances;
    }

    EnhancedInstance<S> services = getServicesInstance(id, serviceClass);

    if (services == null || services.isEmpty())
    {
      return serviceInstances;
    }

    Iterator<S> iterator = services.iterator();
    while (iterator.hasNext())
    {
      serviceInstances.add(iterator.next());
    }

    return serviceInstances;
  }

  @Override
  public <S extends Service<InstanceProvider>> EnhancedInstance<S> getServicesInstance(Service.ServiceID id,
                                                                                       Class<S> serviceClass) throws
                                                                                                              Exception
  {
    if (id == null || serviceClass == null)
    {
      // Null arguments produce an empty wrapper rather than null, so callers can call isEmpty on
      // the result without a null check.
      return new SimpleEnhancedInstanceImpl<S>(this, Collections.emptySet(), null);
    }

    // Unlike plugin and processor lookups, services are also searched under de.drariren.csc. The
    // cached list for ServiceType covers both trees.
    List<String> namesOfAllClasses = findClasses(ServiceType.class, "de.drariren.csl", "de.drariren.csc");

    Set<Class<? super S>> classes = new LinkedHashSet<>();

    // The qualifier is built from the caller's id and class, and its id and type are compared with
    // each annotation below.
    AbstractService.ServiceQualifier serviceQualifier = AbstractService.createServiceQualifier(id, serviceClass);

    for (String clazzName : namesOfAllClasses)
    {
      Class<?> uncheckedClass = getClassForName(clazzName);

      if (uncheckedClass == null)
      {
        continue;
      }

      if (serviceClass.isAssignableFrom(uncheckedClass))
      {
        @SuppressWarnings("unchecked")
        Class<S> checkedClass = (Class<S>)uncheckedClass;
        if (checkedClass.isAnnotationPresent(ServiceType.class))
        {
          ServiceType st = checkedClass.getAnnotation(ServiceType.class);

          // Ids are compared with ==, so only the identical object matches, not merely an equal
          // one.
          if (serviceQualifier.id() == st.id())
          {
            if (serviceQualifier.type().equals(st.type()))
            {
              if (serviceQualifier.type().equals(serviceClass) || serviceClass.isAssignableFrom(checkedClass))
              {
                classes.add(checkedClass);
              }
            }
          }
        }
      }
    }

    // The wrapper receives the matching classes, not objects. The getters above get their objects
    // by iterating it.
    return new SimpleEnhancedInstanceImpl<S>(this, classes, null);
  }

  private Class<?> getClassForName(String clazzName)
  {
    try
    {
      // The single-argument Class.forName loads through this class's loader and runs static
      // initializers. Only ClassNotFoundException becomes null, while errors such as
      // ExceptionInInitializerError still propagate.
      return Class.forName(clazzName);
    }
    catch (ClassNotFoundException ex)
    {
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <S extends Service<InstanceProvider>> EnhancedInstance<S> getServicesInstance(Service.ServiceCategoryID id,
                                                                                       Class<S> serviceClass) throws
                                                                                                              Exception
  {
    if (id == null || serviceClass == null)
    {
      return new SimpleEnhancedInstanceImpl<S>(this, Collections.emptySet(), null);
    }

    // Category services use the same two package trees as ServiceType, cached separately under
    // ServiceCategoryType.
    List<String> namesOfAllClasses = findClasses(ServiceCategoryType.class, "de.drariren.csl", "de.drariren.csc");

    Set<Class<? super S>> classes = new LinkedHashSet<>();

    AbstractService.ServiceCategoryQualifier serviceCategoryQualifier =
                                                                    AbstractService.createServiceCategoryQualifier(id,
                                                                                                                   serviceClass);

    for (String clazzName : namesOfAllClasses)
    {
      Class<?> uncheckedClass = getClassForName(clazzName);

      if (uncheckedClass == null)
      {
        continue;
      }

      if (serviceClass.isAssignableFrom(uncheckedClass))
      {
        Class<S> checkedClass = (Class<S>)uncheckedClass;
        if (checkedClass.isAnnotationPresent(ServiceCategoryType.class))
        {
          ServiceCategoryType sct = checkedClass.getAnnotation(ServiceCategoryType.class);

          // The category id is matched with ==, so only the identical object counts as a match.
          if (serviceCategoryQualifier.id() == sct.id())
          {
            if (serviceCategoryQualifier.type().equals(sct.type()))
            {
              if (serviceCategoryQualifier.type().equals(serviceClass) || serviceClass.isAssignableFrom(checkedClass))
              {
                classes.add(checkedClass);
              }
            }
          }
        }
      }
    }

    return new SimpleEnhancedInstanceImpl<S>(this, classes, null);
  }

  @Override
  public <S extends Service<InstanceProvider>> Set<S> getServices(Service.ServiceCategoryID id,
                                                                  Class<S> serviceClass) throws Exception
  {
    Set<S> serviceInstances = new LinkedHashSet<>();

    if (id == null || serviceClass == null)
    {
      return serviceInstances;
    }

    EnhancedInstance<S> services = getServicesInstance(id, serviceClass);

    if (services == null || services.isEmpty())
    {
      return serviceInstances;
    }

    Iterator<S> iterator = services.iterator();
    while (iterator.hasNext())
    {
      // Elements are copied as the iterator yields them. This method adds no initialization step.
      serviceInstances.add(iterator.next());
    }

    return serviceInstances;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <S extends Service<InstanceProvider>> S getService(Service.ServiceCategoryID id,
                                                            Class<S> serviceClass) throws Exception
  {
    if (id == null || serviceClass == null)
    {
      return null;
    }

    EnhancedInstance<S> servicesInstance = getServicesInstance(id, serviceClass);

    if (servicesInstance.isEmpty())
    {
      return null;
    }

    Iterator<S> serviceIterator = servicesInstance.iterator();

    // Same selection as the ServiceID variant: the first element that is null or of serviceClass
    // wins, and exceptions during iteration are skipped.
    while (serviceIterator.hasNext())
    {
      try
      {
        S service = serviceIterator.next();

        if (service == null || serviceClass.isInstance(service))
        {
          return service;
        }
      }
      catch (Exception ex)
      {}
    }

    return null;
  }

  @Override
  public <S extends Service<InstanceProvider>> S getNotNullService(Service.ServiceCategoryID id,
                                                                   Class<S> serviceClass) throws Exception
  {
    if (id == null || serviceClass == null)
    {
      throw new IllegalStateException("service can not found using invalid parameters");
    }
    else
    {
      // Delegates to the category getService, so a null from it, or no match, becomes
      // IllegalStateException.
      S service = getService(id, serviceClass);
      if (service == null)
      {
        throw new IllegalStateException("service of " + serviceClass + " not found");
      }
      else
      {
        return service;
      }
    }
  }

  @Override
  public <P extends Plugin> EnhancedInstance<P> getPluginsInstance(Plugin.PluginID id, Class<P> pluginClass) throws Exception
  {
    if (id == null || pluginClass == null)
    {
      return new SimpleEnhancedInstanceImpl<P>(this, Collections.emptySet(), null);
    }

    List<String> namesOfAllClasses = findClasses(PluginType.class);

    Set<Class<? super P>> classes = new LinkedHashSet<>();

    AbstractPlugin.PluginQualifier pluginQualifier = AbstractPlugin.createPluginQualifier(id, pluginClass);

    for (String clazzName : namesOfAllClasses)
    {
      // Names are loaded directly here, so a listed class that cannot be found throws
      // ClassNotFoundException out of this method instead of being skipped.
      Class<?> uncheckedClass = Class.forName(clazzName);
      if (pluginClass.isAssignableFrom(uncheckedClass))
      {
        @SuppressWarnings("unchecked")
        Class<P> checkedClass = (Class<P>)uncheckedClass;
        if (checkedClass.isAnnotationPresent(PluginType.class))
        {
          PluginType pt = checkedClass.getAnnotation(PluginType.class);

          // The plugin id is compared with ==, so only the identical object matches.
          if (pluginQualifier.id() == pt.id())
          {
            if (pluginQualifier.type().equals(pt.type()))
            {
              if (pluginQualifier.type().equals(pluginClass) || pluginClass.isAssignableFrom(checkedClass))
              {
                classes.add(checkedClass);
              }
            }
          }
        }
      }
    }

    return new SimpleEnhancedInstanceImpl<P>(this, classes, null);
  }

  @Override
  public <P extends Plugin> Set<P> getPlugins(Plugin.PluginID id, Class<P> pluginClass) throws Exception
  {
    Set<P> pluginInstances = new LinkedHashSet<>();

    if (id == null || pluginClass == null)
    {
      return pluginInstances;
    }

    // These plugins are added without calling initialize, unlike in the PluginCategoryID overload
    // of getPlugins.
    EnhancedInstance<P> plugins = getPluginsInstance(id, pluginClass);

    if (plugins == null || plugins.isEmpty())
    {
      return pluginInstances;
    }

    Iterator<P> iterator = plugins.iterator();
    while (iterator.hasNext())
    {
      pluginInstances.add(iterator.next());
    }

    return pluginInstances;
  }

  @Override
  public <P extends Plugin> P getNotNullPlugin(Plugin.PluginCategoryID id, Class<P> pluginClass) throws Exception
  {
    if (id == null || pluginClass == null)
    {
      throw new IllegalStateException("plugin can not found using invalid parameters");
    }
    else
    {
      // Resolves through the category getPlugin, which returns the wrapper's first matching
      // element without calling initialize.
      P plugin = getPlugin(id, pluginClass);
      if (plugin == null)
      {
        throw new IllegalStateException("plugin of " + pluginClass + " not found");
      }
      else
      {
        return plugin;
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <P extends Plugin> P getPlugin(Plugin.PluginCategoryID id, Class<P> pluginClass) throws Exception
  {
    if (id == null || pluginClass == null)
    {
      return null;
    }

    EnhancedInstance<P> pluginsInstance = getPluginsInstance(id, pluginClass);

    if (pluginsInstance.isEmpty())
    {
      return null;
    }

    Iterator<P> pluginIterator = pluginsInstance.iterator();

    while (pluginIterator.hasNext())
    {
      try
      {
        P plugin = pluginIterator.next();

        // The first element that is null or an instance of pluginClass is returned as is, and any
        // exception moves on to the next element.
        if (plugin == null || pluginClass.isInstance(plugin))
        {
          return plugin;
        }
      }
      catch (Exception ex)
      {}
    }

    return null;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <P extends Plugin> Set<P> getPlugins(Plugin.PluginCategoryID id, Class<P> pluginClass) throws Exception
  {
    Set<P> pluginInstances = new LinkedHashSet<>();

    if (id == null || pluginClass == null)
    {
      return pluginInstances;
    }

    EnhancedInstance<P> plugins = getPluginsInstance(id, pluginClass);

    if (plugins == null || plugins.isEmpty())
    {
      return pluginInstances;
    }

    Iterator<P> iterator = plugins.iterator();
    while (iterator.hasNext())
    {
      P plugin = iterator.next();

      try
      {
        // Each plugin gets initialize(this) before it is added. Any plugin whose initialize throws
        // is left out, so the set can be smaller than the wrapper.
        plugin.initialize(this);
      }
      catch (Exception e)
      {
        continue;
      }

      pluginInstances.add(plugin);
    }

    return pluginInstances;
  }

  /**
   * Only de.drariren.csl is scanned here. A class in the list that cannot be loaded throws out
   * of this method.
   */
  @Override
  public <P extends Plugin> EnhancedInstance<P> getPluginsInstance(Plugin.PluginCategoryID id,
                                                                   Class<P> pluginClass) throws Exception
  {
    if (id == null || pluginClass == null)
    {
      return new SimpleEnhancedInstanceImpl<P>(this, Collections.emptySet(), null);
    }

    // The cached list for PluginCategoryType comes from a scan of de.drariren.csl only.
    List<String> namesOfAllClasses = findClasses(PluginCategoryType.class);

    Set<Class<? super P>> classes = new LinkedHashSet<>();

    AbstractPlugin.PluginCategoryQualifier pluginCategoryQualifier = AbstractPlugin.createPluginCategoryQualifier(id, pluginClass);

    for (String clazzName : namesOfAllClasses)
    {
      Class<?> uncheckedClass = Class.forName(clazzName);
      if (pluginClass.isAssignableFrom(uncheckedClass))
      {
        @SuppressWarnings("unchecked")
        Class<P> checkedClass = (Class<P>)uncheckedClass;
        if (checkedClass.isAnnotationPresent(PluginCategoryType.class))
        {
          PluginCategoryType pct = checkedClass.getAnnotation(PluginCategoryType.class);

          if (pluginCategoryQualifier.id() == pct.id())
          {
            if (pluginCategoryQualifier.type().equals(pct.type()))
            {
              if (pluginCategoryQualifier.type().equals(pluginClass) || pluginClass.isAssignableFrom(checkedClass))
              {
                classes.add(checkedClass);
              }
            }
          }
        }
      }
    }

    return new SimpleEnhancedInstanceImpl<P>(this, classes, null);
  }

}
