/*
 * Implements every lookup of InstanceProvider by forwarding it, with the same arguments, to the
 * provider returned by InstanceByAnnotationProvider.getInstance(). No method adds checks, caching
 * or conversion, so the delegate's results, nulls and exceptions reach the caller unchanged.
 * Overloads that differ only in the kind of ID (a single ID or a category ID) go to the matching
 * overload of the delegate.
 */
package de.dalrefen.ecard.client.sign;

import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.ProcessorParameters;
import de.drariren.csl.uom.RequestProcessor;
import de.drariren.csl.uom.cdi.EnhancedInstance;
import de.drariren.csl.uom.impl.InstanceByAnnotationProvider;
import de.drariren.csl.uom.service.Service;

import java.util.Set;

/**
 * Instance provider the signer hands to the sign plugins it creates itself (PDF signing): it finds
 * the plugins, request processors and services of the library by their annotations.
 */
public class BoreumInstanceProvider implements InstanceProvider {

	/**
	 * Fetched once, when this object is built; every later call on this instance uses that same
	 * delegate.
	 */
	private final InstanceProvider delegate = InstanceByAnnotationProvider.getInstance();

	@Override
	public <P extends Plugin> P getNotNullPlugin(Plugin.PluginID pRegisterID, Class<P> pPluginClass) throws Exception {
		// The getNotNull forms keep whatever contract the delegate gives for a missing instance;
		// nothing here checks the result.
		return delegate.getNotNullPlugin(pRegisterID, pPluginClass);
	}

	@Override
	public <P extends Plugin> P getNotNullPlugin(Plugin.PluginCategoryID pRegisterID, Class<P> pPluginClass) throws Exception {
		return delegate.getNotNullPlugin(pRegisterID, pPluginClass);
	}

	@Override
	public <R extends RequestProcessor> R getNotNullRequestProcessor(RequestProcessor.ProcessorID pProcessorID,
			Class<R> pRequestProcessorClass, ProcessorParameters pPolicy) throws Exception {
		// The processor parameters are passed on exactly as given, null included.
		return delegate.getNotNullRequestProcessor(pProcessorID, pRequestProcessorClass, pPolicy);
	}

	@Override
	public <S extends Service<InstanceProvider>> S getNotNullService(Service.ServiceCategoryID pCategoryID, Class<S> pServiceClass) throws Exception {
		// Each method declares throws Exception, so checked failures of the delegate pass straight
		// through to the caller.
		return delegate.getNotNullService(pCategoryID, pServiceClass);
	}

	@Override
	public <S extends Service<InstanceProvider>> S getNotNullService(Service.ServiceID pServiceID, Class<S> pServiceClass) throws Exception {
		return delegate.getNotNullService(pServiceID, pServiceClass);
	}

	@Override
	public <P extends Plugin> P getPlugin(Plugin.PluginID pRegisterID, Class<P> pPluginClass) throws Exception {
		// The result of getPlugin is returned without any check here, so the caller must handle
		// whatever the delegate returns for an unknown ID.
		return delegate.getPlugin(pRegisterID, pPluginClass);
	}

	@Override
	public <P extends Plugin> P getPlugin(Plugin.PluginCategoryID pRegisterID, Class<P> pPluginClass) throws Exception {
		return delegate.getPlugin(pRegisterID, pPluginClass);
	}

	@Override
	public <P extends Plugin> Set<P> getPlugins(Plugin.PluginID pRegisterID, Class<P> pPluginClass) throws Exception {
		// The set is the delegate's own return value; whether it may be changed depends on the
		// delegate.
		return delegate.getPlugins(pRegisterID, pPluginClass);
	}

	@Override
	public <P extends Plugin> Set<P> getPlugins(Plugin.PluginCategoryID pRegisterID, Class<P> pPluginClass) throws Exception {
		return delegate.getPlugins(pRegisterID, pPluginClass);
	}

	@Override
	public <P extends Plugin> EnhancedInstance<P> getPluginsInstance(Plugin.PluginID pRegisterID, Class<P> pPluginClass) throws Exception {
		// The EnhancedInstance is the delegate's own object, not one built here.
		return delegate.getPluginsInstance(pRegisterID, pPluginClass);
	}

	@Override
	public <P extends Plugin> EnhancedInstance<P> getPluginsInstance(Plugin.PluginCategoryID pRegisterID, Class<P> pPluginClass) throws Exception {
		return delegate.getPluginsInstance(pRegisterID, pPluginClass);
	}

	@Override
	public <R extends RequestProcessor> R getRequestProcessor(RequestProcessor.ProcessorID pRegisterID,
			Class<R> pRequestProcessorClass, ProcessorParameters pPolicy) throws Exception {
		// Uses the delegate's plain lookup only; the not-null form is never tried as a fallback.
		return delegate.getRequestProcessor(pRegisterID, pRequestProcessorClass, pPolicy);
	}

	@Override
	public <S extends Service<InstanceProvider>> S getService(Service.ServiceCategoryID pCategoryID, Class<S> pServiceClass) throws Exception {
		return delegate.getService(pCategoryID, pServiceClass);
	}

	@Override
	public <S extends Service<InstanceProvider>> S getService(Service.ServiceID pServiceID, Class<S> pServiceClass) throws Exception {
		return delegate.getService(pServiceID, pServiceClass);
	}

	@Override
	public <S extends Service<InstanceProvider>> Set<S> getServices(Service.ServiceCategoryID pRegisterID, Class<S> pPluginClass) throws Exception {
		return delegate.getServices(pRegisterID, pPluginClass);
	}

	@Override
	public <S extends Service<InstanceProvider>> Set<S> getServices(Service.ServiceID pRegisterID, Class<S> pPluginClass) throws Exception {
		return delegate.getServices(pRegisterID, pPluginClass);
	}

	@Override
	public <S extends Service<InstanceProvider>> EnhancedInstance<S> getServicesInstance(Service.ServiceCategoryID pRegisterID, Class<S> pPluginClass) throws Exception {
		return delegate.getServicesInstance(pRegisterID, pPluginClass);
	}

	@Override
	public <S extends Service<InstanceProvider>> EnhancedInstance<S> getServicesInstance(Service.ServiceID pRegisterID, Class<S> pPluginClass) throws Exception {
		return delegate.getServicesInstance(pRegisterID, pPluginClass);
	}
}
