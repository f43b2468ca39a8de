/*
 * Holds proxy settings as a JAXB-bound bean: with field access, each of the seven fields maps to
 * one XML element, written in the propOrder sequence. The no-argument constructor leaves host,
 * user and password null, the port at -1 and the host list empty. The five-argument constructor
 * sets everything but the two flags, which stay false. Accessors implement ProxyConfiguration one
 * to one, and equals and hashCode cover all seven fields, the password included.
 */
package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Proxy settings of a {@link TransportConfigurationType}: host, port, credentials and the hosts reached without proxy.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProxyConfigurationType", propOrder = {"proxyHost", "proxyPort", "username", "password", "nonProxyHosts", "noCacheHeader", "ldapProxy"})
public class ProxyConfigurationType implements ProxyConfiguration {

  @XmlElement(name = "proxyHost")
  private String proxyHost;

  @XmlElement(name = "proxyPort")
  private int proxyPort = -1;

  @XmlElement(name = "username")
  private String username;

  @XmlElement(name = "password")
  private String password;

  @XmlElement(name = "nonProxyHosts")
  private List<String> nonProxyHosts = new ArrayList<>();

  @XmlElement(name = "noCacheHeader")
  private boolean noCacheHeader;

  @XmlElement(name = "ldapProxy")
  private boolean ldapProxy;

  /**
   * No proxy.
   */
  public ProxyConfigurationType() {
  }

  public ProxyConfigurationType(String proxyHost, int proxyPort, String username, String password, List<String> nonProxyHosts) {
    this.proxyHost = proxyHost;
    this.proxyPort = proxyPort;
    this.username = username;
    this.password = password;
    // A null list becomes a new empty one, but a non-null list is stored as given, so later
    // changes made through the caller's reference show up in getNonProxyHosts.
    this.nonProxyHosts = nonProxyHosts == null ? new ArrayList<>() : nonProxyHosts;
  }

  @Override
  public List<String> getNonProxyHosts() {
    // Returns the stored list itself, so callers can add hosts in place.
    return nonProxyHosts;
  }

  @Override
  public void setNonProxyHosts(List<String> nonProxyHosts) {
    this.nonProxyHosts = nonProxyHosts;
  }

  @Override
  public String getProxyHost() {
    return proxyHost;
  }

  @Override
  public void setProxyHost(String proxyHost) {
    this.proxyHost = proxyHost;
  }

  @Override
  public int getProxyPort() {
    return proxyPort;
  }

  @Override
  public void setProxyPort(int proxyPort) {
    this.proxyPort = proxyPort;
  }

  @Override
  public String getUsername() {
    return username;
  }

  @Override
  public void setUsername(String username) {
    this.username = username;
  }

  @Override
  public String getPassword() {
    return password;
  }

  @Override
  public void setPassword(String password) {
    this.password = password;
  }

  @Override
  public boolean isNoCacheHeader() {
    return noCacheHeader;
  }

  @Override
  public void setNoCacheHeader(boolean noCacheHeader) {
    this.noCacheHeader = noCacheHeader;
  }

  @Override
  public boolean isLDAPProxy() {
    return ldapProxy;
  }

  @Override
  public void setLDAPProxy(boolean ldapProxy) {
    this.ldapProxy = ldapProxy;
  }

  @Override
  public int hashCode() {
    return Objects.hash(proxyHost, proxyPort, username, password, nonProxyHosts, noCacheHeader, ldapProxy);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Compares exact classes, so a subclass instance never equals a ProxyConfigurationType holding
    // the same values.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    ProxyConfigurationType other = (ProxyConfigurationType) obj;
    return proxyPort == other.proxyPort && noCacheHeader == other.noCacheHeader && ldapProxy == other.ldapProxy
           && Objects.equals(proxyHost, other.proxyHost) && Objects.equals(username, other.username)
           && Objects.equals(password, other.password) && Objects.equals(nonProxyHosts, other.nonProxyHosts);
  }
}
