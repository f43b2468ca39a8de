/*
 * Fetches a CRL from a distribution-point URL and picks the transport by the URL's scheme: HTTP,
 * HTTPS and FTP go through the inherited binary download, LDAP through an anonymous JNDI query.
 * Both paths parse the bytes with the BouncyCastle CRL parser and return the CRL together with the
 * measured request duration. Empty answers or data without a CRL give null. The public method
 * turns transport and parse errors into a single IOException.
 */
package de.drariren.csl.validation.revocation.crl;

import de.drariren.csl.transport.Downloader;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.utils.LdapURL;
import de.drariren.csl.validation.revocation.service.TimedRevocationRequestResponse;
import de.drariren.tslextension.ValMethodCRL;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.security.cert.X509CRL;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.naming.Context;
import javax.naming.NamingException;

import org.bouncycastle.jce.provider.X509CRLParser;
import org.bouncycastle.x509.util.StreamParsingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineCRLRequester extends Downloader implements CRLRequester
{

  public OnlineCRLRequester(HttpClient transportFactory,
                            boolean sendNoCacheHeader,
                            Map<String, String> ldapEnv)
  {
    super(transportFactory, sendNoCacheHeader, ldapEnv);
  }

  private static final Logger LOGGER = LoggerFactory.getLogger(OnlineCRLRequester.class);

  @Override
  public TimedRevocationRequestResponse<X509CRL> getCRL(ValMethodCRL crlMethod) throws IOException
  {
    // Only the URL of the CRL method is used; its other settings do not affect the request.
    return getCRL(crlMethod.getUrl());
  }

  private TimedRevocationRequestResponse<X509CRL> getFromLDAP(String ldapURL) throws StreamParsingException,
                                                                              NamingException,
                                                                              URISyntaxException
  {
    LOGGER.info("Loading CRL from URL: {}", ldapURL);
    long time = System.currentTimeMillis();

    LdapURL url = new LdapURL(ldapURL);

    // A URL without a host cannot be resolved to a server, so null is returned before any
    // connection is attempted.
    if (url.getHost() == null)
    {
      LOGGER.info("URL does not contain a host. Skipping downloading of CRL");
      return null;
    }

    Hashtable<String, String> env = new Hashtable<>();
    // Uses the JDK's built-in LDAP provider for JNDI, and authentication "none" makes the bind
    // anonymous.
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");

    env.put(Context.SECURITY_AUTHENTICATION, "none");

    env.put(Context.PROVIDER_URL, url.getProviderURL());

    // An empty array is passed when the URL names no attributes; otherwise toArray allocates a new
    // array sized to the list.
    String[] attributes = new String[] {};
    List<String> urlAttributes = url.getAttributes();
    if (urlAttributes != null)
    {
      attributes = urlAttributes.toArray(attributes);
    }

    byte[] val = sendLDAPRequestCRL(ldapURL, env, attributes);
    // On this path the duration ends when the LDAP answer arrives, so it excludes parsing, while
    // the HTTP path also counts parsing time.
    long delta = System.currentTimeMillis() - time;

    if (val == null || val.length == 0)
    {
      return null;
    }

    InputStream inStream = new ByteArrayInputStream(val);

    X509CRLParser parser = new X509CRLParser();
    parser.engineInit(inStream);
    final X509CRL crl = (X509CRL)parser.engineRead();

    if (crl == null)
    {
      return null;
    }

    return new TimedRevocationRequestResponse<>(crl, delta);
  }

  private TimedRevocationRequestResponse<X509CRL> getFromHTTP(String surl) throws IOException,
                                                                                 StreamParsingException
  {

    LOGGER.info("Loading CRL from URL: {}", surl);
    long time = System.currentTimeMillis();

    byte[] binaryFile = getBinaryFile(surl);
    // A null from getBinaryFile is passed on as "no CRL" rather than as an error.
    if (binaryFile == null)
    {
      return null;
    }

    try (ByteArrayInputStream is = new ByteArrayInputStream(binaryFile))
    {
      X509CRLParser parser = new X509CRLParser();
      parser.engineInit(is);
      final X509CRL crl = (X509CRL)parser.engineRead();

      if (crl == null)
      {
        return null;
      }

      long delta = System.currentTimeMillis() - time;
      return new TimedRevocationRequestResponse<>(crl, delta);
    }
  }

  @Override
  public TimedRevocationRequestResponse<X509CRL> getCRL(String url) throws IOException
  {
    TimedRevocationRequestResponse<X509CRL> crl = null;
    try
    {
      // Scheme prefixes are matched case-sensitively. Any other scheme, or an upper-case one,
      // leaves crl null, and the method returns null without an exception.
      if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://"))
      {
        crl = getFromHTTP(url);
      }
      else if (url.startsWith("ldap://"))
      {
        crl = getFromLDAP(url);
      }
    }
    catch (IOException | StreamParsingException | NamingException | URISyntaxException
      | NoSuchElementException e)
    {
      LOGGER.info("Exception occured during loading of crl from URL \"{}\"", url);
      LOGGER.debug("Exception:", e);
      // A failed download is reported to the caller, so it is not taken for a missing CRL.
      throw new IOException("loading of crl from URL \"" + url + "\" failed", e);
    }

    return crl;
  }
}
