/*
 * JAXB adapter converting X.509 CRLs to and from Base64 text, parsing the decoded bytes with the
 * Bouncy Castle CRL parser.
 */
package de.drariren.csl.svp;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.io.ByteArrayInputStream;
import java.security.cert.X509CRL;
import java.util.Base64;

import org.bouncycastle.jce.provider.X509CRLParser;

public class CRLAdapter extends XmlAdapter<String, X509CRL> {

  @Override
  public X509CRL unmarshal(String pCRL) throws Exception {
    if (pCRL == null) {
      return null;
    }
    byte[] binary = Base64.getMimeDecoder().decode(pCRL);
    // The parser holds state: engineInit must receive the stream before engineRead can return a
    // CRL. A fresh parser per call keeps concurrent calls apart.
    X509CRLParser x509CRLParser = new X509CRLParser();
    // The stream is closed once the first CRL has been read from it.
    try (ByteArrayInputStream bais = new ByteArrayInputStream(binary)) {
      x509CRLParser.engineInit(bais);
      return (X509CRL)x509CRLParser.engineRead();
    }
  }

  @Override
  public String marshal(X509CRL pCRL) throws Exception {
    if (pCRL == null) {
      return null;
    }
    return Base64.getEncoder().encodeToString(pCRL.getEncoded());
  }

}
