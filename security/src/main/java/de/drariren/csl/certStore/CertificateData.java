/*
 * Pairs a certificate found by a store with the URL it was fetched from and its POEs, when these
 * are known.
 */
package de.drariren.csl.certStore;

import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.validate.svp.TypedDate;

import java.security.cert.X509Certificate;
import java.util.List;

public class CertificateData
{

  private X509Certificate certificate;

  private String certificateURL;

  private List<TypedDate> poes;

  /**
   * Leaves the URL and POEs null; the AIA store sets the URL afterwards.
   */
  public CertificateData(X509Certificate certificate)
  {
    this.certificate = certificate;
  }

  /**
   * Takes both the certificate and its POEs from the attachment; the URL stays null.
   */
  public CertificateData(SignatureValidationDataAttachment<X509Certificate> cert)
  {
    this.certificate = cert.getValue();
    this.poes = cert.getPOEs();
  }

  /**
   * @return the certificate
   */
  public X509Certificate getCertificate()
  {
    return certificate;
  }

  /**
   * @param certificate the certificate to set
   */
  public void setCertificate(X509Certificate certificate)
  {
    this.certificate = certificate;
  }

  /**
   * @return the certificateURL
   */
  public String getCertificateURL()
  {
    return certificateURL;
  }

  /**
   * @param certificateURL the certificateURL to set
   */
  public void setCertificateURL(String certificateURL)
  {
    this.certificateURL = certificateURL;
  }

  public List<TypedDate> getPoes()
  {
    return this.poes;
  }


}
