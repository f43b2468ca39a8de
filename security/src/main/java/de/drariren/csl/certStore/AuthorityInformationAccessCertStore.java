/*
 * Finds issuer certificates for a certificate or CRL by following the caIssuers locations in its
 * Authority Information Access extension. Each signing-certificate lookup first asks an in-memory
 * ExtendableCertStore keyed by subject key identifier. On a miss it parses the extension,
 * downloads each caIssuers URL over HTTP(S), FTP or LDAP, and adds every parsed certificate to
 * that cache. It then returns those certificates whose public key verifies the target's signature,
 * so later lookups for targets they signed need no network access. Lookup by subject name is not
 * supported.
 */
package de.drariren.csl.certStore;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.drariren.csl.transport.Downloader;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.uom.LogHelper;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.utils.LdapURL;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.cert.X509Extension;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.x509.util.StreamParsingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthorityInformationAccessCertStore extends Downloader implements CertStore
{


  /**
   * Cache of every certificate this store has downloaded, including ones that failed the signature
   * check; only tryToObtainCertificateFromExtension fills it, and each lookup consults it before
   * any download.
   */
  private ExtendableCertStore cache = new ExtendableCertStore();

  /**
   * Creates an AuthorityInformationAccessCertStore with the given arguments
   *
   * @param transportFactory to be used for downloads. should not be null
   * @param noCacheHeader whether requests should ask the other party to not cache
   * @param ldapEnv the environment to be used when querying a LDAP-Server
   */
  public AuthorityInformationAccessCertStore(HttpClient transportFactory, boolean noCacheHeader, Map<String, String> ldapEnv)
  {
    super(transportFactory, noCacheHeader, ldapEnv);
  }


  private static final Logger LOGGER = LoggerFactory.getLogger(AuthorityInformationAccessCertStore.class);

  @Override
  public CertStoreResponseImpl getSigningCertificates(X509CertificateBaseFacade<?> cert, Date date)
  {
    // A cache hit needs the certificate's authority key identifier to match a cached subject key
    // identifier and the signature to verify; otherwise the lookup falls through to downloading.
    CertStoreResponseImpl signingCertificates = cache.getSigningCertificates(cert, date);
    if (signingCertificates != null)
    {
      return signingCertificates;
    }
    // A downloaded candidate is accepted only if its public key verifies this certificate's
    // signature; a verification error rejects that candidate instead of aborting the lookup.
    return tryToObtainCertificateFromExtension(cert, (x) -> {
      try
      {
        cert.verify(x.getPublicKey());
        return true;
      }
      catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchProviderException | SignatureException | CertificateException e)
      {
        return false;
      }
    });
  }

  @Override
  public CertStoreResponseImpl getSigningCertificates(X509CRL crl)
  {
    CertStoreResponseImpl signingCertificates = cache.getSigningCertificates(crl);
    if (signingCertificates != null)
    {
      return signingCertificates;
    }
    // Same flow as the certificate variant, with the CRL's signature as the acceptance test.
    return tryToObtainCertificateFromExtension(crl, (x) -> {
      try
      {
        crl.verify(x.getPublicKey());
        return true;
      }
      catch (InvalidKeyException | CRLException | NoSuchAlgorithmException | NoSuchProviderException | SignatureException e)
      {
        return false;
      }
    });
  }

  @Override
  public CertStoreResponseImpl getCertificates(X500Principal subject)
  {
    /*
     * Not possible from AIA Extension content, always null
     */
    return null;
  }


  private CertStoreResponseImpl tryToObtainCertificateFromExtension(X509Extension extension,
                                                                    Predicate<X509Certificate> validator)
  {
    // Authority Information Access extension OID; without the extension there is nothing to
    // follow, so the result is null.
    byte[] value = extension.getExtensionValue("1.3.6.1.5.5.7.1.1");
    if (value == null)
    {
      return null;
    }
    try
    {
      // getExtensionValue returns the extension wrapped in a DER OCTET STRING; the wrapper is
      // stripped here, and if that parse fails the raw bytes are passed on unchanged.
      OCTETSTRING o = new OCTETSTRING(Run.create(new BSource(value)));
      value = o.getOctets();
    }
    catch (ParseException e)
    {
      LOGGER.debug("CRLDistPoint is not encoded in octet string");
    }
    AccessDescription[] accessDescriptions;
    try
    {
      AuthorityInformationAccess ic = AuthorityInformationAccess.getInstance(value);
      accessDescriptions = ic.getAccessDescriptions();
    }
    catch (IllegalArgumentException e)
    {
      // A malformed extension ends the lookup with null rather than an exception.
      LogHelper.logWarningOrPrintDebugException("could not parse AuthorityInformationAccess object", LOGGER, e);
      return null;
    }
    List<CertificateData> certs = null;
    if (accessDescriptions != null)
    {
      for (AccessDescription ad : accessDescriptions)
      {
        ASN1ObjectIdentifier accessMethod = ad.getAccessMethod();
        String oid = accessMethod.getId();
        GeneralName accessLocation = ad.getAccessLocation();
        String url = accessLocation.getName().toString();
        // Only the caIssuers access method is followed; other entries, such as OCSP locations, are
        // skipped.
        if (oid.equals("1.3.6.1.5.5.7.48.2"))
        {
          byte[] data = null;
          try
          {
            // A failed download is logged and the loop moves on, so one unreachable URL does not
            // stop the remaining locations from being tried.
            data = download(url);
          }
          catch (IOException | StreamParsingException | NamingException | URISyntaxException e)
          {
            LOGGER.info("Exception occured during loading of crl from URL \"" + url + "\"");
            LOGGER.debug("Exception:", e);
          }
          if (data != null)
          {
            try
            {
              X509Certificate cert = CryptoProviderUtil.loadCert(data);
              if (cert != null)
              {
                // Caching happens before validation, so a certificate that did not sign this
                // target can still answer later lookups for targets it did sign.
                cache.addCert(cert, InformationSource.ONLINE);
                if (validator.test(cert))
                {
                  CertificateData info = new CertificateData(cert);
                  // The source URL is recorded so callers can tell where the issuer was fetched
                  // from.
                  info.setCertificateURL(url);

                  if (certs == null)
                  {
                    certs = new ArrayList<>();
                  }
                  certs.add(info);

                }
              }
            }
            catch (CertificateException | NoSuchProviderException | IOException e)
            {
              LogHelper.logException("Can't parse downloaded certificate", LOGGER, e);
            }

          }
        }
      }

    }
    // The list is created lazily, so null is returned both when no location was usable and when
    // every candidate failed validation, never an empty response.
    if (certs != null)
    {
      return new CertStoreResponseImpl(certs, InformationSource.ONLINE);
    }
    return null;
  }

  /**
   * Downloads the File to the given URL. This is only able to handle HTTP(S), FTP and LDAP URLs
   *
   * @param url location of the file
   * @return the downloaded bytes or null if the URL scheme is not supported
   */
  protected byte[] download(String url) throws IOException, URISyntaxException, StreamParsingException,
    NamingException
  {
    // Prefixes are matched case-sensitively; any other scheme, such as ldaps, yields null without
    // an exception, and the caller then skips that location.
    if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://"))
    {
      return getFromHTTP(url);
    }
    else if (url.startsWith("ldap://"))
    {
      return getFromLDAP(url);
    }
    return null;
  }

  private byte[] getFromHTTP(final String surl) throws IOException, URISyntaxException
  {
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Loading certificate from URL: " + surl);
    }

    return getBinaryFile(surl);
  }

  private byte[] getFromLDAP(final String ldapURL) throws StreamParsingException, NamingException,
    URISyntaxException
  {
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Loading certificate from URL: " + ldapURL);
    }

    LdapURL url = new LdapURL(ldapURL);
    String host = url.getProviderURL();
    // Both a host and a provider URL are required; if either is missing, the location is skipped
    // with null.
    if (url.getHost() == null || host == null)
    {
      LOGGER.info("Invalid URL, skipping downloading of certificate");
      return null;
    }
    Hashtable<String, String> env = new Hashtable<>();
    // Queries use the JDK LDAP context factory with anonymous binding.
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.SECURITY_AUTHENTICATION, "none");

    env.put(Context.PROVIDER_URL, host);

    // With no attributes in the URL, an empty array is passed on.
    String[] attributes = new String[0];
    List<String> urlAttributes = url.getAttributes();
    if (urlAttributes != null)
    {
      attributes = urlAttributes.toArray(attributes);
    }

    return sendLDAPRequestCRL(ldapURL, env, attributes);
  }
}
