/*
 * Holds a fixed server user name and password for a timestamp server configuration and always
 * reports TLS client authentication as off. The two client key store getters throw
 * UnsupportedOperationException on every call, so callers must branch on isTLSClientAuthentication
 * first.
 */
package de.drariren.csl.tsp;

import de.drariren.csl.uom.configuration.ProxyConfiguration;

import java.net.URL;
import java.security.KeyStore;

public class UsernamePasswordTimestampConfiguration extends AbstractTimestampConfiguration
{

  private final String serverUser;

  private final String serverPassword;

  public UsernamePasswordTimestampConfiguration(URL serverUrl, ProxyConfiguration proxyConfiguration, String user,
                                                String password)
  {
    super(serverUrl,
          proxyConfiguration);
    serverUser = user;
    serverPassword = password;
  }

  /**
   * Same as the other constructor, but no proxy configuration is passed to the parent.
   */
  public UsernamePasswordTimestampConfiguration(URL serverUrl, String user, String password)
  {
    super(serverUrl);
    serverUser = user;
    serverPassword = password;
  }

  @Override
  public Boolean isTLSClientAuthentication()
  {
    // Autoboxed to Boolean.FALSE, so callers never receive null here.
    return false;
  }

  @Override
  public String getServerUser()
  {
    return serverUser;
  }

  @Override
  public String getServerPassword()
  {
    return serverPassword;
  }

  @Override
  public KeyStore getClientKeyStore()
  {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public String getClientKeyStorePin()
  {
    throw new UnsupportedOperationException("Not implemented");
  }

}
