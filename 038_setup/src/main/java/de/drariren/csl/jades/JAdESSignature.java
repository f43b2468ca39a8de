package de.drariren.csl.jades;

import de.drariren.csl.ades.AdESSignature;

import java.util.Map;

/**
 * A JSON web signature with its JAdES header parameters. The signed content is the JWS signing
 * input (protected header and payload, base64url encoded, joined by a dot).
 */
public class JAdESSignature extends AdESSignature
{

  private Map<String, Object> protectedHeader;

  /**
   * The decoded payload the signature covers, attached or detached.
   */
  private byte[] payload;

  public Map<String, Object> getProtectedHeader()
  {
    return protectedHeader;
  }

  public void setProtectedHeader(Map<String, Object> protectedHeader)
  {
    this.protectedHeader = protectedHeader;
  }

  public byte[] getPayload()
  {
    return payload;
  }

  public void setPayload(byte[] payload)
  {
    this.payload = payload;
  }
}
