/*
 * Obtains RFC 3161 timestamp tokens for a digest from the DataSign timestamp endpoint.
 * getTimeStamp packs the digest into a one-item request that names the configured timestamp
 * provider. It posts the request with a temporary access token from the processor singleton and
 * parses the returned bytes as CMS signed data into a TimeStampToken. The hash table here is also
 * used by the remote seal key.
 */
package de.drariren.datasign;

import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.TimestampService;
import de.drariren.csl.uom.res.TimestampServiceResource;
import de.drariren.csl.uom.res.TimestampServiceResourceReference;
import de.drariren.datasign.api.client.model.Digest;
import de.drariren.datasign.api.client.model.HashAlgorithm;
import de.drariren.datasign.api.client.model.TimestampRequest;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TimeStampToken;

public class DataSignTimestampServiceResource extends TimestampServiceResource
{
  private DataSignRestCalls dataSignRestCalls;

  /**
   * Maps three XML digest URIs to the service's hash algorithms; any other URI maps to null, and
   * the map cannot be changed.
   */
  public static final Map<String, HashAlgorithm> HASH_ALGORITHM_MAP = Map.of("http://www.w3.org/2001/04/xmlenc#sha256",
                                                                             HashAlgorithm.SHA_256,
                                                                             "http://www.w3.org/2001/04/xmldsig-more#sha384",
                                                                             HashAlgorithm.SHA_384,
                                                                             "http://www.w3.org/2001/04/xmlenc#sha512",
                                                                             HashAlgorithm.SHA_512);

  /**
   * Read from the processor singleton when the object is constructed, so the processor must be
   * configured first; its URL and profile id are used on every request.
   */
  private TimestampService timestampServiceConfiguration = SignerValidationProcessor.getInstance().getTimestampService();

  public DataSignTimestampServiceResource(DataSignRestCalls dataSignRestCalls, TimestampServiceResourceReference t)
  {
    super(t);
    this.dataSignRestCalls = dataSignRestCalls;
  }

  @Override
  public TimeStampToken getTimeStamp(String digestAlgorithmURI, byte[] digestValue) throws IOException
  {
    Digest d = new Digest();
    d.setDigest(digestValue);
    // Each digest gets a fresh random id; timestampSign returns only the first token in the
    // response.
    d.setId(UUID.randomUUID());
    d.setHashAlgorithm(HASH_ALGORITHM_MAP.get(digestAlgorithmURI));

    TimestampRequest timeStampRequest = new TimestampRequest();
    timeStampRequest.addDigestsItem(d);
    timeStampRequest.setTimestampProvider(timestampServiceConfiguration.getProfileID());
    
    try
    {
      byte[] timestampSign = dataSignRestCalls.timestampSign(timestampServiceConfiguration.getUrl(),
                                                             SignerValidationProcessor.getInstance()
                                                                                      .getAuthService()
                                                                                      .getTempAccessToken(),
                                                             timeStampRequest);
      // A reply that is not valid CMS signed data or not a timestamp token throws here and is
      // caught below.
      CMSSignedData cMSSignedData = new CMSSignedData(timestampSign);
      return new TimeStampToken(cMSSignedData);
    }
    catch (IOException e)
    {
      // IOExceptions pass through unchanged; every other failure is wrapped in an IOException.
      throw e;
    }
    catch (Exception e)
    {
      throw new IOException(e);
    }
   
  }

}
