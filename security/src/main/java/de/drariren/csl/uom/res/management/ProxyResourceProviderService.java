/*
 * Forwards the ResourceProviderService and resource calls to one wrapped service, which the
 * constructor stores through setService. The inherited enabled flag decides the lifecycle: when
 * enabled, start, stop and isStarted go to the wrapped service; when disabled, only the inherited
 * started flag changes. Name and id are copied from the wrapped service when it is set, while
 * getName, getID, hashCode and equals ask it on each call. setEnabledInt, called by setService,
 * stops a started wrapped service and then passes the enabled value on.
 */
package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.lock.LockState;
import de.drariren.csl.uom.res.ResourceReference;
import de.drariren.csl.uom.res.ResourceState;
import de.drariren.csl.uom.res.ServiceResourceReference;
import de.drariren.csl.uom.res.ServiceResourceReferenceState;
import de.drariren.csl.uom.service.AbstractService;
import de.drariren.csl.uom.types.Configuration;
import de.drariren.csl.uom.types.ConfigurationInfo;

import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import lombok.extern.java.Log;

@Log
public class ProxyResourceProviderService extends AbstractService
		implements ResourceProviderService {

	@Override
	public String getName() {
		return delegationService.getName();
	}

	@Override
	public String getID() {
		return delegationService.getID();
	}

	@Override
	final public synchronized boolean startService(Object registryLock,
			ResourceRegistry registry) {
		if (enabled) {
			// The wrapped service's result is stored in started and returned.
			started = delegationService.startService(registryLock, registry);
		} else {
			// A disabled proxy reports success without starting anything.
			started = true;
		}
		return started;
	}

	@Override
	final public synchronized void stopService(Object registryLock) {
		if (enabled) {
			// When enabled, the local started flag is left as it is, because isStarted then asks
			// the wrapped service.
			delegationService.stopService(registryLock);
		} else {
			started = false;
		}
	}

	@Override
	final public boolean isStarted() {
		if (enabled) {
			return delegationService.isStarted();
		} else {
			return started;
		}
	}

	@Override
	public int hashCode() {
		// hashCode and equals both defer to the wrapped service, and equals hands obj to it
		// unchanged, so a proxy compares the way its delegate does.
		return delegationService.hashCode();
	}

	@Override
	final public boolean equals(Object obj) {
		return delegationService.equals(obj);
	}

	@Override
	final public String toString() {
		return super.toString() + "[" + delegationService.toString() + "]";
	}


	/**
	 * Assigned through setService, which rejects null, so the forwarding methods assume it is set.
	 */
	protected ResourceProviderService delegationService;

	/**
	 * Constructor for proxy services.
	 * 
	 * @param service A service this service delegate to.
	 */
	public ProxyResourceProviderService(ResourceProviderService service) {
		// The null check sits inside the super call because the service's class is needed before
		// this constructor body runs.
		super("proxy", Objects.requireNonNull(service, "service is required").getClass());
		setService(service);
	}

	final synchronized private ProxyResourceProviderService setService(
			ResourceProviderService service) {
		// The message is formatted only when INFO is loggable.
		if (log.isLoggable(Level.INFO)) {
			log.info(String.format("set service: %1s",
					service.getName()));
		}
		Objects.requireNonNull(service, "service to delegate to can not be null");
		delegationService = service;
		// Pushes the current enabled value to the new delegate, stopping the delegate first if it
		// is already started.
		setEnabledInt(enabled);
		// Name and id are copied once here; later changes in the delegate do not reach these
		// fields.
		name = delegationService.getName();
		id = delegationService.getID();
		return this;
	}

	@Override
	protected boolean setEnabledInt(boolean enabled) {
		// Without a delegate there is nothing to stop or configure, and true is still returned.
		if (delegationService != null) {
			if (delegationService.isStarted()) {
				try {
					// Stop is called with a null registry lock; any exception is swallowed so that
					// setEnabled still runs.
					delegationService.stopService(null);
				} catch (Exception ex) {
				}
			}
			delegationService.setEnabled(enabled);
		}
		return true;
	}

	@Override
	public void setManagerService(InstanceProvider serviceProvider) {
		delegationService.setManagerService(serviceProvider);

	}

	@Override
	public ResourceReference getReference() {
		return delegationService.getReference();
	}

	@Override
	public ServiceResourceReference getServiceReference() {
		return delegationService.getServiceReference();
	}

	@Override
	public ResourceState getState() {
		return delegationService.getState();
	}

	@Override
	public boolean isPresent() {
		return delegationService.isPresent();
	}

	@Override
	public boolean isAbsent() {
		return delegationService.isAbsent();
	}

	@Override
	public LockState getLockState() {
		return delegationService.getLockState();
	}

	@Override
	public void setLockState(LockState lockState) {
		delegationService.setLockState(lockState);
	}

	@Override
	public boolean isRefreshable() {
		return delegationService.isRefreshable();
	}

	@Override
	public void refresh(Object lock) throws CoreException {
		delegationService.refresh(lock);
	}

	@Override
	public boolean isConfigurable() {
		return delegationService.isConfigurable();
	}

	@Override
	public <C extends Configuration<?>> boolean configure(Object lock,
			C configuration) {
		return delegationService.configure(lock, configuration);
	}

	@Override
	public List<? extends ConfigurationInfo> getConfigurationInfo() {
		return delegationService.getConfigurationInfo();
	}

	@Override
	public ServiceResourceReferenceState getServiceState() {
		// Goes through getServiceReference, so the state comes from the delegate's service
		// reference.
		return getServiceReference().getServiceState();
	}

}
