/*
 * Holds one proxy setting (host, port, credentials, semicolon-separated bypass hosts and a PAC
 * URL) and serves it through the ProxyConfiguration getters and as XMLProperties. The setters fill
 * the fields; the port and password setters filter null or marked input, and the password setter
 * decodes Base64, which getXMLProperties reverses on export. evalAutoConfigUrl can overwrite host,
 * port, bypass list and, for a direct route, the credentials with the result of a PAC lookup, so
 * getters called after it see the chosen proxy. isValid decides whether host, port, user and
 * bypass list are exported at all.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.CommonsUrlConnector;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.drariren.csl.uom.configuration.ProxyConfiguration;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProxyServer implements ProxyConfiguration
{
	private static final Logger LOG = LogManager.getLogger(ProxyServer.class);

	private String proxyHost;

	private String proxyPort;

	private String username;

	/**
	 * Kept as a char array; getPassword builds a new String from it, while getPasswordAsArray
	 * hands out this array itself.
	 */
	private char[] password;

	private String noProxyHost;

	private String autoConfigUrl;

	/**
	 * Proxyhost
	 * @param proxyHost
	 */
	public void setHost(String proxyHost)
	{
		this.proxyHost = proxyHost;
	}

	/**
	 * Proxyport
	 * @param proxyPort
	 */
	public void setPort(String proxyPort)
	{
		// A null port is ignored and the previous value is kept, as is any value containing the
		// literal @PROXY_PORT@.
		if (proxyPort == null)
		{
			return;
		}
		if (proxyPort.contains("@PROXY_PORT@"))
		{
			return;
		}
		this.proxyPort = proxyPort;
	}

	@Override
	public String getUsername()
	{
		return username == null ? "" : username;
	}

	/**
	 * Proxyuser
	 * @param username
	 */
	public void setUsername(String username)
	{
		this.username = username;
	}

	/**
	 * Proxypassword
	 * @param password
	 */
	public void setPassword(char[] password)
	{
		this.password = password;
	}

	/**
	 * Proxypassword
	 * @param password
	 */
	public void setPasswordFromConfig(String password)
	{
		// Null leaves the stored password untouched, while an empty string clears it.
		if (password == null)
		{
			return;
		}
		if (password.isEmpty())
		{
			setPassword(null);
			return;
		}
		// Non-empty input must be Base64, or the decoder throws IllegalArgumentException; the
		// decoded bytes are read as UTF-8, the inverse of the encoding in getXMLProperties.
		final String proxyPasswordStr = new String(Base64.getDecoder().decode(password), StandardCharsets.UTF_8);
		setPassword(proxyPasswordStr.toCharArray());
	}

	public String getNoProxyHost()
	{
		return noProxyHost == null ? "" : noProxyHost;
	}

	/**
	 * No proxy for hosts
	 * @param noProxyHost
	 */
	public void setNoProxyHost(String noProxyHost)
	{
		if (noProxyHost == null)
		{
			return;
		}
		this.noProxyHost = noProxyHost;
	}

	public String getAutoConfigUrl()
	{
		return autoConfigUrl == null ? "" : autoConfigUrl;
	}

	/**
	 * Proxy AutoConfig URL
	 * @param autoConfigUrl
	 */
	public void setAutoConfigUrl(String autoConfigUrl)
	{
		this.autoConfigUrl = autoConfigUrl;
	}

	/**
	 * Host, Port, User und Ausnahmen werden nur gesetzt, wenn die Konfig {@link #isValid()} ist.
	 * @return Proxy-Konfig
	 */
	public XMLProperties getXMLProperties()
	{
		XMLProperties props = new XMLProperties();
		final boolean isValid = isValid();
		// When isValid is false, host, port, user and nonProxyHosts are all written as empty
		// strings, e.g. a host with a null port exports all four empty.
		props.setProperty("host", isValid ? getProxyHost() : "");
		props.setProperty("port", isValid ? getProxyPortAsString() : "");
		props.setProperty("user", isValid ? getUsername() : "");
		// The password is exported whenever one is set, regardless of isValid, Base64-encoded from
		// its UTF-8 bytes so setPasswordFromConfig can read it back.
		props.setProperty("password",
				password != null ? Base64.getEncoder().encodeToString(getPassword().getBytes(StandardCharsets.UTF_8)) : "");
		props.setProperty("nonProxyHosts", isValid ? getNoProxyHost() : "");

		// The PAC URL is exported whether or not host and port are valid.
		props.setProperty("autoConfigUrl", getAutoConfigUrl());

		return props;
	}

	/**
	 *
	 * @return true if host und port gefüllt sind und der port eine Zahl ist.
	 */
	public boolean isValid()
	{
		LOG.trace("isValid ... : proxy {}:{}", proxyHost, proxyPort);
		if (proxyHost == null || proxyHost.trim().isEmpty())
		{
			return false;
		}
		if (proxyPort == null || proxyPort.trim().isEmpty())
		{
			return false;
		}
		try
		{
			// Only parseability is checked, not the range: "8080" and "99999" pass, "80a" fails;
			// the value is not trimmed here, so " 8080" passes the blank check above but fails
			// this one.
			Integer.parseInt(proxyPort);
			LOG.trace("isValid : true");
			return true;
		}
		catch (NumberFormatException ex)
		{
			LOG.error(ex.getMessage());
			LOG.trace("isValid : false");
			return false;
		}
	}

	/**
	 * Sucht per PAC die Proxies für die URL und übernimmt den ersten, über den die URL erreichbar ist.
	 * @param validationUrl zu prüfende URL
	 * @return null bei Erfolg oder ohne PAC, sonst eine Fehlerbeschreibung
	 */
	public String evalAutoConfigUrl(String validationUrl)
	{
		LOG.info("URL: {}", validationUrl);
		LOG.debug("ProxyServer.AutoConfigUrl: ({})", autoConfigUrl);

		// Without a PAC URL, or without a URL to look up, no field changes and null is returned,
		// the same value as success.
		if (autoConfigUrl == null || autoConfigUrl.isEmpty())
		{
			LOG.trace("PAC wird nicht verwendet.");
			return null;
		}
		if (validationUrl == null || validationUrl.isEmpty())
		{
			LOG.warn("URL ist null: Kann Proxy für URL in PAC nicht suchen.");
			return null;
		}

		try
		{
			LOG.debug("autoConfigUrl : ({})", autoConfigUrl);
			// A bad PAC URL, an unparsable validationUrl or a failing lookup ends in the outer
			// catch.
			final PacProxySelector pps = PacProxySelector.getInstance(autoConfigUrl);
			LOG.debug("select : {}", validationUrl);
			final List<Proxy> proxies = pps.select(new URI(validationUrl));
			// Each candidate is written into the fields before it is tested, so when all fail the
			// fields hold the values of the last proxy tried.
			for (Proxy p : proxies)
			{
				LOG.trace("Proxy : {}", p);

				// A DIRECT entry clears host, port, credentials and bypass list, leaving only the
				// PAC URL.
				if (p.type() == Proxy.Type.DIRECT)
				{
					LOG.trace("DIRECT");
					proxyHost = null;
					proxyPort = null;
					username = null;
					password = null;
					noProxyHost = null;
				}
				else
				{
					LOG.trace("");
					// The address of a non-direct proxy is cast to InetSocketAddress; the
					// configured credentials are kept.
					proxyHost = ((InetSocketAddress) p.address()).getHostString();
					proxyPort = Integer.toString(((InetSocketAddress) p.address()).getPort());
					noProxyHost = null;
					LOG.debug("ProxyServer : ( {}:{} )", proxyHost, proxyPort);
				}

				HttpURLConnection uRLConnection = null;
				try
				{
					LOG.info("test connect URL ( {} ) : Proxy ( {} )", validationUrl, p);
					final URL url = new URL(validationUrl);
					uRLConnection = CommonsUrlConnector.setupHTTPConnection(url, p);
					// Any HTTP response ends the search with null; a code other than 200 is only
					// logged, so a 404 through the first proxy still selects it.
					if (uRLConnection.getResponseCode() != 200)
					{
						LOG.warn("connect URL returned: ( {} ) ( {} )", uRLConnection.getResponseCode(), uRLConnection.getResponseMessage());
					}
					else
					{
						LOG.info("connect URL ok : ( {} ) : Proxy ( {} )", validationUrl, p);
						LOG.info("ProxyServer : ( {}:{} )", proxyHost, proxyPort);
					}
					return null;
				}
				catch (Exception e)
				{
					// A connection error moves on to the next candidate; the finally block closes
					// the connection in every case.
					LOG.error("test connect URL: failed: ", e);
				}
				finally
				{
					Utils.closeConnection(uRLConnection);
				}
			}
			// Reached when the list is empty or every candidate threw, e.g. "Tried proxies: []".
			return "Connection to '" + validationUrl + "' failed. Tried proxies: " + proxies;
		}
		catch (Exception e)
		{
			LOG.error("");
			if (LOG.isDebugEnabled())
			{
				LOG.error("Failed to read proxy from autoConfigUrl: ", e);
			}
			else
			{
				LOG.error("Failed to read proxy from AutoConfigUrl: {}", e.getMessage());
			}
			// The exception text is returned as the error description.
			return e.toString();
		}
	}

	@Override
	public List<String> getProxyExceptions()
	{
		LOG.trace("");
		final List<String> proxyExceptions = new ArrayList<>();
		if (noProxyHost != null)
		{
			// Entries are separated by ';' and empty tokens are skipped, so "a;;b" gives [a, b];
			// an unset list gives an empty list.
			final StringTokenizer tokenizer = new StringTokenizer(noProxyHost, ";", false);
			while (tokenizer.hasMoreElements())
			{
				proxyExceptions.add(tokenizer.nextToken());
			}
		}
		return proxyExceptions;
	}

	@Override
	public String getProxyHost()
	{
		return proxyHost;
	}

	@Override
	public int getProxyPort()
	{
		// Null or empty maps to 0; a non-numeric value makes parseInt throw NumberFormatException
		// here, whereas isValid catches it.
		return proxyPort == null || proxyPort.isEmpty() ? 0 : Integer.parseInt(proxyPort);
	}

	public String getProxyPortAsString()
	{
		return proxyPort == null ? "" : proxyPort;
	}

	@Override
	public String getPassword()
	{
		return password == null ? "" : new String(password);
	}

	public char[] getPasswordAsArray()
	{
		return password;
	}

	public boolean isNoCacheHeader()
	{
		return false;
	}

	public boolean isLDAPProxy()
	{
		return false;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// Passwords are compared by content through Arrays.equals.
		if (obj instanceof ProxyServer other)
		{
			return Objects.equals(autoConfigUrl, other.autoConfigUrl) && Objects.equals(proxyHost, other.proxyHost)
					&& Objects.equals(proxyPort, other.proxyPort) && Objects.equals(username, other.username)
					&& Arrays.equals(password, other.password);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Uses the same fields as equals; noProxyHost is not included.
		return 31 * Objects.hash(autoConfigUrl, proxyHost, proxyPort, username) + Arrays.hashCode(password);
	}

	@Override
	public String toString()
	{
		// An all-empty instance prints as ProxyServer[]; otherwise user and password are shown as
		// *** when set.
		if (isEmpty())
		{
			return "ProxyServer[]";
		}
		final String indent = "\n  ";
		return "ProxyServer\n" + "[" +
			   indent + "proxyHost=" + proxyHost +
			   indent + "proxyPort=" + proxyPort +
			   indent + "autoConfigUrl="+ autoConfigUrl +
			   indent + "proxyUser=" + ((username != null && !username.isEmpty()) ? "***" : "") +
			   indent + "proxyPassw=" + ((getPassword() != null && !getPassword().isEmpty()) ? "***" : "") +
		   "\n" + "]";
	}

	/**
	 * True only when every one of the six fields is null or empty; getPassword maps a null array
	 * to "", so for the password only the empty test decides.
	 */
	public boolean isEmpty()
	{
		boolean empty = (proxyHost == null || proxyHost.isEmpty());
		empty = empty && (proxyPort == null || proxyPort.isEmpty());
		empty = empty && (autoConfigUrl == null || autoConfigUrl.isEmpty());
		empty = empty && (username == null || username.isEmpty());
		empty = empty && (getPassword() == null || getPassword().isEmpty());
		empty = empty && (noProxyHost == null || noProxyHost.isEmpty());
		return empty;
	}

}
