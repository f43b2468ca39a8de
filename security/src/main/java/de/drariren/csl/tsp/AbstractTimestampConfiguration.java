package de.drariren.csl.tsp;

import de.drariren.csl.uom.configuration.ProxyConfiguration;
import de.drariren.csl.uom.tsp.TimestampConfiguration;

import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Superclass for specific timestamp configurations.
 * Implements the general timestamp processor configuration.
 *
 */
public abstract class AbstractTimestampConfiguration implements TimestampConfiguration
{
	private URL serverUrl;
	
	private ProxyConfiguration proxyConfiguration;
	
	/**
	 * Default timeout in milliseconds (30000 ms = 30 s), used until setServerTimeout is called.
	 */
	private int serverTimeout = 30000;
	
	private List<Certificate> trustedServerCerts;
	


    /**
     * Constructs a AbstractTimestampConfiguration with the given server URL.
     * 
     * @param serverUrl
     *            the URL of the timestamp server
     * @param config
     *            proxy instance to be used or null
     */
	public AbstractTimestampConfiguration(URL serverUrl, ProxyConfiguration config)
	{
		this.proxyConfiguration = config;
        this.serverUrl = serverUrl;
	}

	
    /**
     * Constructs an AbstractTimestampConfiguration with the given server URL.
     * 
     * @param serverUrl
     *            the URL of the timestamp server
     */
	public AbstractTimestampConfiguration(URL serverUrl)
	{
		// Delegates with a null proxy configuration, so getProxyConfig returns null until
		// setProxyConfiguration is called.
		this(serverUrl, null);
	}	
	

	@Override
	public URL getServerUrl()
	{
		return serverUrl;
	}


    /**
     * Sets a new URL of the timestamp server for this configuration.
     * 
     * @param serverUrl
     *            the URL of the timestamp server
     */
	public void setServerUrl(URL serverUrl)
	{
		this.serverUrl = serverUrl;
	}


    @Override
	public int getServerTimeout()
	{
		return serverTimeout;
	}


    /**
     * Set the timeout for the connection, default is 30000ms
     * 
     * @param serverTimeout
     *            in ms
     */
	public void setServerTimeout(int serverTimeout)
	{
		this.serverTimeout = serverTimeout;
	}


	@Override
	public List<Certificate> getTrustedServerCerts()
	{
		// Lazily creates an empty list so this getter never returns null, even after
		// setTrustedServerCerts(null). The field itself is returned, so adding to it changes this
		// configuration.
		if (this.trustedServerCerts == null)
		{
			this.trustedServerCerts = new ArrayList<Certificate>();
		}
		
		return this.trustedServerCerts;
	}


	/**
	 * Sets additional certificates which the client trusts.
	 * 
	 * @param trustedServerCerts
	 *            the trusted server certificates
	 */
	public void setTrustedServerCerts(List<Certificate> trustedServerCerts)
	{
		// Keeps the caller's list reference, so later changes to that list show up here.
		this.trustedServerCerts = trustedServerCerts;
	}



    @Override
	public ProxyConfiguration getProxyConfig()
	{
		return this.proxyConfiguration;
	}


    /**
     * Configure a ProxyConfiguration for this TimestampProcessor
     * 
     * @param proxyConfig
     *            configuration
     */
	public void setProxyConfiguration(ProxyConfiguration proxyConfig)
	{
		this.proxyConfiguration = proxyConfig;
	}
}
