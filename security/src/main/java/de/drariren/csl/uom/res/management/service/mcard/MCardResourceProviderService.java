/*
 * Registers the shared MCard resource provider under the general resource provider service ID. It
 * wraps the same singleton that the card-key variant wraps, so both IDs reach one keystore and one
 * set of resources.
 */
package de.drariren.csl.uom.res.management.service.mcard;

import de.drariren.csl.uom.res.management.ProxyResourceProviderService;
import de.drariren.csl.uom.res.management.ResourceProviderService;
import de.drariren.csl.uom.service.Service;
import de.drariren.csl.uom.service.ServiceType;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton @ServiceType(id = Service.ServiceID.RESOURCE_PROVIDER, type = ResourceProviderService.class) public class MCardResourceProviderService extends ProxyResourceProviderService {

	private static final Logger LOG = LoggerFactory.getLogger(MCardResourceProviderService.class.getName());

	public MCardResourceProviderService() {
		// Both proxy classes pass the same lazily created singleton here, so the two proxies share
		// one state.
		super(MCardSingletonResourceProviderService.getInstance());
		if (LOG.isDebugEnabled()) {
			LOG.debug(String.format("Service instantiated: %s / %s", name, this.getClass().getName()));
		}
	}
}
