/*
 * Timestamp-service configuration for reaching the server with TLS client authentication. It holds
 * the client keystore and its PIN next to the server URL and optional proxy kept by
 * AbstractTimestampConfiguration. It reports client authentication as enabled and throws
 * UnsupportedOperationException for the server user and password, since this mode carries none.
 */
package de.drariren.csl.tsp;

import de.drariren.csl.uom.configuration.ProxyConfiguration;

import java.net.URL;
import java.security.KeyStore;

/**
 * Use TLS client authentication to access the timestamp service.
 */
public class TLSClientAuthenticationTimestampConfiguration extends AbstractTimestampConfiguration
{

    /**
     * A keystore containing the client authentication certificate and private
     * key.
     */
    private final KeyStore clientKeyStore;

    /**
     * The pin to access the client KeyStore.
     */
    private final String clientKeyStorePin;

    public TLSClientAuthenticationTimestampConfiguration(URL serverUrl,
                                                         ProxyConfiguration proxyConfiguration,
                                                         KeyStore clientKeyStore,
                                                         String clientKeyStorePin)
    {
        super(serverUrl, proxyConfiguration);
        this.clientKeyStore = clientKeyStore;
        this.clientKeyStorePin = clientKeyStorePin;
    }

    /**
     * Variant without a proxy; delegates to the superclass constructor that takes only the server
     * URL.
     */
    public TLSClientAuthenticationTimestampConfiguration(URL serverUrl,
                                                         KeyStore clientKeyStore,
                                                         String clientKeyStorePin)
    {
        super(serverUrl);
        this.clientKeyStore = clientKeyStore;
        this.clientKeyStorePin = clientKeyStorePin;
    }

    @Override
    public Boolean isTLSClientAuthentication()
    {
        // Fixed at true for this configuration type, whatever keystore was supplied.
        return true;
    }

    @Override
    public KeyStore getClientKeyStore()
    {
        return clientKeyStore;
    }

    @Override
    public String getClientKeyStorePin()
    {
        return clientKeyStorePin;
    }

    /**
     * Username and password access does not apply to this configuration; both accessors throw
     * instead of returning null.
     */
    @Override
    public String getServerPassword()
    {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public String getServerUser()
    {
        throw new UnsupportedOperationException("Not implemented");
    }

}
