/*
 * JAXB adapter that maps an X.509 attribute certificate to and from Base64 text of its encoded
 * bytes.
 */
package de.drariren.csl.svp;

import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Base64;

import org.bouncycastle.asn1.x509.AttributeCertificate;

public class AttributeCertificateAdapter extends XmlAdapter<String, X509AttributeCertificateImpl> {

  @Override
  public X509AttributeCertificateImpl unmarshal(String pCert) throws Exception {
    // A null string maps to null in both directions, so an absent element stays absent.
    if (pCert == null) {
      return null;
    }
    // The MIME decoder accepts line-wrapped Base64, while marshal writes basic unwrapped Base64,
    // so wrapped input comes back as a single line.
    byte[] binary = Base64.getMimeDecoder().decode(pCert);
    AttributeCertificate instance = AttributeCertificate.getInstance(binary);
    return new X509AttributeCertificateImpl(instance);
  }

  @Override
  public String marshal(X509AttributeCertificateImpl pCert) throws Exception {
    if (pCert == null) {
      return null;
    }
    return Base64.getEncoder().encodeToString(pCert.getEncoded());
  }

}
