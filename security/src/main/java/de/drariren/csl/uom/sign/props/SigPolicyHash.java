package de.drariren.csl.uom.sign.props;

/**
 * digestMethod and digestValue for SignaturePolicyIds
 * 
 *
 * @see SignaturePolicyId
 * @see SignaturePolicyQualifier
 * @see SigPolicyHash
 */
public class SigPolicyHash
{
  private final String digestAlgorithmURI;

  private final byte[] digestValue;

  /**
   * The digest array is stored as given, and getDigestValue returns that same array, so changes to
   * it change this hash.
   */
  public SigPolicyHash(String digestMethodAlgorithm,
                       byte[] digestValue)
  {
    this.digestAlgorithmURI = digestMethodAlgorithm;
    this.digestValue = digestValue;
  }

  /**
   * @return the digestMethod
   */
  public String getDigestAlgorithmURI()
  {
    return (this.digestAlgorithmURI);
  }

  /**
   * @return the digestValue
   */
  public byte[] getDigestValue()
  {
    return (this.digestValue);
  }
}
