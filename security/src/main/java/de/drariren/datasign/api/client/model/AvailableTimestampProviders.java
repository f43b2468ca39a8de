/*
 * Holds the timestamp provider ids offered to the caller, read from a JSON object with a
 * "timestampProviders" array of strings. Unknown JSON properties are skipped, so extra response
 * fields do not break reading.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * I contain the ids of the timestamp providers available to the caller.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableTimestampProviders
{

  public static final String JSON_PROPERTY_TIMESTAMP_PROVIDERS = "timestampProviders";

  /**
   * Starts empty, so a response without "timestampProviders" yields an empty list, not null.
   */
  private List<String> timestampProviders = new ArrayList<>();

  @JsonProperty(JSON_PROPERTY_TIMESTAMP_PROVIDERS)
  public List<String> getTimestampProviders()
  {
    return timestampProviders;
  }

  @JsonProperty(JSON_PROPERTY_TIMESTAMP_PROVIDERS)
  public void setTimestampProviders(List<String> timestampProviders)
  {
    this.timestampProviders = timestampProviders;
  }

  @Override
  public String toString()
  {
    // Prints the list through its own toString, one line under the class name.
    return "class AvailableTimestampProviders {\n    timestampProviders: " + timestampProviders + "\n}";
  }
}
