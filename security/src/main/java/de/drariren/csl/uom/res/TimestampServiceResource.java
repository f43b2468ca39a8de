package de.drariren.csl.uom.res;

import java.io.IOException;

import org.bouncycastle.tsp.TimeStampToken;

/**
 * Resource for a timestamp service. It implements the parameter interface itself, so it can stand
 * wherever a timestamp service reference is expected.
 */
public abstract class TimestampServiceResource extends AbstractResource
  implements TimestampServiceResourceReferenceParameter
{

  /**
   * Constructor for a {@link ResourceReference}.
   * 
   * @param resourceReference The mandatory {@link TimestampServiceResourceReferenceParameter}.
   */
  public <T extends ResourceReference & TimestampServiceResourceReferenceParameter> TimestampServiceResource(
    T resourceReference)
  {
    super(resourceReference);
  }

  /**
   * Return a {@link TimeStampToken} for the given hash value.
   * 
   * @param hashAlgorithm {@link String} containing the name of the hash algorithm to create the hash value.
   * @param datahash The hash value to be timestamped.
   * @throws IOException when token cannot be fetched.
   * 
   * @return the TimeStampToken
   */
  public abstract TimeStampToken getTimeStamp(String hashAlgorithm, byte[] datahash) throws IOException;

  @Override
  public final String getID()
  {
    // The cast relies on the constructor bound; the ID is always taken from the reference.
    return ((TimestampServiceResourceReferenceParameter)super.getReference()).getID();
  }

}
