/*
 * Exposes private keys held on a smart card, through the OCF JCA keystore, as registry resources.
 * One lazily built, process-wide instance serves both proxy services. startService registers the
 * service itself, then loads the keystore with a parameter stream whose listener reacts to alias
 * changes: added aliases become private-key resources registered from a background thread, and
 * removed aliases are taken out of the registry. resourceMap, registry and registryLock are shared
 * between those callbacks and the synchronized start and stop methods, which set and clear them.
 */
package de.drariren.csl.uom.res.management.service.mcard;

import de.dalrefen.gov2.jca_provider.OCFKeyStoreListener;
import de.dalrefen.gov2.jca_provider.OCFKeyStoreParameterInputStream;
import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.dalrefen.gov2.jca_provider.OCFProvider;
import de.drariren.csl.uom.lock.LockState;
import de.drariren.csl.uom.res.ConfigurationManager;
import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceReference;
import de.drariren.csl.uom.res.ResourceState;
import de.drariren.csl.uom.res.ServiceResourceReference;
import de.drariren.csl.uom.res.ServiceResourceReferenceState;
import de.drariren.csl.uom.res.impl.ObjectConfigurationType;
import de.drariren.csl.uom.res.impl.ServiceResourceReferenceImpl;
import de.drariren.csl.uom.res.management.ResourceProviderService;
import de.drariren.csl.uom.res.management.ResourceRegistry;
import de.drariren.csl.uom.res.management.service.mcard.res.MCardPrivateKeyResourceFactory;
import de.drariren.csl.uom.service.AbstractService;
import de.drariren.csl.uom.service.Service;
import de.drariren.csl.uom.service.ServiceType;
import de.drariren.csl.uom.types.Configuration;
import de.drariren.csl.uom.types.ConfigurationInfo;
import de.drariren.csl.uom.types.ConfigurationInfoType;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import opencard.core.service.SmartCard;

@ServiceType(id = Service.ServiceID.INVISIBLE_RESOURCE_PROVIDER, type = ResourceProviderService.class) public class MCardSingletonResourceProviderService extends AbstractService implements ResourceProviderService {

	/**
	 * These are the two configuration kinds that configure accepts, and they are also published on
	 * the service reference.
	 */
	private static final List<ConfigurationInfoType> CONFIGURATION_INFOS = Collections.unmodifiableList(Arrays.asList
	  (ObjectConfigurationType.RESOURCE_AREA_CONFIGURATION_INFO,
	    ObjectConfigurationType.SERVICE_RESOURCE_COMPONENT_CONFIGURATION_INFO));

	private static final Logger LOG = Logger.getLogger(MCardSingletonResourceProviderService.class.getName());

	public static final String SERVICE_NAME = "mcard-resource-provider-service";

	/**
	 * This stream is passed to KeyStore.load, and it carries the listener that turns alias changes
	 * into registry updates.
	 */
	private final OCFKeyStoreParameterInputStream keyStoreLoadStream;

	/**
	 * This stays null when the OCF keystore type cannot be obtained, and startService then refuses
	 * to start.
	 */
	private final KeyStore ocfKeystore;

	/**
	 * This is the identity token from startService; stopService and configure reject any other
	 * object.
	 */
	private Object registryLock;

	private ResourceRegistry registry;

	/**
	 * Maps each alias to the resource registered for it, so removals and stop can unregister the
	 * right object.
	 */
	private final Map<String, Resource> resourceMap;

	private final ServiceResourceReference serviceResourceReference;

	private Configuration<ResourceAreaType> resourceAreaConfiguration = ObjectConfigurationType.RESOURCE_AREA_CONFIGURATION_DEFAULT;

	private Configuration<ResourceComponentType> serviceResourceComponentConfiguration = ObjectConfigurationType.SERVICE_RESOURCE_COMPONENT_CONFIGURATION_DEFAULT;

	private static MCardSingletonResourceProviderService singleton;

	/**
	 * The steps run in a fixed order: the OCF provider must be installed before initKeyStore asks
	 * for it, loadKeyStore reads ocfKeystore, and the reference below uses the configurations
	 * loaded by initConfigurations.
	 */
	private MCardSingletonResourceProviderService() {
		super(SERVICE_NAME);
		initJCESecurity();
		resourceMap = new HashMap<>();
		ocfKeystore = initKeyStore();
		keyStoreLoadStream = loadKeyStore();
		initConfigurations();
		serviceResourceReference =
		  new ServiceResourceReferenceImpl(SERVICE_NAME, serviceResourceComponentConfiguration.toObject(),
		    resourceAreaConfiguration.toObject(), MCardSingletonResourceProviderService.class.getName(),
		    new ServiceResourceReferenceState() {

			    // The reference reports the service as always present, never absent and never
			    // locked; only enabled and started follow the live service.
			    @Override public boolean isPresent() {
				    return true;
			    }

			    @Override public boolean isEnabled() {
				    return MCardSingletonResourceProviderService.this.isEnabled();
			    }

			    @Override public boolean isAbsent() {
				    return false;
			    }

			    @Override public boolean isStarted() {
				    return MCardSingletonResourceProviderService.this.isStarted();
			    }

			    @Override public LockState getLockState() {
				    return LockState.NONE;
			    }

		    });
		((ServiceResourceReferenceImpl) serviceResourceReference).setConfigurable(true);
		((ServiceResourceReferenceImpl) serviceResourceReference).setConfigurationInfo(CONFIGURATION_INFOS);
	}

	/**
	 * Values stored in ConfigurationManager replace the defaults; when a lookup returns null, the
	 * field keeps its default.
	 */
	private void initConfigurations() {
		@SuppressWarnings("unchecked") Configuration<ResourceComponentType> lConfigurationComponent =
		  ConfigurationManager.getManager().get(ResourceComponentType.class,
		    ObjectConfigurationType.SERVICE_RESOURCE_COMPONENT_CONFIGURATION_INFO);
		if (lConfigurationComponent != null) {
			serviceResourceComponentConfiguration = lConfigurationComponent;
		}

		@SuppressWarnings("unchecked") Configuration<ResourceAreaType> lConfigurationArea = ConfigurationManager
		  .getManager().get(ResourceAreaType.class, ObjectConfigurationType.RESOURCE_AREA_CONFIGURATION_INFO);
		if (lConfigurationArea != null) {
			resourceAreaConfiguration = lConfigurationArea;
		}

	}

	/**
	 * The provider is added only when none named OCF exists, so a repeated construction does not
	 * register it twice.
	 */
	private void initJCESecurity() {
		if (Security.getProvider("OCF") == null) {
			Security.addProvider(new OCFProvider());
		}

		CryptoProviderUtil.registerBouncyCastleIfNotAvailable();
	}

	private OCFKeyStoreParameterInputStream loadKeyStore() {
		OCFKeyStoreParameterInputStream tmpKeyStoreLoadStream = new OCFKeyStoreParameterInputStream();
		// Without a keystore, the stream gets no listener; startService returns false before it is
		// ever used.
		if (ocfKeystore == null) {
			return tmpKeyStoreLoadStream;
		}

		tmpKeyStoreLoadStream.setOCFKeyStoreListener(new OCFKeyStoreListener() {

			@Override public void aliasRemoved(String alias) {
				// Removal events that arrive while the service is stopped are ignored, because
				// there is no registry to update.
				if (!started) {
					return;
				}

				LOG.fine("removed: " + alias);
				Resource resource = resourceMap.remove(alias);
				if (registry.removeResource(MCardSingletonResourceProviderService.this, registryLock, resource)) {
					LOG.fine("removed: " + alias);
				} else {
					LOG.fine("removed failed: " + alias);
				}
			}

			@Override public void aliasAdded(String alias) {
				LOG.fine("added: " + alias);
				try {
					final Resource resource = createResource(alias);
					// createResource returns null while the service is not started, so the
					// registry is only read when a resource exists.
					if (resource != null && registry.getFilter().accept(resource)) {
						LOG.fine("adding resource");
						final ResourceRegistry addRegistry = registry;
						// The resource is registered on a new thread. If the alias appears while
						// startService holds this monitor during load, the thread waits until
						// start returns. It then gives up if the service stopped, the registry
						// changed, or the alias has vanished in the meantime.
						Runnable run = () -> {
							final Object addRegistryLock;
							synchronized (MCardSingletonResourceProviderService.this) {
								try {
									if (!started || registry == null || registry != addRegistry
									  || !ocfKeystore.containsAlias(alias)) {
										return;
									}
								} catch (KeyStoreException e) {
									return;
								}
								// The map entry and the lock are taken together under the monitor,
								// so a concurrent stopService either sees the entry and removes
								// it, or runs first and makes this thread give up.
								resourceMap.put(alias, resource);
								addRegistryLock = registryLock;
							}
							// The registry is called outside this lock, since the registry stops this
							// service while it holds its own lock.
							if (addRegistry.addResource(MCardSingletonResourceProviderService.this, addRegistryLock,
							  resource)) {
								LOG.fine("added at registry: " + alias);
							}
						};
						new Thread(run).start();
					} else {
						LOG.fine("ignoring alias (" + (resource != null) + "): " + alias);
					}

				} catch (Exception e) {
					// Any failure while building or filtering the resource only skips this alias.
					LOG.fine("failed to create resource");
				}
			}
		});

		return tmpKeyStoreLoadStream;
	}

	private KeyStore initKeyStore() {
		KeyStore tmpKeyStore = null;
		try {
			// The type and the provider are both named OCF, which relies on initJCESecurity having
			// added the provider.
			tmpKeyStore = KeyStore.getInstance("OCF", "OCF");

		} catch (KeyStoreException | NoSuchProviderException e) {
			LOG.severe("failed to load MCard keystore: " + e.getMessage());
		}
		return tmpKeyStore;
	}

	/**
	 * Returns null when the service is not started, when the alias is null or empty, or when the
	 * certificate or the key is missing or cannot be read.
	 */
	private Resource createResource(String alias) {
		if (!super.started) {
			return null;
		} else if (alias == null || alias.isEmpty()) {
			return null;
		}

		Certificate certificate = null;
		PrivateKey privateKey = null;
		try {
			certificate = ocfKeystore.getCertificate(alias);
			// The key is read with a null password.
			privateKey = (PrivateKey) ocfKeystore.getKey(alias, null);
		} catch (Exception e) {
			// no need to handle this exceptions, since this aliased entry is simply ignored,
			// if certificate or private key can not be loaded
		}

		if (certificate == null || (privateKey == null)) {
			return null;
		}

		String name = alias;

		return MCardPrivateKeyResourceFactory.getInstance().createPrivateKeyResource(name, (OCFPrivateKey) privateKey,
		  "OCF", certificate, resourceAreaConfiguration.toObject());
	}

	@Override public String getID() {
		return SERVICE_NAME;
	}

	/**
	 * started is set before load, because the listener's aliasAdded calls createResource, which
	 * returns null until started is true.
	 */
	@Override public synchronized boolean startService(final Object registryLock, ResourceRegistry registry) {
		if (ocfKeystore == null) {
			return false;
		}

		super.started = true;
		this.registryLock = registryLock;
		this.registry = registry;

		try {
			// The service registers itself first and then loads the keystore, which fires
			// aliasAdded for the card's entries. If SmartCard did not start, the code throws so
			// that the catch block undoes everything.
			this.registry.addResource(this, this.registryLock, this);
			ocfKeystore.load(keyStoreLoadStream, null);
			if (!SmartCard.isStarted()) {
				throw new RuntimeException("failed to start MCard - missing native library?");
			}
			return true;
		} catch (Exception e) {
			// Rollback removes the service and every mapped resource, then resets the fields, so a
			// failed start leaves the same state as a stopped service.
			this.registry.removeResource(this, this.registryLock, this);
			for (Map.Entry<String, Resource> entry : resourceMap.entrySet()) {
				this.registry.removeResource(this, this.registryLock, entry.getValue());
			}
			resourceMap.clear();
			this.registry = null;
			this.registryLock = null;
			super.started = false;
			return false;
		}
	}

	@Override public synchronized void stopService(Object registryLock) {
		// Only the exact lock object handed to startService may stop the service; this compares
		// references, not equality.
		if (this.registryLock != registryLock) {
			throw new IllegalStateException("illegal lock used for stopping service");
		}

		try {
			for (Map.Entry<String, Resource> entry : resourceMap.entrySet()) {
				registry.removeResource(MCardSingletonResourceProviderService.this, this.registryLock,
				  entry.getValue());
			}

			// Errors from removal or store are swallowed; the finally block still resets the
			// state, so a stopped service can be started again.
			ocfKeystore.store(null, null);
		} catch (Exception e) {
			// failures while stopping are ignored, the state is reset below
		} finally {
			resourceMap.clear();
			this.registry = null;
			this.registryLock = null;
			super.started = false;
		}
	}

	/**
	 * Enabling only flips the flag and always reports success.
	 */
	@Override protected boolean setEnabledInt(boolean enabled) {
		super.enabled = enabled;
		return true;
	}

	/**
	 * This is synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized MCardSingletonResourceProviderService getInstance() {
		if (singleton == null) {
			singleton = new MCardSingletonResourceProviderService();
		}

		return singleton;
	}

	@Override public ResourceReference getReference() {
		return serviceResourceReference;
	}

	/**
	 * The service acts as its own state object through isPresent, isAbsent and the inherited
	 * flags.
	 */
	@Override public ResourceState getState() {
		return this;
	}

	@Override public boolean isPresent() {
		return true;
	}

	@Override public boolean isAbsent() {
		return false;
	}

	@Override public boolean isConfigurable() {
		return serviceResourceReference.isConfigurable();
	}

	@Override public List<? extends ConfigurationInfo> getConfigurationInfo() {
		return serviceResourceReference.getConfigurationInfo();
	}

	/**
	 * Returns true even when the configuration matches neither known info. A new area
	 * configuration affects only resources that createResource builds later; the service reference
	 * keeps the objects from the constructor.
	 */
	@Override public <C extends Configuration<?>> boolean configure(Object registryLock, C configuration) {
		if (this.registryLock != registryLock) {
			throw new IllegalStateException("illegal lock used for configuring service");
		} else if (configuration == null) {
			return false;
		}

		if (ObjectConfigurationType.RESOURCE_AREA_CONFIGURATION_INFO.equals(configuration.getInfo())) {
			@SuppressWarnings("unchecked") Configuration<ResourceAreaType> config =
			  (Configuration<ResourceAreaType>) (ObjectConfigurationType) configuration;
			resourceAreaConfiguration = config;
		}

		if (ObjectConfigurationType.SERVICE_RESOURCE_COMPONENT_CONFIGURATION_INFO.equals(configuration.getInfo())) {
			@SuppressWarnings("unchecked") Configuration<ResourceComponentType> config =
			  (Configuration<ResourceComponentType>) (ObjectConfigurationType) configuration;
			serviceResourceComponentConfiguration = config;
		}

		return true;
	}
}
