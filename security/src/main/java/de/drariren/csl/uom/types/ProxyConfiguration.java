/*
 * Getter and setter pairs describing a proxy: host, port, hosts that bypass it, credentials, and
 * two flags, one for a no-cache header and one marking an LDAP proxy.
 */
package de.drariren.csl.uom.types;

import java.util.List;

public interface ProxyConfiguration
{
  List<String> getNonProxyHosts();

  void setNonProxyHosts(List<String> nonProxyHosts);

  String getProxyHost();

  void setProxyHost(String proxyHost);

  int getProxyPort();

  void setProxyPort(int proxyPort);

  String getUsername();

  void setUsername(String username);

  String getPassword();

  void setPassword(String password);

  boolean isNoCacheHeader();

  void setNoCacheHeader(boolean noCacheHeader);

  boolean isLDAPProxy();

  void setLDAPProxy(boolean ldapProxy);

}
