/*
 * Registers the shared MCard resource provider under the card-key resource provider service ID.
 * Each instance is a proxy around the one singleton, so all instances work on the same keystore
 * and the same resources.
 */
package de.drariren.csl.uom.res.management.service.mcard;

import de.drariren.csl.uom.res.management.ProxyResourceProviderService;
import de.drariren.csl.uom.res.management.ResourceProviderService;
import de.drariren.csl.uom.service.Service;
import de.drariren.csl.uom.service.ServiceType;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton @ServiceType(id = Service.ServiceID.CARD_KEY_RESOURCE_PROVIDER, type = ResourceProviderService.class) public class MCardCardKeyResourceProviderService extends ProxyResourceProviderService {

	private static final Logger LOG = LoggerFactory.getLogger(MCardResourceProviderService.class.getName());

	public MCardCardKeyResourceProviderService() {
		// getInstance creates the singleton on first use. This instance and the one from
		// MCardResourceProviderService therefore wrap the same object.
		super(MCardSingletonResourceProviderService.getInstance());
		if (LOG.isDebugEnabled()) {
			LOG.debug(String.format("Service instantiated: %s / %s", name, this.getClass().getName()));
		}
	}
}
