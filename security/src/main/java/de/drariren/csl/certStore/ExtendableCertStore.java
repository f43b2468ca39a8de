/*
 * In-memory issuer cache keyed by subject key identifier. Certificates are added with their
 * information source. A certificate or CRL is answered by looking up its authority key identifier
 * and checking that the cached certificate's public key verifies its signature. Lookup by name
 * always returns null.
 */
package de.drariren.csl.certStore;

import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.utils.ByteArrayKey;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.cert.X509Extension;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

public class ExtendableCertStore extends AbstractCertStore
{

  /**
   * Keyed by subject key identifier bytes; adding a second certificate with the same identifier
   * replaces the first.
   */
  private Map<ByteArrayKey, StoreEntry> values = new HashMap<>();


  public void addCert(X509Certificate cert, InformationSource source)
  {
    // A certificate without a readable subject key identifier could never be found by authority
    // key identifier, so it is not stored.
    byte[] ski = getSubjectKeyIdentifier(cert);
    if (ski == null)
    {
      return;
    }
    values.put(new ByteArrayKey(ski), new StoreEntry(cert, source));
  }

  private CertStoreResponseImpl createResponse(X509Certificate cert, InformationSource source)
  {
    // The single match is wrapped as ServiceInformation, which must be a CertificateData to fit
    // the response list.
    ServiceInformation service = new ServiceInformation(cert);
    return new CertStoreResponseImpl(Collections.singletonList(service), source);
  }

  @Override
  public CertStoreResponseImpl getSigningCertificates(X509CertificateBaseFacade<?> cert, Date date)
  {
    StoreEntry entry = getEntry(cert);
    if (entry == null)
    {
      return null;
    }
    try
    {
      // Any failure, including a signature mismatch or a matching identifier on the wrong key,
      // yields null rather than an exception.
      cert.verify(entry.cert.getPublicKey());
      return createResponse(entry.cert, entry.source);
    }
    catch (Exception e)
    {
      return null;
    }

  }

  @Override
  public CertStoreResponseImpl getSigningCertificates(X509CRL crl)
  {
    StoreEntry entry = getEntry(crl);
    if (entry == null)
    {
      return null;
    }
    try
    {
      crl.verify(entry.cert.getPublicKey());
      return createResponse(entry.cert, entry.source);
    }
    catch (Exception e)
    {
      return null;
    }
  }

  private StoreEntry getEntry(X509Extension x509)
  {
    byte[] authorityKeyIdentifierBytes = getAuthorityKeyIdentifierBytes(x509);
    if (authorityKeyIdentifierBytes == null)
    {
      return null;
    }
    return values.get(new ByteArrayKey(authorityKeyIdentifierBytes));
  }

  @Override
  public CertStoreResponseImpl getCertificates(X500Principal subject)
  {
    return null;
  }

  private class StoreEntry
  {

    private X509Certificate cert;

    private InformationSource source;

    StoreEntry(X509Certificate cert, InformationSource source)
    {
      this.cert = cert;
      this.source = source;
    }
  }

}
