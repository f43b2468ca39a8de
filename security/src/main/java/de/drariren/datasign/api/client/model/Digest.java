/*
 * Request body for timestamping one digest, written as id, digest and hashAlgorithm in that fixed
 * order. No unknown-property setting is declared here, so reading JSON with extra fields fails
 * under Jackson's default settings.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.UUID;

/**
 * I contain a digest to be timestamped.
 */
@JsonPropertyOrder({ Digest.JSON_PROPERTY_ID, Digest.JSON_PROPERTY_DIGEST, Digest.JSON_PROPERTY_HASH_ALGORITHM })
public class Digest
{

  public static final String JSON_PROPERTY_ID = "id";

  private UUID id;

  public static final String JSON_PROPERTY_DIGEST = "digest";

  // Written by Jackson as a base64 string.
  private byte[] digest;

  public static final String JSON_PROPERTY_HASH_ALGORITHM = "hashAlgorithm";

  // Written as its string value via HashAlgorithm.getValue, e.g. SHA_256 becomes "SHA_256".
  private HashAlgorithm hashAlgorithm;

  @JsonProperty(JSON_PROPERTY_ID)
  public UUID getId()
  {
    return id;
  }

  @JsonProperty(JSON_PROPERTY_ID)
  public void setId(UUID id)
  {
    this.id = id;
  }

  @JsonProperty(JSON_PROPERTY_DIGEST)
  public byte[] getDigest()
  {
    return digest;
  }

  @JsonProperty(JSON_PROPERTY_DIGEST)
  public void setDigest(byte[] digest)
  {
    this.digest = digest;
  }

  @JsonProperty(JSON_PROPERTY_HASH_ALGORITHM)
  public HashAlgorithm getHashAlgorithm()
  {
    return hashAlgorithm;
  }

  @JsonProperty(JSON_PROPERTY_HASH_ALGORITHM)
  public void setHashAlgorithm(HashAlgorithm hashAlgorithm)
  {
    this.hashAlgorithm = hashAlgorithm;
  }
}
