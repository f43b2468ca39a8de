package de.drariren.csc.tsp.service.client;

/**
 * The answer of a timestamp service: the RFC 3161 timestamp token.
 */
public class TSPResponseData
{

  private final byte[] timestampedData;

  /**
   * @param timestampedData the encoded timestamp token (CMS SignedData)
   */
  public TSPResponseData(byte[] timestampedData)
  {
    this.timestampedData = timestampedData;
  }

  /**
   * @return the encoded timestamp token (CMS SignedData)
   */
  public byte[] getTimestampedData()
  {
    return timestampedData;
  }
}
