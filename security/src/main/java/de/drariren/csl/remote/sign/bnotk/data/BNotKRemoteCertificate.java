/*
 * Jackson-bound entry for a remote certificate: the certificate bytes plus typed links, one of
 * which names the key held on the server. Unknown JSON properties are skipped, findKeyId picks the
 * key id from the links, and getCertificate parses the stored bytes as X.509.
 */
package de.drariren.csl.remote.sign.bnotk.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BNotKRemoteCertificate
{
  /**
   * One typed reference from the certificate entry; only links typed hsm-wrapped-key are read by
   * this code.
   */
  static class Link
  {
    private String id;

    private String type;

    public String getId()
    {
      return id;
    }

    public String getType()
    {
      return type;
    }

    public void setId(String idIn)
    {
      id = idIn;
    }

    public void setType(String typeIn)
    {
      type = typeIn;
    }

  }

  private static final String TYPE_HSM_WRAPPED_KEY = "hsm-wrapped-key";

  /**
   * Starts empty, so an entry whose JSON has no links makes findKeyId throw its
   * IllegalStateException.
   */
  private List<Link> links = new ArrayList<Link>();

  /**
   * Returns the id of the link of type hsm-wrapped-key.
   */
  public String findKeyId()
  {
    // The first matching link wins, later hsm-wrapped-key links are ignored, and the type
    // comparison is case-sensitive.
    for (Link link : links)
    {
      if (TYPE_HSM_WRAPPED_KEY.equals(link.type))
      {
        return link.id;
      }
    }
    throw new IllegalStateException("not a valid remote signature certificate entry");
  }

  public Certificate getCertificate() throws CertificateException
  {
    CertificateFactory cf = CertificateFactory.getInstance("X.509");
    // A new factory is made on each call; CertificateException is thrown when value does not hold
    // a certificate.
    return cf.generateCertificate(new ByteArrayInputStream(getValue()));
  }

  public List<Link> getLinks()
  {
    return links;
  }

  public byte[] getValue()
  {
    return value;
  }

  public void setLinks(List<Link> links)
  {
    this.links = links;
  }

  public void setValue(byte[] value)
  {
    this.value = value;
  }

  /**
   * The certificate's encoded bytes, set by Jackson through setValue.
   */
  private byte[] value;

}
