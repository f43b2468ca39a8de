/*
 * Turns an XML signature algorithm URI into the URI of the digest that signature uses, by looking
 * it up in a fixed table. The one instance is built lazily by the synchronized getFinder, whose
 * constructor fills the table; getDigestAlgorithmURI then only reads it. The static instance and
 * its table are shared by every caller, and since the constructor is private, getFinder is the
 * only way in, so no call order needs keeping.
 */
package de.drariren.csl.uom.jcebase;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps signature algorithm URIs to the URIs of their digest algorithms.
 */
public class DefaultDigestAlgorithmURIFinder
{
  /**
   * Created on first use; only ever read or set through the synchronized getFinder.
   */
  private static DefaultDigestAlgorithmURIFinder finder;

  /**
   * Filled once in the constructor and only read afterwards.
   */
  private Map<String, String> mappingSigDigURI = new HashMap<>();

  /**
   * Being private, this runs only from getFinder, so the table is built once per class loader and
   * never by callers directly.
   */
  private DefaultDigestAlgorithmURIFinder()
  {
    super();
    // Each signature URI maps to the URI of its digest. An "-ansi" form maps to the same digest as
    // its base URI. Digest URIs come from several namespaces, so they cannot be derived from the
    // signature URI. For example, xmldsig-more#ecdsa-sha256 maps to xmlenc#sha256, but
    // xmldsig-more#ecdsa-sha224 maps to xmldsig-more#sha224.
    mappingSigDigURI.put("http://www.w3.org/2000/09/xmldsig#dsa-sha1-ansi", "http://www.w3.org/2000/09/xmldsig#sha1");
    mappingSigDigURI.put("http://www.w3.org/2000/09/xmldsig#dsa-sha1", "http://www.w3.org/2000/09/xmldsig#sha1");
    // DSA with SHA-256 uses the xmldsig11 namespace for the signature, yet its digest sits under
    // xmlenc, so entries must be written out one by one.
    mappingSigDigURI.put("http://www.w3.org/2009/xmldsig11#dsa-sha256-ansi", "http://www.w3.org/2001/04/xmlenc#sha256");
    mappingSigDigURI.put("http://www.w3.org/2009/xmldsig11#dsa-sha256", "http://www.w3.org/2001/04/xmlenc#sha256");
    // ECDSA with RIPEMD-160 lives under the 2007/05 namespace, unlike the other ECDSA entries
    // under 2001/04, while its digest is the same xmlenc#ripemd160 the RSA form uses.
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160-ansi", "http://www.w3.org/2001/04/xmlenc#ripemd160");
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160", "http://www.w3.org/2001/04/xmlenc#ripemd160");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1-ansi", "http://www.w3.org/2000/09/xmldsig#sha1");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1", "http://www.w3.org/2000/09/xmldsig#sha1");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224-ansi", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi", "http://www.w3.org/2001/04/xmlenc#sha256");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256", "http://www.w3.org/2001/04/xmlenc#sha256");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384-ansi", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512-ansi", "http://www.w3.org/2001/04/xmlenc#sha512");
    // Every key in this table is distinct; adding a put with an existing key would silently
    // replace the earlier digest rather than fail.
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512", "http://www.w3.org/2001/04/xmlenc#sha512");

    // add the newer algorithms
    mappingSigDigURI.put("http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");
    // The SHA-3 ECDSA signatures use the 2017/08 namespace but their digests use 2007/05, so for
    // example ecdsa-sha3-256 maps to 2007/05 sha3-256.
    mappingSigDigURI.put("http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");

    mappingSigDigURI.put("http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");
    mappingSigDigURI.put("http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");

    mappingSigDigURI.put("http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");
    mappingSigDigURI.put("http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");

    mappingSigDigURI.put("http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");
    mappingSigDigURI.put("http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");

    //rsa all
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#rsa-ripemd160", "http://www.w3.org/2001/04/xmlenc#ripemd160");
    mappingSigDigURI.put("http://www.w3.org/2000/09/xmldsig#rsa-sha1", "http://www.w3.org/2000/09/xmldsig#sha1");
    // Each RSA digest appears twice: as a plain rsa-shaX URI and as an shaX-rsa-MGF1 URI; both
    // resolve to the same digest URI, since only the hash matters here.
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#sha1-rsa-MGF1", "http://www.w3.org/2000/09/xmldsig#sha1");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#rsa-sha224", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#sha224-rsa-MGF1", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", "http://www.w3.org/2001/04/xmlenc#sha256");
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1", "http://www.w3.org/2001/04/xmlenc#sha256");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    mappingSigDigURI.put("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512", "http://www.w3.org/2001/04/xmlenc#sha512");
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1", "http://www.w3.org/2001/04/xmlenc#sha512");

    // add newer algorithms
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-224", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");
    // For the SHA-3 RSA entries the signature and digest share the 2007/05 namespace, unlike the
    // SHA-2 RSA entries above, whose namespaces differ.
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#sha3-224-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");

    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-256", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#sha3-256-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");

    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-384", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#sha3-384-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");

    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-512", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");
    mappingSigDigURI.put("http://www.w3.org/2007/05/xmldsig-more#sha3-512-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");

  }

  /**
   * Returns null for any URI not in the table, including null; matching is exact and
   * case-sensitive.
   */
  public String getDigestAlgorithmURI(String signatureAlgorithmURI)
  {
    return mappingSigDigURI.get(signatureAlgorithmURI);
  }

  /**
   * Being synchronized makes the null check and the creation one step, so only one instance is
   * ever built.
   */
  public synchronized static DefaultDigestAlgorithmURIFinder getFinder()
  {
    if (finder == null)
    {
      // The constructor finishes filling the table before the field is assigned, and both happen
      // under the lock, so any caller of getFinder sees the complete table.
      finder = new DefaultDigestAlgorithmURIFinder();
    }
    // Each call returns the same object; its map is private and no method changes it after
    // construction, so sharing it among callers keeps lookups stable.
    return finder;
  }
}
