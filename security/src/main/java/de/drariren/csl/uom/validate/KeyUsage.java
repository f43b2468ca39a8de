package de.drariren.csl.uom.validate;

/**
 * Key usages of an X.509 certificate (RFC 5280 4.2.1.3). The index is the bit position in the KeyUsage bit string, as
 * in the array of {@link java.security.cert.X509Certificate#getKeyUsage()}.
 */
public enum KeyUsage
{
  DIGITAL_SIGNATURE(0),
  NON_REPUDIATION(1),
  KEY_ENCIPHERMENT(2),
  DATA_ENCIPHERMENT(3),
  KEY_AGREEMENT(4),
  KEY_CERT_SIGN(5),
  CRL_SIGN(6),
  ENCIPHER_ONLY(7),
  DECIPHER_ONLY(8);

  private final int index;

  private KeyUsage(int index)
  {
    this.index = index;
  }

  /**
   * @return the bit position of this usage in the KeyUsage bit string
   */
  public int getIndex()
  {
    return index;
  }
}
