/*
 * Holds the seals offered to the caller, read from a JSON object with a "seals" array. Unknown
 * JSON properties are skipped, so extra response fields do not break reading.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * I contain the seals available to the caller.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableSeals
{

  public static final String JSON_PROPERTY_SEALS = "seals";

  /**
   * Starts empty, so a response without "seals" gives an empty list, not null.
   */
  private List<Seal> seals = new ArrayList<>();

  @JsonProperty(JSON_PROPERTY_SEALS)
  public List<Seal> getSeals()
  {
    return seals;
  }

  @JsonProperty(JSON_PROPERTY_SEALS)
  public void setSeals(List<Seal> seals)
  {
    this.seals = seals;
  }

  @Override
  public String toString()
  {
    return "class AvailableSeals {\n    seals: " + seals + "\n}";
  }
}
