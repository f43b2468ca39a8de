/*
 * Carries a seal's certificate bytes and the signature algorithms its key supports, as read from
 * JSON. Jackson maps the byte array to and from a base64 string, and unknown JSON properties are
 * skipped.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * I contain a seal's certificate (DER, base64 in JSON) and the signature algorithms its key supports.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Certificate
{

  public static final String JSON_PROPERTY_CERTIFICATE = "certificate";

  /**
   * Kept as raw bytes; turning them into a certificate object is left to the caller.
   */
  private byte[] certificate;

  public static final String JSON_PROPERTY_SIGNATURE_ALGORITHMS = "signatureAlgorithms";

  /**
   * Each entry is read through SignatureAlgorithm.fromValue, so one unknown algorithm string makes
   * reading the whole object fail.
   */
  private List<SignatureAlgorithm> signatureAlgorithms = new ArrayList<>();

  @JsonProperty(JSON_PROPERTY_CERTIFICATE)
  public byte[] getCertificate()
  {
    return certificate;
  }

  @JsonProperty(JSON_PROPERTY_CERTIFICATE)
  public void setCertificate(byte[] certificate)
  {
    this.certificate = certificate;
  }

  @JsonProperty(JSON_PROPERTY_SIGNATURE_ALGORITHMS)
  public List<SignatureAlgorithm> getSignatureAlgorithms()
  {
    return signatureAlgorithms;
  }

  @JsonProperty(JSON_PROPERTY_SIGNATURE_ALGORITHMS)
  public void setSignatureAlgorithms(List<SignatureAlgorithm> signatureAlgorithms)
  {
    this.signatureAlgorithms = signatureAlgorithms;
  }

  @Override
  public String toString()
  {
    // Prints only the length, e.g. "1234 bytes", never the contents; a null certificate prints as
    // "null".
    return "class Certificate {\n    certificate: " + (certificate == null ? "null" : certificate.length + " bytes")
           + "\n    signatureAlgorithms: " + signatureAlgorithms + "\n}";
  }
}
