package de.dalrefen.ecard.client;

import de.drariren.csl.remote.sign.bnotk.BNotKHttpFacade;
import de.drariren.csl.transport.ApacheHttpClient;
import de.drariren.csl.transport.TransportFactoryConfiguration;

import java.security.KeyStore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The client's http client: an {@link ApacheHttpClient} built from the transport configuration (proxy of the
 * ProxyServer settings, trusted server certificates), used by the validation library, the Keycloak sign-in, the remote
 * sign services and the BNotK service.
 */
public class BoreumHttpClient extends ApacheHttpClient implements BNotKHttpFacade
{
	private static final Logger LOG = LogManager.getLogger(BoreumHttpClient.class);

	private final TransportFactoryConfiguration configuration;

	public BoreumHttpClient(TransportFactoryConfiguration configuration)
	{
		super(configuration);
		this.configuration = configuration == null ? new TransportFactoryConfiguration() : configuration;
	}

	/**
	 * A client with the same proxy, timeouts and trusted certificates that authenticates with the key of the given key
	 * store at the TLS server. The JSSE provider is the one the JVM chooses for TLS.
	 */
	@Override
	public BNotKHttpFacade deriveBNotK(String providerName, KeyStore keyStore)
	{
		LOG.debug("deriveBNotK provider {} keystore {}", providerName, keyStore == null ? null : keyStore.getType());
		TransportFactoryConfiguration derived = new TransportFactoryConfiguration(configuration.getProxyConfiguration());
		derived.setTrustedServerCerts(configuration.getTrustedServerCerts());
		derived.setMaxConnectionsPerHost(configuration.getMaxConnectionsPerHost());
		derived.setSocketTimeout(configuration.getSocketTimeout());
		derived.setConnectionTimeout(configuration.getConnectionTimeout());
		derived.setConnectionManagerTimeout(configuration.getConnectionManagerTimeout());
		derived.setAcceptAllSSLServerCertificates(configuration.isAcceptAllSSLServerCertificates());
		derived.setClientKeystore(keyStore);
		return new BoreumHttpClient(derived);
	}
}
