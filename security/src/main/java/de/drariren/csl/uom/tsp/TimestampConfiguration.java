package de.drariren.csl.uom.tsp;

import de.drariren.csl.uom.configuration.ProxyConfiguration;

import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.List;

public interface TimestampConfiguration{
  
  /**
   * Get a URL pointing to the remote timestamp server
   *
   * @return
   */
  URL getServerUrl();

  /**
   * Get a ProxyConfiguration to be used for the remote connection
   *
   * @return
   */
  ProxyConfiguration getProxyConfig();

  /**
   * Get the maximum connection timeout
   *
   * @return
   */
  int getServerTimeout();

  /**
   * Get a list with trusted server certificates (for SSL)
   * @return
   */
  List<Certificate> getTrustedServerCerts();

  /**
   * If TLS client authentication is enabled or not
   * 
   * @return
   */
  Boolean isTLSClientAuthentication();

  /**
   * Gets the KeyStore to be used during TLS client authentication (for SSL)
   * 
   * @return
   */
  KeyStore getClientKeyStore();
  
  /**
   * Get the PIN for the encrypted client KeyStore (for SSL)
   */
  String getClientKeyStorePin();
  /**
   * Get a plaintext password for the TSP server (basic authentication -> for SSL)
   * 
   * @return
   */
  String getServerPassword();

  /**
   * Get a plaintext username for the TSP server (basic authentication -> for SSL)
   * 
   * @return
   */
  String getServerUser();

}
