/*
 * JAXB adapter mapping Bouncy Castle OCSP responses to and from Base64 text of their encoded form;
 * null maps to null in both directions.
 */
package de.drariren.csl.svp;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Base64;

import org.bouncycastle.cert.ocsp.OCSPResp;

public class OCSPAdapter extends XmlAdapter<String, OCSPResp> {

  @Override
  public OCSPResp unmarshal(String pOrep) throws Exception {
    if (pOrep == null) {
      return null;
    }
    byte[] binary = Base64.getMimeDecoder().decode(pOrep);
    // The MIME decoder accepts wrapped Base64. The OCSPResp constructor parses the decoded bytes
    // and throws if they do not form an OCSP response.
    return new OCSPResp(binary);
  }

  @Override
  public String marshal(OCSPResp pOrep) throws Exception {
    if (pOrep == null) {
      return null;
    }
    return Base64.getEncoder().encodeToString(pOrep.getEncoded());
  }
}
