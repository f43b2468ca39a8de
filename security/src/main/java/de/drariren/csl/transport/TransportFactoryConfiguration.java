package de.drariren.csl.transport;

import de.drariren.csl.uom.configuration.ProxyConfiguration;
import de.drariren.csl.uom.configuration.ProxyConfigurationImpl;
import de.drariren.csl.uom.types.TransportConstants;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings passed to HttpClientFactory.buildClient. Values are stored as given, with no
 * validation.
 */
public class TransportFactoryConfiguration {
	

	/** holds all needed elements for a proxy server */
	private ProxyConfiguration proxyConfiguration;
	
	/** certificates of trusted servers */
	private List<Certificate> trustedServerCerts;
	
	/** client keystore for providing client certificates for client authentication in an ssl communication */
	private KeyStore clientKeystore;
	
	/** provides the alias for the client keystore entry */
	private String clientKeyAlias;
	
	/** provides the password for the client keystore entry */
	private String clientKeyPassword;
	
	
	/** maximum number of connections per host endpoint */
	private int maxConnectionsPerHost = TransportConstants.DEFAULT_MAX_CONNECTIONS_PER_HOST;
	
	/** socket-timeout is the time between two packages */
	private int socketTimeout = TransportConstants.DEFAULT_SOCKET_TIMEOUT;
	
	/** connection-timeout is the time while waiting for establishing a connection */
	private int connectionTimeout = TransportConstants.DEFAULT_CONNECTION_TIMEOUT;
	
	/** gets the timeout when requesting a connection from the connection manager (i.e., way through the queue) */
	private int connectionManagerTimeout = TransportConstants.DEFAULT_CONNECTION_MANAGER_TIMEOUT;
	
	/** flag that decides whether we will accept all certificates of a remote ssl party */
	private boolean acceptAllSSLServerCertificates;
	
	/** use the connection manager as a singleton */
	private boolean connectionManagerShared;
	
	/** try to keep the connection as long as possible */
	private boolean keepSpan;
    

	/**
	 * Default constructor using default values.
	 */
	public TransportFactoryConfiguration() {
		// Defaults: an empty ProxyConfigurationImpl, an empty certificate list, 2 connections per
		// host, timeouts of 30000, 15000 and 60000 ms, all flags false, and no client keystore,
		// alias or password.
		super();
		this.proxyConfiguration = new ProxyConfigurationImpl();
		this.trustedServerCerts = new ArrayList<>();
	}
	
	

	/**
	 * Builds the configuration with a given proxy configuration.
	 * 
	 * @param proxyConfiguration
	 */
	public TransportFactoryConfiguration(ProxyConfiguration proxyConfiguration) {
		super();
		// The proxy configuration is kept as given and may be null.
		this.proxyConfiguration = proxyConfiguration;
		this.trustedServerCerts = new ArrayList<Certificate>();
	}
	
	
	/**
	 * Builds the configuration with a given proxy name and given port.
	 * 
	 * @param proxyHost, name of the proxy (if null, no proxy is used)
	 *        proxyPort, port of the proxy (-1 if no proxy is used)
	 */
	public TransportFactoryConfiguration(final String proxyHost, final int proxyPort) {
		// Delegates with no proxy user or password.
		this(proxyHost, proxyPort, null, null);
	}
	
	
	/**
	 * Builds the configuration with a given proxy name, given port, user and password.
	 * 
	 * @param proxyHost, name of the proxy (if null, no proxy is used)
	 *        proxyPort, port of the proxy (-1 if no proxy is used)
	 *        proxyUser, proxy user name for authentication
	 *        proxyPass, proxy user password for authentication (according to proxyUser)
	 */
	public TransportFactoryConfiguration(final String proxyHost, final int proxyPort, final String proxyUser, final String proxyPass) {
		this(proxyHost, proxyPort, proxyUser, proxyPass, null);
	}
	
	
	/**
	 * Builds the configuration with a given proxy name, given port, user and password.
	 * 
	 * @param proxyHost, name of the proxy (if null, no proxy is used)
	 *        proxyPort, port of the proxy (-1 if no proxy is used)
	 *        proxyUser, proxy user name for authentication
	 *        proxyPass, proxy user password for authentication (according to proxyUser)
	 *        noProxyHosts, list of hosts to which there should be no proxy connection
	 */
	public TransportFactoryConfiguration(final String proxyHost, final int proxyPort, final String proxyUser, final String proxyPass, final List<String> noProxyHosts) {
		super();
		// A null noProxyHosts is replaced by an empty list, so ProxyConfigurationImpl never
		// receives null for it.
		this.proxyConfiguration = new ProxyConfigurationImpl(proxyHost, proxyPort, proxyUser, proxyPass, noProxyHosts == null ? new ArrayList<String>() : noProxyHosts);
		this.trustedServerCerts = new ArrayList<>();
	}
	
	
	
	
	/**
	 * Builds the configuration with all values given.
	 * 
	 * @param proxyConfiguration
	 * @param trustedServerCerts
	 * @param clientKeystore
	 * @param clientKeyAlias
	 * @param clientKeyPassword
	 * @param maxConnectionsPerHost
	 * @param socketTimeout
	 * @param connectionTimeout
	 * @param connectionManagerTimeout
	 * @param acceptAllSSLServerCertificates
	 * @param connectionManagerShared
	 * @param keepSpan
	 */
	public TransportFactoryConfiguration(ProxyConfiguration proxyConfiguration, List<Certificate> trustedServerCerts, KeyStore clientKeystore, 
			String clientKeyAlias, String clientKeyPassword,
			int maxConnectionsPerHost, int socketTimeout, int connectionTimeout, int connectionManagerTimeout, 
			boolean acceptAllSSLServerCertificates, boolean connectionManagerShared, boolean keepSpan) {
		super();
		this.proxyConfiguration = proxyConfiguration;
		// Unlike the other constructors, this one can leave the certificate list null, because it
		// stores the argument as given.
		this.trustedServerCerts = trustedServerCerts;
		this.clientKeystore = clientKeystore;
		this.clientKeyAlias = clientKeyAlias;
		this.clientKeyPassword = clientKeyPassword;
		this.maxConnectionsPerHost = maxConnectionsPerHost;
		this.socketTimeout = socketTimeout;
		this.connectionTimeout = connectionTimeout;
		this.connectionManagerTimeout = connectionManagerTimeout;
		this.acceptAllSSLServerCertificates = acceptAllSSLServerCertificates;
		this.connectionManagerShared = connectionManagerShared;
		this.keepSpan = keepSpan;
	}

	
	/**
	 * 
	 * @return the proxy configuration to be used
	 */
	public ProxyConfiguration getProxyConfiguration() 
	{
		return proxyConfiguration;
	}


	/**
	 * 
	 * @param proxyConfiguration, proxy configuration to be used by the factory
	 */
	public void setProxyConfiguration(ProxyConfiguration proxyConfiguration) 
	{
		this.proxyConfiguration = proxyConfiguration;
	}

	
	/**
	 * 
	 * @return maximum number of connections per host used by the pooling manager
	 */
    public int getMaxConnectionsPerHost() 
    { 
    	return maxConnectionsPerHost; 
    }
    

    /**
     * 
     * @param maxConnectionsPerHost The maximum number of connections per host to be used by the pooling manager
     */
    public void setMaxConnectionsPerHost(int maxConnectionsPerHost) 
    { 
    	// Not checked; zero or negative values are stored as they are.
    	this.maxConnectionsPerHost = maxConnectionsPerHost; 
    }
	
    

    /**
     * 
     * @return trusted server certificates of ssl servers
     */
    public List<Certificate> getTrustedServerCerts() 
    {
        // Returns the stored list itself, so changes the caller makes to it show up in this
        // configuration.
        return trustedServerCerts;
    }


    /**
     * 
     * @param trustedServerCerts, trusted server certificates of ssl servers
     */
    public void setTrustedServerCerts(List<Certificate> trustedServerCerts) 
    {
    	// The list is stored by reference, not copied.
    	this.trustedServerCerts = trustedServerCerts;
    }
    
    
    /**
     * 
     * @return keystore / truststore for client certificates for ssl client authentication
     */
    public KeyStore getClientKeystore() 
    {
    	return this.clientKeystore;
    }
    
    
    /**
     * 
     * @param clientKeystore client keystore for providing client certificates for client authentication in an ssl communication
     */
    public void setClientKeystore(KeyStore clientKeystore) 
    {
    	this.clientKeystore = clientKeystore;
    }
    
    
    
    /**
     * 
     * @return the alias for the client keystore entry
     */
    public String getClientKeyAlias() 
    {
    	return this.clientKeyAlias;
    }
    

    
    /**
     * 
     * @param clientKeyAlias, the alias for the client keystore entry
     */
    public void setClientKeyAlias(String clientKeyAlias) 
    {
    	this.clientKeyAlias = clientKeyAlias;
    }
    

    /**
     * 
     * @return the password for the client keystore entry
     */
    public String getClientKeyPassword() 
    {
    	return this.clientKeyPassword;
    }
    

    
    /**
     * 
     * @param clientKeyPassword, the password for the client keystore entry
     */
    public void setClientKeyPassword(String clientKeyPassword) 
    {
    	this.clientKeyPassword = clientKeyPassword;
    }
    

    
    
    /**
     * 
     * @return socket timeout value (time between two data packages)
     */
	public int getSocketTimeout()
	{
		return socketTimeout;
	}
	
	
	
	/**
	 * Sets the socket timeout.
	 * @param socketTimeout The timeout in milliseconds used when retrieving data from the server.
	 */
	public void setSocketTimeout(int socketTimeout)
	{
		// Not checked; the value is used as milliseconds by whoever reads it.
		this.socketTimeout = socketTimeout;
	}

	
	
	/**
	 * 
	 * @return connection timeout value (time between establishing a connection)
	 */
	public int getConnectionTimeout()
	{
		return connectionTimeout;
	}

	

	/**
	 * Sets the connection timeout.
	 * @param connectionTimeout The timeout in milliseconds used when establishing a new connection.
	 */
	public void setConnectionTimeout(int connectionTimeout)
	{
		// Not checked; the value is in milliseconds.
		this.connectionTimeout = connectionTimeout;
	}

	
	

	/**
	 * 
	 * @return connection manager timeout value (time between asking for a connection and getting one)
	 */
	public int getConnectionManagerTimeout()
	{
		return this.connectionManagerTimeout;
	}
	
	

	/**
	 * 
	 * @param timeout connection manager timeout value (time between asking for a connection and getting one)
	 */
	public void setConnectionManagerTimeout(int timeout)
	{
		// Not checked; the value is in milliseconds.
		this.connectionManagerTimeout = timeout;
	}
	
	
	
	/**
	 * 
	 * @return true if peer ssl certificates shall be accepted unconditionately
	 */
	public boolean isAcceptAllSSLServerCertificates()
	{
		return this.acceptAllSSLServerCertificates;
	}
	
	

	/**
	 * 
	 * @param value true if peer ssl certificates shall be accepted unconditionately
	 */
	public void setAcceptAllSSLServerCertificates(boolean value)
	{
		// Only stored here; the client factory decides how this flag is applied.
		this.acceptAllSSLServerCertificates = value;
	}
	
	
	
	/**
	 * 
	 * @return true if the connection manager shall be shared via a singleton (default is no shared manager)
	 */
	public boolean isConnectionManagerShared()
	{
		return this.connectionManagerShared;
	}

	
	
	/**
	 * 
	 * @param value if the connection manager shall be shared via a singleton (default is no shared manager)
	 */
	public void setConnectionManagerShared(boolean value)
	{
		this.connectionManagerShared = value;
	}

		

	/**
	 * 
	 * @return true if the connection read responses shall be handled or not
	 */
	public boolean isKeepSpan()
	{
		return this.keepSpan;
	}
	
	
	
	/**
	 * 
	 * @param value true if the connections read responses shall be handled or not
	 */
	public void setKeepSpan(boolean value)
	{
		this.keepSpan = value;
	}
	
	
}
