package de.drariren.csl.uom.configuration;

import java.util.List;

/**
 * Read-only view of the proxy settings. Mutators exist on ProxyConfigurationImpl, not on this
 * interface.
 */
public interface ProxyConfiguration
{
	/**
	 * This method returns host addresses, which are stored as proxy exceptions.
	 */
	List<String> getProxyExceptions();

	/**
	 * Provides the host of the proxy.
	 */
	String getProxyHost();

	/**
	 * Provides the port of the proxy.
	 */
	int getProxyPort();

	/**
	 * Provides user name for proxy authentication.
	 */
	String getUsername();

	/**
	 * Provides user password for proxy authentication.
	 */
	String getPassword();

	/**
	 * @return <code>true</code> if you want to send header parameters "Pragma: no-cache" and "Cache-Control: no-cache"
	 */
	boolean isNoCacheHeader();

	/**
	 * Provides if configured proxy is used to Load records from LDAP server.
	 */
	boolean isLDAPProxy();

}
