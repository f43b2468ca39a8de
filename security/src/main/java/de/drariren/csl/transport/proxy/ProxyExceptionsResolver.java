package de.drariren.csl.transport.proxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple resolver which uses a list of proxy exception to decide if a using a proxy is necessary.
 *
 */
public class ProxyExceptionsResolver
{
  private List<WildcardStringMatcher> wildcardMatchers;

  private Map<String, String> hostnameExceptions;

  private boolean caseSensitive = false;

  /**
   * Default constructor with case insensitive matching
   */
  public ProxyExceptionsResolver()
  {
    this(false);
  }

  /**
   * @param caseSensitive used when comparing the strings
   */
  public ProxyExceptionsResolver(boolean caseSensitive)
  {
    this.wildcardMatchers = new ArrayList<>();
    // The map is used as a set; each key maps to itself.
    this.hostnameExceptions = new HashMap<>();

    // add default exceptions
    hostnameExceptions.put("localhost", "localhost");
    hostnameExceptions.put("127.0.0.1", "127.0.0.1");

    this.caseSensitive = caseSensitive;
  }

  /**
   * Adds multiple proxy exceptions
   * 
   * @param proxyExceptions proxy exceptions to be added
   */
  public void addProxyExceptions(List<String> proxyExceptions)
  {
    if (proxyExceptions == null)
    {
      return;
    }

    for (String proxyException : proxyExceptions)
    {
      addProxyException(proxyException);
    }
  }

  /**
   * Adds a singel proxy exception. If the proxy exception contains a wildcard (*) this rule will be treated differntly
   * than rules without wildcards.
   * 
   * @param proxyException proxy exception which will be added
   */
  public void addProxyException(String proxyException)
  {
    // Null or empty entries are ignored, so they never match every host.
    if (proxyException == null || proxyException.isEmpty())
    {
      return;
    }

    String exception = proxyException;
    if (!caseSensitive)
    {
      // Case is folded here and again in isProxyRequired, so stored entries and looked-up hosts
      // are compared in the same case.
      exception = exception.toLowerCase();
    }

    // Any entry containing '*' becomes a matcher; all other entries are matched exactly through
    // the map.
    if (exception.contains("*"))
    {
      // The one-argument constructor matches case-sensitively. Any case folding has already been
      // done on the pattern here and is done on the host in isProxyRequired.
      this.wildcardMatchers.add(new WildcardStringMatcher(exception));
    }
    else
    {
      this.hostnameExceptions.put(exception, exception);
    }
  }

  /**
   * Checks if the host is or should be proxied
   * 
   * @param hostname the hostname which should be checked
   * @return returns true if no exception for the hostname was found. The caller hast to assume that <code>hostname</code> should be
   *         proxied
   */
  public boolean isProxyRequired(String hostname)
  {
    String host = hostname;
    if (!caseSensitive)
    {
      // A null hostname throws NullPointerException when matching is case-insensitive.
      host = host.toLowerCase();
    }

    // Exact entries are checked before the wildcards. A match of either kind means no proxy is
    // needed.
    if (hostnameExceptions.containsKey(host))
    {
      return false;
    }

    for (WildcardStringMatcher matcher : wildcardMatchers)
    {
      if (matcher.matches(host))
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Method to get the size of the exception list
   * 
   * @return number of exceptions
   */
  public int getNumExceptions()
  {
    // Duplicate exact entries collapse in the map, but each duplicate wildcard pattern is counted
    // separately.
    return hostnameExceptions.size() + wildcardMatchers.size();
  }
}
