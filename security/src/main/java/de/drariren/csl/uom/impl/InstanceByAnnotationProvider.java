/*
 * Finds, instantiates and initializes plugins, request processors and services by scanning the
 * classpath for classes that carry the PluginType, PluginCategoryType, ProcessorType, ServiceType
 * or ServiceCategoryType annotation, then matching each annotation's id and type against the
 * request. Every lookup goes through findClasses, which runs a FastClasspathScanner over the given
 * packages. If the scan yields no names, findClasses falls back to fixed class-name lists that
 * were filtered at construction time to the loadable ones. getPlugin by PluginID and
 * getRequestProcessor instantiate the first matching class themselves. The remaining lookups build
 * a SimpleEnhancedInstanceImpl from the matching classes, and the single and set variants take
 * instances from its iterator. The getNotNull variants wrap these and throw IllegalStateException
 * instead of returning null.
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

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public final class InstanceByAnnotationProvider implements InstanceProvider
{

	/**
	 * Created eagerly when the class is initialized, so the constructor's availability checks run
	 * at that moment, along with the static initialization of every listed class that loads.
	 */
	private static InstanceByAnnotationProvider provider = new InstanceByAnnotationProvider();

	public static InstanceByAnnotationProvider getInstance()
	{
		return provider;
	}
	
	/**
	 * Maps an annotation type to fixed fallback class names. Only ProcessorType, PluginType and
	 * ServiceType have entries, so a fallback for the category annotations yields an empty list.
	 */
	private final Map<Class<?>, List<String>> mapInterfaceToClasses = new HashMap<Class<?>, List<String>>();
	
	private InstanceByAnnotationProvider()
	{
		// Each list keeps only the names that isClassAvailable can load at construction, so
		// modules absent from the classpath drop out of the fallback.
		mapInterfaceToClasses.put(ProcessorType.class, Arrays.asList("de.drariren.csl.sign.impl.SignProcessorImpl"
																		, "de.drariren.csl.tsp.TimestampProcessorImpl"
																		, "de.drariren.csl.validation.ValidationRequestProcessor").stream()
																		.filter(this::isClassAvailable)
																		.collect(Collectors.toList()));
		mapInterfaceToClasses.put(PluginType.class, Arrays.asList("de.drariren.csc.signservice.backend.RAWSignBatchPlugin"
																		,"de.drariren.csl.asic.sign.impl.ASiCSignPluginImpl"
																		,"de.drariren.csl.cms.sign.impl.CMSSignPluginImpl"
																		,"de.drariren.csl.pdf.sign.impl.pdfbox.PDFSignPluginImpl"
																		,"de.drariren.csl.raw.sign.RAWSignPlugin"
																		,"de.drariren.csl.tsp.TimestampPluginImpl"
																		,"de.drariren.csl.validation.attributecert.AttributeCertificatePlugin"
																		,"de.drariren.csl.validation.revocation.crl.CRLPlugin"
																		,"de.drariren.csl.validation.revocation.ocsp.OCSPPlugin"
																		,"de.drariren.csl.validation.tsp.TSPPlugin"
																		,"de.drariren.csl.validation.x509.X509Plugin"
																		,"de.drariren.csl.xades.XAdESPlugin"
																		,"de.drariren.csl.xml.sign.impl.XMLSignPluginImpl").stream()
																		.filter(this::isClassAvailable)
																		.collect(Collectors.toList()));
		mapInterfaceToClasses.put(ServiceType.class, Arrays.asList("de.drariren.csc.cryptohost.resourceproviderservice.CryptoHostProxyResourceProviderService"
																		,"de.drariren.csl.keymanager.service.KeyManagerProxyResourceProviderService"
																		,"de.drariren.csl.uom.res.management.service.mcard.MCardCardKeyResourceProviderService"
																		,"de.drariren.csl.uom.res.management.service.mcard.MCardResourceProviderService"
																		,"de.drariren.csl.uom.res.management.service.keystore.settable.SettableKeystoreResourceProviderService"
																		,"de.drariren.csl.uom.res.management.service.keystore.settable.SettableKeystoreSoftwareKeyResourceProviderService").stream()
																		.filter(this::isClassAvailable)
																		.collect(Collectors.toList()));
	}
	
	/**
	 * Null or blank names are rejected before any loading. Catching Throwable means linkage and
	 * initializer errors, not only ClassNotFoundException, also mark a class unavailable;
	 * Class.forName also runs the class's static initializers.
	 */
	private boolean isClassAvailable(String className) {
		boolean result = className != null && !className.isEmpty() && !className.trim().isEmpty();
		if(result) {
			try {
				Class.forName(className);
				result = true;
			} catch(Throwable t) {
				result = false;
			}
		}
		return result;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getNotNullPlugin(de.drariren.csl.uom.Plugin.PluginID, java.lang.Class)
	 */
	@Override
	public <P extends Plugin> P getNotNullPlugin(Plugin.PluginID id, Class<P> pluginClass) throws Exception
	{
		// Null arguments and a missing plugin both surface as IllegalStateException; exceptions
		// thrown by getPlugin itself pass through unchanged.
		if (id == null || pluginClass == null)
			throw new IllegalStateException("plugin can not found using invalid parameters");

		P plugin = getPlugin(id, pluginClass);
		if (plugin == null)
			throw new IllegalStateException("plugin of " + pluginClass + " not found");
		return plugin;
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getNotNullRequestProcessor(de.drariren.csl.uom.RequestProcessor.ProcessorID
	 * , java.lang.Class, de.drariren.csl.uom.ProcessorParameters)
	 */
	@Override
	public <R extends RequestProcessor> R getNotNullRequestProcessor(RequestProcessor.ProcessorID id, Class<R> requestProcessorClass
			, ProcessorParameters params) throws Exception
	{
		// Same contract as the plugin variant: a null id or class, or no processor found, throws
		// IllegalStateException.
		if (id == null || requestProcessorClass == null)
			throw new IllegalStateException("processor can not found using invalid parameters");

		R processor = getRequestProcessor(id, requestProcessorClass, params);
		if (processor == null)
			throw new IllegalStateException("processor of " + requestProcessorClass + " not found");
		return processor;
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getNotNullService(de.drariren.csl.uom.service.Service.ServiceID
	 * , java.lang.Class)
	 */
	@Override
	public <S extends Service<InstanceProvider>> S getNotNullService(Service.ServiceID id, Class<S> serviceClass) throws Exception
	{
		if (id == null || serviceClass == null)
			throw new IllegalStateException("service can not found using invalid parameters");

		S service = getService(id, serviceClass);
		if (service == null)
			throw new IllegalStateException("service of " + serviceClass + " not found");
		return service;
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getPlugin(de.drariren.csl.uom.Plugin.PluginID, java.lang.Class)
	 */
	@Override
	public <P extends Plugin> P getPlugin(Plugin.PluginID id, Class<P> pluginClass) throws Exception
	{
		// Instantiates the first class, in scan order, whose PluginType matches and whose
		// initialize succeeds. A null id equals no annotation id and so yields null; pluginClass
		// is dereferenced at the end and must not be null.
		P plugin = null;

		List<String> namesOfAllClasses = findClasses(PluginType.class);
		
		for (String clazzName : namesOfAllClasses)
		{
			Class<?> uncheckedClass = getClassForName(clazzName);
			// Names that no longer resolve are skipped instead of aborting the lookup.
			if (uncheckedClass == null)
			{
				continue;
			}
			
			@SuppressWarnings("unchecked")
			Class<P> clazz = (Class<P>) uncheckedClass;
			if (!clazz.isAnnotationPresent(PluginType.class))
			{
				continue;
			}

			PluginType pt = clazz.getAnnotation(PluginType.class);
			// Three checks apply: the annotation's id equals the requested one, its declared type
			// is a supertype of pluginClass, and pluginClass is a supertype of the found class.
			// Example: with annotation type A, requested B extending A, and candidate C
			// implementing B, the candidate passes; a candidate whose annotation names a type
			// unrelated to B fails the second check.
			if (pt.id().equals(id) && pt.type().isAssignableFrom(pluginClass) && pluginClass.isAssignableFrom(clazz))
			{
				// Class.newInstance needs an accessible no-arg constructor; its failures occur
				// outside the try below and propagate to the caller instead of moving on to the
				// next class.
				plugin = clazz.newInstance();

				// initialize
				try
				{
					// A failed initialize discards this instance and keeps scanning, so a later
					// class with the same id can still be returned.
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
		// plugin is null when nothing matched or every match failed to initialize;
		// isInstance(null) is false, so null is returned in that case.
		return pluginClass.isInstance(plugin) ? plugin : null;
	}

	private List<String> findClasses(Class<?> type)
	{
		 // Plugin and processor lookups scan only de.drariren.csl. Names outside it are reached
		 // only through the fallback list.
		 return findClasses(type, "de.drariren.csl");
	}
	
	/**
	 * Each call builds a new scanner and scans the given package prefixes again; nothing is cached
	 * between lookups.
	 */
	private List<String> findClasses(Class<?> type, String ... packages)
	{
		FastClasspathScanner fs = new FastClasspathScanner(packages);
		 List<String> result = fs.scan().getNamesOfClassesWithAnnotation(type);	
		 // The fixed list is consulted only when the scan returns no names at all; a scan that
		 // finds even one class replaces the whole list.
		 if(result == null || result.isEmpty()) {
			 // fall back to the known class names when scanning finds nothing
			 result = mapInterfaceToClasses.getOrDefault(type, Collections.emptyList());
		 }
		 return result;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getRequestProcessor(de.drariren.csl.uom.RequestProcessor.ProcessorID
	 * , java.lang.Class, de.drariren.csl.uom.ProcessorParameters)
	 */
	@Override
	public <R extends RequestProcessor> R getRequestProcessor(RequestProcessor.ProcessorID id
																, Class<R> requestProcessorClass
																, ProcessorParameters params) throws Exception
	{
		// Only the class is checked up front. A null id cannot equal any annotation id, so it
		// falls through the loop and returns null.
		if (requestProcessorClass == null)
		{
			return null;
		}

		RequestProcessor processorInstance = null;
		
		// Scans de.drariren.csl for ProcessorType, falling back to the known processor names.
		List<String> namesOfAllClasses = findClasses(ProcessorType.class);
		
		for (String clazzName : namesOfAllClasses)
		{
			Class<?> uncheckedClass = getClassForName(clazzName);
			// The subtype check comes before the annotation is read, so unrelated annotated
			// classes are never instantiated.
			if (uncheckedClass == null
					|| !requestProcessorClass.isAssignableFrom(uncheckedClass))
			{
				continue;
			}
			
			@SuppressWarnings("unchecked")
			Class<R> checkedClass = (Class<R>) uncheckedClass;
			if (!checkedClass.isAnnotationPresent(ProcessorType.class))
			{
				continue;
			}

			ProcessorType pt = checkedClass.getAnnotation(ProcessorType.class);
			// The annotation's type must be a supertype of the requested class, so the annotation
			// type, the requested class and the found class form a supertype chain.
			if (pt.id().equals(id) && pt.type().isAssignableFrom(requestProcessorClass))
			{
				// Constructor exceptions from newInstance are not caught here and end the lookup.
				processorInstance = checkedClass.newInstance();

				// initialize
				try
				{
					// The provider is set before the parameters; an exception from either call
					// drops this instance, and the loop continues with the next name.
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

		// The cast holds because only classes assignable to requestProcessorClass were
		// instantiated; null means no match was found or every match failed to set up.
		@SuppressWarnings("unchecked")
		R ret = (R) processorInstance;
		return ret;
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getService(de.drariren.csl.uom.service.Service.ServiceID
	 * , java.lang.Class)
	 */
	@Override
	public <S extends Service<InstanceProvider>> S getService(Service.ServiceID id, Class<S> serviceClass) throws Exception
	{
		// Returns the first element of the enhanced instance that is null or an instance of
		// serviceClass; a null element therefore ends the search with null, the same as no match.
		if (id == null || serviceClass == null)
		{
			return null;
		}

		EnhancedInstance<S> services = getServicesInstance(id, serviceClass);
		if (services.isEmpty())
		{
			return null;
		}

		Iterator<S> serviceIterator = services.iterator();
		while (serviceIterator.hasNext())
		{
			// Exceptions thrown while taking an element skip to the next one instead of ending the
			// lookup.
			try
			{
				S service = serviceIterator.next();
				if (service == null || serviceClass.isInstance(service))
				{
					return service;
				}
			}
			catch (Exception e)
			{
				continue;
			}

		}

		return null;
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getServices(de.drariren.csl.uom.service.Service.ServiceID
	 * , java.lang.Class)
	 */
	@Override
	public <S extends Service<InstanceProvider>> Set<S> getServices(Service.ServiceID id, Class<S> serviceClass) throws Exception
	{
		// Copies every element of the enhanced instance into an insertion-ordered set, so the
		// order follows the iterator and equal instances collapse to one. Exceptions from the
		// iterator are not caught here.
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

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getServicesInstance(de.drariren.csl.uom.service.Service.ServiceID
	 * , java.lang.Class)
	 */
	@Override
	public <S extends Service<InstanceProvider>> EnhancedInstance<S> getServicesInstance(Service.ServiceID id, Class<S> serviceClass) throws Exception
	{
		if (id == null || serviceClass == null)
		{
			return new SimpleEnhancedInstanceImpl<>(this, Collections.emptySet(), null);
		}

		// Service lookups scan both de.drariren.csl and de.drariren.csc, unlike plugin and
		// processor lookups; the ServiceType fallback list applies when neither package yields a
		// name.
		List<String> namesOfAllClasses = findClasses(ServiceType.class, "de.drariren.csl", "de.drariren.csc");
		
		Set<Class<? super S>> classes = new LinkedHashSet<>();

		// The qualifier derived from id and serviceClass supplies the id and type that each
		// candidate's annotation is compared against.
		AbstractService.ServiceQualifier serviceQualifier = AbstractService.createServiceQualifier(id, serviceClass);

		for (String clazzName : namesOfAllClasses)
		{
			Class<?> uncheckedClass = getClassForName(clazzName);
			if (uncheckedClass == null
					|| !serviceClass.isAssignableFrom(uncheckedClass))
			{
				continue;
			}
			
			@SuppressWarnings("unchecked")
			Class<S> checkedClass = (Class<S>) uncheckedClass;
			if (!checkedClass.isAnnotationPresent(ServiceType.class))
			{
				continue;
			}

			ServiceType st = checkedClass.getAnnotation(ServiceType.class);
			// Ids are compared by reference with ==, and types with equals. The final alternative
			// always holds for classes that reach this point, since non-subtypes of serviceClass
			// were skipped above.
			if (serviceQualifier.id() == st.id()
					&& serviceQualifier.type().equals(st.type())
					&& (serviceQualifier.type().equals(serviceClass)
					|| serviceClass.isAssignableFrom(checkedClass)))
			{
				classes.add(checkedClass);
			}
		}
		// Only classes are collected here; the returned enhanced instance gets this provider and
		// the insertion-ordered class set, and its iterator yields the service objects.
		return new SimpleEnhancedInstanceImpl<>(this, classes, null);
	}

	/**
	 * Only ClassNotFoundException maps to null; linkage or initializer errors propagate, unlike in
	 * isClassAvailable, which catches everything.
	 */
	private Class<?> getClassForName(String clazzName)
	{
		try
		{
			return Class.forName(clazzName);
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getServicesInstance(de.drariren.csl.uom.service.Service.ServiceCategoryID
	 * , java.lang.Class)
	 */
	@Override
	public <S extends Service<InstanceProvider>> EnhancedInstance<S> getServicesInstance(Service.ServiceCategoryID id
																						, Class<S> serviceClass) throws Exception
	{
		if (id == null || serviceClass == null)
		{
			return new SimpleEnhancedInstanceImpl<>(this, Collections.emptySet(), null);
		}

		// ServiceCategoryType has no fallback names, so category lookups find only what the scan
		// of the two packages returns.
		List<String> namesOfAllClasses = findClasses(ServiceCategoryType.class, "de.drariren.csl", "de.drariren.csc");
		
		Set<Class<? super S>> classes = new LinkedHashSet<>();

		AbstractService.ServiceCategoryQualifier serviceCategoryQualifier = AbstractService.createServiceCategoryQualifier(id, serviceClass);

		for (String clazzName : namesOfAllClasses)
		{
			Class<?> uncheckedClass = getClassForName(clazzName);
			if (uncheckedClass == null
					|| !serviceClass.isAssignableFrom(uncheckedClass))
			{
				continue;
			}
			
			@SuppressWarnings("unchecked")
			Class<S> checkedClass = (Class<S>) uncheckedClass;
			if (!checkedClass.isAnnotationPresent(ServiceCategoryType.class))
			{
				continue;
			}

			ServiceCategoryType sct = checkedClass.getAnnotation(ServiceCategoryType.class);
			// Same rules as the ServiceID variant: ids compared by reference, an equal annotation
			// type, and a subtype relation.
			if (serviceCategoryQualifier.id() == sct.id()
					&& serviceCategoryQualifier.type().equals(sct.type())
					&& (serviceCategoryQualifier.type().equals(serviceClass)
					|| serviceClass.isAssignableFrom(checkedClass)))
			{
				classes.add(checkedClass);
			}
		}
		return new SimpleEnhancedInstanceImpl<>(this, classes, null);
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getServices(de.drariren.csl.uom.service.Service.ServiceCategoryID
	 * , java.lang.Class)
	 */
	@Override
	public <S extends Service<InstanceProvider>> Set<S> getServices(Service.ServiceCategoryID id, Class<S> serviceClass) throws Exception
	{
		// Same copy into an ordered set as the ServiceID variant, driven by category matches.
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

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getService(de.drariren.csl.uom.service.Service.ServiceCategoryID
	 * , java.lang.Class)
	 */
	@Override
	public <S extends Service<InstanceProvider>> S getService(Service.ServiceCategoryID id, Class<S> serviceClass) throws Exception
	{
		// Same first-element rule as the ServiceID variant: a null element or the first instance
		// of serviceClass is returned, and exceptions while taking an element are skipped.
		if (id == null || serviceClass == null)
		{
			return null;
		}

		EnhancedInstance<S> services = getServicesInstance(id, serviceClass);
		if (services.isEmpty())
		{
			return null;
		}

		Iterator<S> serviceIterator = services.iterator();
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
			catch (Exception e)
			{
				continue;
			}

		}

		return null;
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getNotNullService(de.drariren.csl.uom.service.Service.ServiceCategoryID
	 * , java.lang.Class)
	 */
	@Override
	public <S extends Service<InstanceProvider>> S getNotNullService(Service.ServiceCategoryID id, Class<S> serviceClass) throws Exception
	{
		// Throws IllegalStateException for null arguments or when getService finds nothing for the
		// category.
		if (id == null || serviceClass == null)
			throw new IllegalStateException("service can not found using invalid parameters");

		S service = getService(id, serviceClass);
		if (service == null)
			throw new IllegalStateException("service of " + serviceClass + " not found");
		return service;
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getPluginsInstance(de.drariren.csl.uom.Plugin.PluginID, java.lang.Class)
	 */
	@Override
	public <P extends Plugin> EnhancedInstance<P> getPluginsInstance(Plugin.PluginID id, Class<P> pluginClass) throws Exception
	{
		if (id == null || pluginClass == null)
		{
			return new SimpleEnhancedInstanceImpl<>(this, Collections.emptySet(), null);
		}

		List<String> namesOfAllClasses = findClasses(PluginType.class);
		
		Set<Class<? super P>> classes = new LinkedHashSet<>();

		AbstractPlugin.PluginQualifier pluginQualifier = AbstractPlugin.createPluginQualifier(id, pluginClass);

		for (String clazzName : namesOfAllClasses)
		{
			// Class.forName is called directly, so a scanned or fallback name that fails to load
			// ends the whole lookup with an exception instead of being skipped.
			Class<?> uncheckedClass = Class.forName(clazzName);
			if (!pluginClass.isAssignableFrom(uncheckedClass))
			{
				continue;
			}
			
			@SuppressWarnings("unchecked")
			Class<P> checkedClass = (Class<P>) uncheckedClass;
			if (!checkedClass.isAnnotationPresent(PluginType.class))
			{
				continue;
			}

			PluginType pt = checkedClass.getAnnotation(PluginType.class);
			// Same matching as the service lookups: ids compared by reference, and the annotation
			// type equal to the qualifier's type.
			if (pluginQualifier.id() == pt.id()
					&& pluginQualifier.type().equals(pt.type())
					&& (pluginQualifier.type().equals(pluginClass)
					|| pluginClass.isAssignableFrom(checkedClass)))
			{
				classes.add(checkedClass);
			}
		}
		return new SimpleEnhancedInstanceImpl<>(this, classes, null);
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getPlugins(de.drariren.csl.uom.Plugin.PluginID, java.lang.Class)
	 */
	@Override
	public <P extends Plugin> Set<P> getPlugins(Plugin.PluginID id, Class<P> pluginClass) throws Exception
	{
		// Unlike getPlugin by PluginID and getPlugins by category, the plugins gathered here are
		// returned without initialize being called.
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
			pluginInstances.add(iterator.next());
		}

		return pluginInstances;
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getNotNullPlugin(de.drariren.csl.uom.Plugin.PluginCategoryID, java.lang.Class)
	 */
	@Override
	public <P extends Plugin> P getNotNullPlugin(Plugin.PluginCategoryID id, Class<P> pluginClass) throws Exception
	{
		// Throws IllegalStateException for null arguments or when no category plugin is found.
		if (id == null || pluginClass == null)
			throw new IllegalStateException("plugin can not found using invalid parameters");

		P plugin = getPlugin(id, pluginClass);
		if (plugin == null)
			throw new IllegalStateException("plugin of " + pluginClass + " not found");
		return plugin;
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getPlugin(de.drariren.csl.uom.Plugin.PluginCategoryID, java.lang.Class)
	 */
	@Override
	public <P extends Plugin> P getPlugin(Plugin.PluginCategoryID id, Class<P> pluginClass) throws Exception
	{
		// Returns the first element that is null or an instance of pluginClass, without calling
		// initialize; exceptions while taking an element move on to the next one.
		if (id == null || pluginClass == null)
		{
			return null;
		}

		EnhancedInstance<P> plugins = getPluginsInstance(id, pluginClass);
		if (plugins.isEmpty())
		{
			return null;
		}

		Iterator<P> pluginIterator = plugins.iterator();
		while (pluginIterator.hasNext())
		{
			try
			{
				P plugin = pluginIterator.next();
				if (plugin == null || pluginClass.isInstance(plugin))
				{
					return plugin;
				}
			}
			catch (Exception e)
			{
				continue;
			}

		}

		return null;
	}

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getPlugins(de.drariren.csl.uom.Plugin.PluginCategoryID, java.lang.Class)
	 */
	@Override
	public <P extends Plugin> Set<P> getPlugins(Plugin.PluginCategoryID id, Class<P> pluginClass) throws Exception
	{
		// Each plugin is initialized with this provider before it is added; one whose initialize
		// throws is left out, while exceptions from next() itself propagate.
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
			// initialize
			try
			{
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

	/* 
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.InstanceProvider#getPluginsInstance(de.drariren.csl.uom.Plugin.PluginCategoryID, java.lang.Class)
	 */
	@Override
	public <P extends Plugin> EnhancedInstance<P> getPluginsInstance(Plugin.PluginCategoryID id
																		, Class<P> pluginClass) throws Exception
	{
		if (id == null || pluginClass == null)
		{
			return new SimpleEnhancedInstanceImpl<>(this, Collections.emptySet(), null);
		}

		// PluginCategoryType has no fallback list and only de.drariren.csl is scanned, so category
		// plugins come solely from that scan.
		List<String> namesOfAllClasses = findClasses(PluginCategoryType.class);

		Set<Class<? super P>> classes = new LinkedHashSet<>();

		AbstractPlugin.PluginCategoryQualifier pluginCategoryQualifier = AbstractPlugin.createPluginCategoryQualifier(id, pluginClass);

		for (String clazzName : namesOfAllClasses)
		{
			// A name that fails to load ends the lookup with ClassNotFoundException rather than
			// being skipped.
			Class<?> uncheckedClass = Class.forName(clazzName);
			if (!pluginClass.isAssignableFrom(uncheckedClass))
			{
				continue;
			}
			
			@SuppressWarnings("unchecked")
			Class<P> checkedClass = (Class<P>) uncheckedClass;
			if (!checkedClass.isAnnotationPresent(PluginCategoryType.class))
			{
				continue;
			}

			PluginCategoryType pct = checkedClass.getAnnotation(PluginCategoryType.class);
			// Same qualifier rules as the PluginID variant, applied to the category annotation's
			// id and type.
			if (pluginCategoryQualifier.id() == pct.id()
					&& pluginCategoryQualifier.type().equals(pct.type())
					&& (pluginCategoryQualifier.type().equals(pluginClass)
					|| pluginClass.isAssignableFrom(checkedClass)))
			{
				classes.add(checkedClass);
			}
		}
		return new SimpleEnhancedInstanceImpl<>(this, classes, null);
	}
}
