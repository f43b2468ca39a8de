package de.drariren.csl.transport;

import de.drariren.csl.uom.configuration.ProxyConfiguration;
import de.drariren.csl.uom.configuration.ProxyConfigurationImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the {@link HttpClient} used for connections to outside services from proxy settings.
 */
public final class TransportFactoryInitializer
{

	private TransportFactoryInitializer()
	{
	}

	/**
	 * @param proxyConfiguration the proxy to use, an empty configuration means no fixed proxy
	 * @return a new client
	 */
	public static HttpClient initialiseTransportFactory(ProxyConfiguration proxyConfiguration)
	{
		return new ApacheHttpClient(new TransportFactoryConfiguration(proxyConfiguration));
	}

	/**
	 * @param byPassedHosts hosts reached without proxy, separated by comma, semicolon, '|' or white space; wildcards
	 *          as in {@link de.drariren.csl.transport.proxy.ProxyExceptionsResolver}
	 */
	public static HttpClient initialiseTransportFactory(String proxyHost, Integer proxyPort, String proxyUser,
														String proxyPassword, String byPassedHosts)
	{
		List<String> hosts = new ArrayList<>();
		if (byPassedHosts != null)
		{
			for (String host : byPassedHosts.split("[,;|\\s]+"))
			{
				if (!host.isEmpty())
				{
					hosts.add(host);
				}
			}
		}
		return initialiseTransportFactory(proxyHost, proxyPort, proxyUser, proxyPassword, hosts);
	}

	public static HttpClient initialiseTransportFactory(String proxyHost, Integer proxyPort, String proxyUser,
														String proxyPassword, String... byPassedHosts)
	{
		return initialiseTransportFactory(proxyHost, proxyPort, proxyUser, proxyPassword,
										  byPassedHosts == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(byPassedHosts)));
	}

	public static HttpClient initialiseTransportFactory(String proxyHost, Integer proxyPort, String proxyUser,
														String proxyPassword, List<String> byPassedHosts)
	{
		return initialiseTransportFactory(new ProxyConfigurationImpl(proxyHost, proxyPort == null ? -1 : proxyPort,
																	 proxyUser, proxyPassword, byPassedHosts));
	}
}
