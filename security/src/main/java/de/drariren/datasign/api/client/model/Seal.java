/*
 * One seal, known only by its sealId, as read from JSON with unknown properties skipped. Equality
 * and hash code use only that id. Two seals with the same id, or both with a null id, are equal
 * and collapse into one entry in a set.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * I contain a seal the caller may use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Seal
{

  public static final String JSON_PROPERTY_SEAL_ID = "sealId";

  private String sealId;

  @JsonProperty(JSON_PROPERTY_SEAL_ID)
  public String getSealId()
  {
    return sealId;
  }

  @JsonProperty(JSON_PROPERTY_SEAL_ID)
  public void setSealId(String sealId)
  {
    this.sealId = sealId;
  }

  @Override
  public boolean equals(Object o)
  {
    // instanceof is false for null, so equals(null) returns false without a null check.
    return o instanceof Seal && Objects.equals(sealId, ((Seal)o).sealId);
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode(sealId);
  }

  @Override
  public String toString()
  {
    return "class Seal {\n    sealId: " + sealId + "\n}";
  }
}
