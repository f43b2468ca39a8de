/*
 * JAXB-bound holder for transport settings: a proxy configuration, trusted server certificates, an
 * accept-all-certificates flag, an authorization key, a request-signing key, certificates for
 * signed responses, three timeouts and a per-host connection limit. Each getter exposes a field
 * through its interface type, while each setter takes the concrete bound type. The constructors
 * set up the proxy configuration and an empty trusted-certificate list, and leave the key fields
 * and the signed-response list null until they are set. equals and hashCode both cover all ten
 * fields, and both treat null fields safely.
 */
package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Field access lets JAXB read and write the private fields directly, so the getters and setters
 * take no part in marshalling. propOrder fixes the order in which the elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransportConfigurationType", propOrder = {"proxyConfiguration", "trustedServerCerts", "acceptAllSSLServerCertificates", "clientServerAuthorizationKey", "connectionManagerTimeout", "connectionTimeout", "socketTimeout", "maxConnectionsPerHost", "signRequestKey", "signedResponseTrustedCerts"})
public class TransportConfigurationType implements TransportConfiguration {

  @XmlElement(name = "proxyConfiguration")
  private ProxyConfigurationType proxyConfiguration;

  @XmlElement(name = "trustedServerCerts")
  private CertificateListType trustedServerCerts;

  // This is a primitive, so it stays false unless it is set or unmarshalled as true.
  @XmlElement(name = "acceptAllSSLServerCertificates")
  private boolean acceptAllSSLServerCertificates;

  @XmlElement(name = "clientServerAuthorizationKey")
  private KeyValueType clientServerAuthorizationKey;

  @XmlElement(name = "connectionManagerTimeout")
  private long connectionManagerTimeout = TransportConstants.DEFAULT_CONNECTION_MANAGER_TIMEOUT;

  @XmlElement(name = "connectionTimeout")
  private long connectionTimeout = TransportConstants.DEFAULT_CONNECTION_TIMEOUT;

  @XmlElement(name = "socketTimeout")
  private long socketTimeout = TransportConstants.DEFAULT_SOCKET_TIMEOUT;

  @XmlElement(name = "maxConnectionsPerHost")
  private int maxConnectionsPerHost = TransportConstants.DEFAULT_MAX_CONNECTIONS_PER_HOST;

  // signRequestKey, signedResponseTrustedCerts and clientServerAuthorizationKey start null in
  // every constructor.
  @XmlElement(name = "signRequestKey")
  private KeyValueType signRequestKey;

  @XmlElement(name = "signedResponseTrustedCerts")
  private CertificateListType signedResponseTrustedCerts;

  // No-arg constructor, the kind JAXB uses to create instances. It creates a default proxy
  // configuration and an empty trusted list, so those two getters do not return null before
  // anything is set.
  public TransportConfigurationType() {
    super();
    proxyConfiguration = new ProxyConfigurationType();
    trustedServerCerts = new CertificateListType();
  }

  public TransportConfigurationType(ProxyConfigurationType proxyConfiguration) {
    super();
    // The argument is stored as passed, so a null argument makes getProxyConfiguration return
    // null.
    this.proxyConfiguration = proxyConfiguration;
    trustedServerCerts = new CertificateListType();
  }

  public TransportConfigurationType(String proxyHost, int proxyPort) {
    // Delegates with null proxy credentials and no bypass list.
    this(proxyHost, proxyPort, null, null);
  }

  public TransportConfigurationType(String proxyHost, int proxyPort, String proxyUser, String proxyPass) {
    this(proxyHost, proxyPort, proxyUser, proxyPass, null);
  }

  public TransportConfigurationType(String proxyHost, int proxyPort, String proxyUser, String proxyPass, List<String> noProxyHosts) {
    super();
    // A null noProxyHosts is replaced by a new empty ArrayList, so the proxy configuration always
    // receives a list. A non-null list is passed on as given.
    proxyConfiguration = new ProxyConfigurationType(proxyHost, proxyPort, proxyUser, proxyPass, noProxyHosts == null ? new ArrayList<String>() : noProxyHosts);
    trustedServerCerts = new CertificateListType();
  }

  @Override
  public KeyValue getClientServerAuthorizationKey() {
    return clientServerAuthorizationKey;
  }

  @Override
  public long getConnectionManagerTimeout() {
    return connectionManagerTimeout;
  }

  @Override
  public long getConnectionTimeout() {
    return connectionTimeout;
  }

  @Override
  public int getMaxConnectionsPerHost() {
    return maxConnectionsPerHost;
  }

  @Override
  public ProxyConfiguration getProxyConfiguration() {
    return proxyConfiguration;
  }

  @Override
  public long getSocketTimeout() {
    return socketTimeout;
  }

  @Override
  public CertificateList getTrustedServerCerts() {
    return trustedServerCerts;
  }

  @Override
  public boolean isAcceptAllSSLServerCertificates() {
    return acceptAllSSLServerCertificates;
  }

  @Override
  public void setAcceptAllSSLServerCertificates(boolean acceptAllSSLServerCertificates) {
    this.acceptAllSSLServerCertificates = acceptAllSSLServerCertificates;
  }

  // The setters take the concrete ...Type classes while the getters return interfaces. A value
  // read through a getter must therefore be a ...Type instance before it can be set back.
  @Override
  public void setClientServerAuthorizationKey(KeyValueType clientServerAuthorizationKey) {
    this.clientServerAuthorizationKey = clientServerAuthorizationKey;
  }

  @Override
  public void setConnectionManagerTimeout(long connectionManagerTimeout) {
    this.connectionManagerTimeout = connectionManagerTimeout;
  }

  @Override
  public void setConnectionTimeout(long connectionTimeout) {
    this.connectionTimeout = connectionTimeout;
  }

  @Override
  public void setMaxConnectionsPerHost(int maxConnectionsPerHost) {
    this.maxConnectionsPerHost = maxConnectionsPerHost;
  }

  @Override
  public void setProxyConfiguration(ProxyConfigurationType proxyConfiguration) {
    this.proxyConfiguration = proxyConfiguration;
  }

  // The int argument widens into the long field, so this setter accepts at most Integer.MAX_VALUE.
  @Override
  public void setSocketTimeout(int socketTimeout) {
    this.socketTimeout = socketTimeout;
  }

  @Override
  public void setTrustedServerCerts(CertificateListType trustedServerCerts) {
    this.trustedServerCerts = trustedServerCerts;
  }

  @Override
  public CertificateList getSignedResponseTrustedCerts() {
    return signedResponseTrustedCerts;
  }

  @Override
  public void setSignedResponseTrustedCerts(CertificateListType signedResponseTrustedCerts) {
    this.signedResponseTrustedCerts = signedResponseTrustedCerts;
  }

  @Override
  public KeyValue getSignRequestKey() {
    return signRequestKey;
  }

  @Override
  public void setSignRequestKey(KeyValueType signRequestKey) {
    this.signRequestKey = signRequestKey;
  }

  @Override
  public int hashCode() {
    // Combines the same ten fields that equals compares, multiplying by 31 at each step, so equal
    // objects get equal hashes. A null field contributes 0.
    final int prime = 31;
    int result = 1;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    result = prime * result + (acceptAllSSLServerCertificates ? 1231 : 1237);
    result = prime * result + (clientServerAuthorizationKey == null ? 0 : clientServerAuthorizationKey.hashCode());
    // Folds the 64-bit long into an int by XOR-ing its high and low halves, as Long.hashCode does.
    // For the default 60000 the high half is 0, so this step adds 60000.
    result = prime * result + (int) (connectionManagerTimeout ^ (connectionManagerTimeout >>> 32));
    result = prime * result + (int) (connectionTimeout ^ (connectionTimeout >>> 32));
    result = prime * result + maxConnectionsPerHost;
    result = prime * result + (proxyConfiguration == null ? 0 : proxyConfiguration.hashCode());
    result = prime * result + (signRequestKey == null ? 0 : signRequestKey.hashCode());
    result = prime * result + (signedResponseTrustedCerts == null ? 0 : signedResponseTrustedCerts.hashCode());
    result = prime * result + (int) (socketTimeout ^ (socketTimeout >>> 32));
    result = prime * result + (trustedServerCerts == null ? 0 : trustedServerCerts.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Passes when obj's class is this object's class or a subclass of it. That is also what lets
    // the cast below succeed.
    if (!getClass().isAssignableFrom(obj.getClass())) {
      return false;
    }
    TransportConfigurationType other = (TransportConfigurationType) obj;
    // Primitive fields are compared with !=. The object fields below count two nulls as equal and
    // otherwise defer to the field's own equals.
    if (acceptAllSSLServerCertificates != other.acceptAllSSLServerCertificates) {
      return false;
    }
    if (clientServerAuthorizationKey == null) {
      if (other.clientServerAuthorizationKey != null) {
        return false;
      }
    }
    else if (!clientServerAuthorizationKey.equals(other.clientServerAuthorizationKey)) {
      return false;
    }
    if (connectionManagerTimeout != other.connectionManagerTimeout) {
      return false;
    }
    if (connectionTimeout != other.connectionTimeout) {
      return false;
    }
    if (maxConnectionsPerHost != other.maxConnectionsPerHost) {
      return false;
    }
    if (proxyConfiguration == null) {
      if (other.proxyConfiguration != null) {
        return false;
      }
    }
    else if (!proxyConfiguration.equals(other.proxyConfiguration)) {
      return false;
    }
    if (signRequestKey == null) {
      if (other.signRequestKey != null) {
        return false;
      }
    }
    else if (!signRequestKey.equals(other.signRequestKey)) {
      return false;
    }
    if (signedResponseTrustedCerts == null) {
      if (other.signedResponseTrustedCerts != null) {
        return false;
      }
    }
    else if (!signedResponseTrustedCerts.equals(other.signedResponseTrustedCerts)) {
      return false;
    }
    if (socketTimeout != other.socketTimeout) {
      return false;
    }
    if (trustedServerCerts == null) {
      if (other.trustedServerCerts != null) {
        return false;
      }
    }
    else if (!trustedServerCerts.equals(other.trustedServerCerts)) {
      return false;
    }
    return true;
  }

}
