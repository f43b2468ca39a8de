package de.drariren.csl.uom.types;

/**
 * Container for transport specific configuration values.
 */
public interface TransportConfiguration
{
  /**
   * Getters return interfaces, while the matching setters require the concrete XML-bound types.
   */
  KeyValue getClientServerAuthorizationKey();

  /**
   * @return the connectionManagerTimeout
   */
  long getConnectionManagerTimeout();

  /**
   * @return the connectionTimeout
   */
  long getConnectionTimeout();

  /**
   * @return the maxConnectionsPerHost
   */
  int getMaxConnectionsPerHost();

  /**
   * Proxy / Reverse-proxy configuration
   */
  ProxyConfiguration getProxyConfiguration();

  /**
   * This trust list is kept separately from the trusted server certificates.
   */
  CertificateList getSignedResponseTrustedCerts();
  
  CertificateList getTrustedServerCerts();

  KeyValue getSignRequestKey();
  /**
   * @return the socketTimeout
   */
  long getSocketTimeout();

  /**
   * Determines if all SSL server certificates are accepted.
   * 
   * @return <code>true</code> mean accept all SSL server certificates, else not.
   */
  boolean isAcceptAllSSLServerCertificates();

  /**
   * @param acceptAllSSLServerCertificates the acceptAllSSLServerCertificates to set
   */
  void setAcceptAllSSLServerCertificates(boolean acceptAllSSLServerCertificates);
  

  /**
   * Requires a KeyValueType even though the getter returns a KeyValue.
   */
  void setClientServerAuthorizationKey(KeyValueType value);

  /**
   * @param connectionManagerTimeout the connectionManagerTimeout to set
   */
  void setConnectionManagerTimeout(long connectionManagerTimeout);

  /**
   * @param connectionTimeout the connectionTimeout to set
   */
  void setConnectionTimeout(long connectionTimeout);

  /**
   * @param maxConnectionsPerHost the maxConnectionsPerHost to set
   */
  void setMaxConnectionsPerHost(int maxConnectionsPerHost);

  /**
   * Proxy / Reverse-proxy configuration, as {@link ProxyConfigurationType}
   */
  void setProxyConfiguration(ProxyConfigurationType proxyConfiguration);

  /**
   * @param socketTimeout the socketTimeout to set
   */
  void setSocketTimeout(int socketTimeout);

  /**
   * Requires the concrete list type, while the getter returns a CertificateList.
   */
  void setTrustedServerCerts(CertificateListType trustedServerCerts);

  void setSignedResponseTrustedCerts(CertificateListType signedResponseTrustedCerts);
  
  void setSignRequestKey(KeyValueType signRequestKey);
  
}
