/*
 * Wraps one ResourceProviderService in the proxy and exposes it, logging each access at INFO
 * level; the ID is always read from the wrapped service.
 */
package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.res.management.ProxyResourceProviderService;
import de.drariren.csl.uom.res.management.ResourceProviderService;

import lombok.extern.java.Log;

@Log
public class AbstractSingletonResourceProviderService extends
		ProxyResourceProviderService {

	/**
	 * Constructor.
	 */
	protected AbstractSingletonResourceProviderService(
			ResourceProviderService service) {
		super(service);
	}

	/**
	 * Returns the wrapped service itself, not the proxy, so calls made on it skip the proxy's
	 * enabled handling.
	 */
	public final ResourceProviderService getService() {
		log.info("getting service: " + delegationService);
		return delegationService;
	}

	@Override
	public String getID() {
		return delegationService.getID();
	}

}
