/*
 * JAXB adapter mapping X.509 certificates to and from Base64 text, wrapping each parsed
 * certificate in X509CertificateImpl.
 */
package de.drariren.csl.svp;

import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.utils.CryptoProviderUtil;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

public class CertificateAdapter extends XmlAdapter<String, X509CertificateImpl> {

  @Override
  public X509CertificateImpl unmarshal(String pCert) throws Exception {
    if (pCert == null) {
      return null;
    }
    // MIME decoding tolerates line breaks in the XML text, while marshal emits basic Base64
    // without them.
    byte[] binary = Base64.getMimeDecoder().decode(pCert);
    // The factory is obtained through CryptoProviderUtil, so whichever provider that utility
    // selects does the parsing.
    CertificateFactory certFactory = CryptoProviderUtil.getCertificateFactoryInstance("X509");
    try (ByteArrayInputStream bais = new ByteArrayInputStream(binary)) {
      // generateCertificate reads one certificate from the stream, and the cast holds for the X509
      // type requested above. Parse errors propagate to JAXB as exceptions.
      X509Certificate cert = (X509Certificate)certFactory.generateCertificate(bais);
      return new X509CertificateImpl(cert);
    }
    catch (Exception e) {
      throw e;
    }
  }

  @Override
  public String marshal(X509CertificateImpl pCert) throws Exception {
    if (pCert == null) {
      return null;
    }
    return Base64.getEncoder().encodeToString(pCert.getEncoded());
  }

}
