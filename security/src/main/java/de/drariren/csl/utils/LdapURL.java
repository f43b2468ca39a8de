package de.drariren.csl.utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class LdapURL
{
  private URI uri;

  private String dn;

  private List<String> attributes = new ArrayList<>();

  private String scope;

  private String filter;

  private String providerURL;

  public LdapURL(String url) throws URISyntaxException
  {
    parse(url);
    // Calls getPort rather than uri.getPort, so a missing port is written explicitly as the scheme
    // default.
    URI providerUri = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), getPort(), uri.getPath(), null, null);
    providerURL = providerUri.toString();
  }

  private void parse(String url) throws URISyntaxException
  {
    uri = new URI(url);
    String scheme = uri.getScheme();
    // Any other scheme, or a URL without one, is rejected as a URISyntaxException.
    if (scheme == null || !(scheme.equalsIgnoreCase("ldap") || scheme.equalsIgnoreCase("ldaps")))
    {
      throw new URISyntaxException(url, "This implementation only supports ldap or ldaps urls");
    }
    String path = uri.getRawPath();
    if (path != null && !path.isEmpty())
    {
      path = (path.startsWith("/")) ? path.substring(1) : path;
      dn = path;
    }
    else
    {
      // Without a DN path, the query is never examined, so attributes stay empty and scope and
      // filter stay null.
      return;
    }

    String query = uri.getQuery();
    if (query != null && !query.isEmpty())
    {
      query = (query.startsWith("/")) ? query.substring(1) : query;
      // Trailing empty segments are dropped by split, so "a??" yields only the attribute part; an
      // empty first segment, as in "?sub", leaves attributes empty.
      String[] split = query.split("\\?");
      if (split.length >= 1)
      {
        parseAttributes(split[0]);
      }
      if (split.length >= 2)
      {
        scope = split[1];
      }
      if (split.length >= 3)
      {
        filter = split[2];
      }
    }
  }

  private void parseAttributes(String attribute)
  {
    if (attribute == null || attribute.isEmpty())
    {
      return;
    }
    String[] split = attribute.split(",");
    for (String attrib : split)
    {
      attributes.add(attrib);
    }
  }

  public String getScheme()
  {
    return uri.getScheme();
  }

  public String getHost()
  {
    return uri.getHost();
  }

  public String getProviderURL()
  {
    return this.providerURL;
  }

  public int getPort()
  {
    int port = uri.getPort();
    // uri.getPort returns -1 when no port is given; each scheme then gets its default port.
    if (port <= 0)
    {
      switch (getScheme().toLowerCase())
      {
        case "ldap":
          port = 389;
          break;
        case "ldaps":
          port = 636;
          break;
        default:
          break;
      }
    }
    return port;
  }

  public String getDN()
  {
    return dn;
  }

  public List<String> getAttributes()
  {
    return attributes;
  }

  public String getScope()
  {
    return scope;
  }

  public String getFilter()
  {
    return filter;
  }

}
