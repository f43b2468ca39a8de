package de.drariren.csl.remote.sign.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Chooses the signature algorithm to use with a remote key from the algorithms (XML signature URIs) the key offers.
 */
public final class AlgorithmUtil
{

  /**
   * The algorithms in the order of preference: RSASSA-PSS before PKCS#1 v1.5 before ECDSA, shorter digests first.
   */
  private static final List<String> PREFERENCE = Collections.unmodifiableList(Arrays.asList(
    "http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1",
    "http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1",
    "http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1",
    "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
    "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384",
    "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512",
    "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256",
    "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi",
    "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384",
    "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384-ansi",
    "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512",
    "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512-ansi"));

  private AlgorithmUtil()
  {
  }

  /**
   * @param supportedAlgorithms the algorithm URIs the key offers
   * @return the most preferred offered algorithm, else the first offered one, or <code>null</code> if none is offered
   */
  public static String getRecommendSignatureAlgorithm(List<String> supportedAlgorithms)
  {
    String result = getRecommendSignatureAlgorithm(supportedAlgorithms, PREFERENCE);
    if (result == null && supportedAlgorithms != null && !supportedAlgorithms.isEmpty())
    {
      result = supportedAlgorithms.get(0);
    }
    return result;
  }

  /**
   * @param supportedAlgorithms the algorithm URIs the key offers
   * @param filter the accepted algorithm URIs in the order of preference
   * @return the first algorithm of the filter the key offers, or <code>null</code>
   */
  public static String getRecommendSignatureAlgorithm(List<String> supportedAlgorithms, List<String> filter)
  {
    if (supportedAlgorithms == null || filter == null)
    {
      return null;
    }
    for (String algorithm : filter)
    {
      if (supportedAlgorithms.contains(algorithm))
      {
        return algorithm;
      }
    }
    return null;
  }
}
