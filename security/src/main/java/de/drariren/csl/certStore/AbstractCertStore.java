package de.drariren.csl.certStore;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.security.cert.X509Extension;

import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for stores that look certificates up by key identifiers. Each helper returns null rather
 * than throwing when the extension is absent or cannot be parsed.
 */
public abstract class AbstractCertStore implements CertStore
{

  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractCertStore.class);

  /**
   * Gets the certificates SubjectKeyIdentifier if it is set in the encoded
   * bytes or returns null
   *
   * @param cert to examine for the Subject Key Identifier
   * @return the Subject Key Identifer in the certificate
   */
  protected byte[] getSubjectKeyIdentifier(X509Extension cert)
  {
    byte[] extensionValue = cert.getExtensionValue(Extension.subjectKeyIdentifier.getId());
    if (extensionValue != null)
    {
      // getExtensionValue returns the extension value still wrapped in an OCTET STRING. If
      // unwrapping fails, the raw bytes are kept and still handed to the BouncyCastle parser
      // below.
      try
      {
        OCTETSTRING o = new OCTETSTRING(Run.create(new BSource(extensionValue)));
        extensionValue = o.getOctets();
      }
      catch (ParseException e)
      {
        LOGGER.debug("CRLDistPoint is not encoded in octet string");
      }
      try
      {
        SubjectKeyIdentifier ski = SubjectKeyIdentifier.getInstance(extensionValue);
        return ski.getKeyIdentifier();
      }
      catch (Exception e)
      {
        // Any parse failure is reported as "no identifier", so the certificate cannot be indexed
        // or matched by key.
        LOGGER.debug("Cannot parse subject key identifier", e);
        return null;
      }
    }
    return null;
  }

  /**
   * Gets the certificates AuthorityKeyIdentifier if it is set in the
   * encoded bytes or returns null
   *
   * @param cert to examine for the Authority Key Identifier
   * @return the Authority Key Identifer in the certificate
   */
  protected byte[] getAuthorityKeyIdentifierBytes(X509Extension cert)
  {
    AuthorityKeyIdentifier authorityKeyIdentifier = getAuthorityKeyIdentifier(cert);
    if (authorityKeyIdentifier != null)
    {
      // The key identifier field is optional inside the extension, so this can be null even when
      // the extension exists.
      return authorityKeyIdentifier.getKeyIdentifier();
    }
    return null;
  }

  /**
   * Returns the whole extension, or null when it is missing or unparsable.
   */
  protected AuthorityKeyIdentifier getAuthorityKeyIdentifier(X509Extension cert)
  {
    byte[] extensionValue = cert.getExtensionValue(Extension.authorityKeyIdentifier.getId());
    if (extensionValue != null)
    {
      try
      {
        OCTETSTRING o = new OCTETSTRING(Run.create(new BSource(extensionValue)));
        extensionValue = o.getOctets();
      }
      catch (ParseException e)
      {
        LOGGER.debug("CRLDistPoint is not encoded in octet string");
      }
      try
      {
        return AuthorityKeyIdentifier.getInstance(extensionValue);
      }
      catch (Exception e)
      {
        LOGGER.debug("Cannot parse authority key identifier", e);
        return null;
      }
    }
    return null;
  }

}
