package de.drariren.csl.server.val;

import java.security.cert.CertSelector;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * Selects from a store of trusted certificates those that vouch for a signer certificate: the
 * signer certificate itself, or a certificate whose subject is the signer's issuer and whose key
 * verifies the signer certificate's signature.
 */
public class X509TrustedCertificateSelector implements CertSelector
{

  private final X509Certificate signerCertificate;

  public X509TrustedCertificateSelector(X509Certificate signerCertificate)
  {
    this.signerCertificate = signerCertificate;
  }

  @Override
  public boolean match(Certificate cert)
  {
    if (!(cert instanceof X509Certificate) || signerCertificate == null)
    {
      return false;
    }
    if (cert.equals(signerCertificate))
    {
      return true;
    }
    X509Certificate candidate = (X509Certificate)cert;
    if (!candidate.getSubjectX500Principal().equals(signerCertificate.getIssuerX500Principal()))
    {
      return false;
    }
    try
    {
      signerCertificate.verify(candidate.getPublicKey());
      return true;
    }
    catch (Exception e) // NOSONAR any failure means the candidate did not issue the certificate
    {
      return false;
    }
  }

  @Override
  public Object clone()
  {
    return new X509TrustedCertificateSelector(signerCertificate);
  }
}
