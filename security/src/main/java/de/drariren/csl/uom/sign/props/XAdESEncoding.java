package de.drariren.csl.uom.sign.props;

/**
 * Encodings of encapsulated PKI data in XAdES (ETSI EN 319 132-1, EncapsulatedPKIData/@Encoding).
 */
public enum XAdESEncoding
{
  DER("http://uri.etsi.org/01903/v1.2.2#DER"),
  BER("http://uri.etsi.org/01903/v1.2.2#BER"),
  CER("http://uri.etsi.org/01903/v1.2.2#CER");

  private final String encodingURI;

  private XAdESEncoding(String encodingURI)
  {
    this.encodingURI = encodingURI;
  }

  /**
   * @return the URI naming this encoding in the Encoding attribute
   */
  public String getEncodingURI()
  {
    return encodingURI;
  }
}
