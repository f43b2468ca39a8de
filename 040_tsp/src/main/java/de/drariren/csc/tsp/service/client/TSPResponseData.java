package de.drariren.csc.tsp.service.client;

/**
 * The answer of a timestamp service: the RFC 3161 timestamp token and the whole response.
 */
public class TSPResponseData
{

  private final byte[] timestampedData;

  private final byte[] response;

  /**
   * @param timestampedData the encoded timestamp token (CMS SignedData)
   * @param response the encoded TimeStampResp
   */
  public TSPResponseData(byte[] timestampedData, byte[] response)
  {
    this.timestampedData = timestampedData;
    this.response = response;
  }

  /**
   * @return the encoded timestamp token (CMS SignedData)
   */
  public byte[] getTimestampedData()
  {
    return timestampedData;
  }

  /**
   * @return the encoded TimeStampResp
   */
  public byte[] getResponse()
  {
    return response;
  }
}
