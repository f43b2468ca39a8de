package de.drariren.csl.tsl;

import java.security.cert.X509Certificate;

/**
 * Thrown when the same certificate is provided by several {@link ManagedTL}s.
 */
public class DuplicateCertificateException extends Exception
{

  private static final long serialVersionUID = 3152432644307210683L;

  private X509Certificate cert;

  /**
   * No message is set. The duplicated certificate is the only detail this exception carries.
   */
  public DuplicateCertificateException(X509Certificate cert)
  {
    this.cert = cert;
  }

  public X509Certificate getCert()
  {
    return cert;
  }

}
