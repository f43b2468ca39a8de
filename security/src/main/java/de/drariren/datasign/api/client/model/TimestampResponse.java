/*
 * Holds the JSON answer that carries timestamp tokens, as a single timestamps list that is written
 * even when null. Jackson fills it through the no-args constructor and setTimestamps. Callers read
 * the list with getTimestamps, or build one with the fluent methods or the builder.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The TimestampResponse is a JSON structure that contains timestamps.
 */
@JsonPropertyOrder({
  TimestampResponse.JSON_PROPERTY_TIMESTAMPS
})
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TimestampResponse {
    public static final String JSON_PROPERTY_TIMESTAMPS = "timestamps";
    // Starts empty, so a response made with the no-args constructor reports no tokens, rather than
    // null, until tokens are added or set.
    @Nonnull private List<TimestampToken> timestamps = new ArrayList<>();


    public TimestampResponse timestamps(@Nonnull List<TimestampToken> timestamps) {

        this.timestamps = timestamps;
        return this;
    }

    // Replaces a null list before appending and returns this for chaining; tokens keep the order
    // in which they are added.
    public TimestampResponse addTimestampsItem(TimestampToken timestampsItem) {
        if (this.timestamps == null) {
            this.timestamps = new ArrayList<>();
        }
        this.timestamps.add(timestampsItem);
        return this;
    }

    /**
     * Get timestamps
     * @return timestamps
     */
     @Nonnull
  @JsonProperty(JSON_PROPERTY_TIMESTAMPS)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)

    public List<TimestampToken> getTimestamps() {
        return timestamps;
    }


  @JsonProperty(JSON_PROPERTY_TIMESTAMPS)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)
    public void setTimestamps(@Nonnull List<TimestampToken> timestamps) {
        this.timestamps = timestamps;
    }


  /**
   * Return true if this timestamp_response object is equal to o.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TimestampResponse timestampResponse = (TimestampResponse) o;
    // Compares the token lists element by element through TimestampToken.equals, which compares
    // the token bytes by content.
    return Objects.equals(this.timestamps, timestampResponse.timestamps);
  }

  @Override
  public int hashCode() {
    return Objects.hash(timestamps);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TimestampResponse {\n");

    // An empty list prints as [] and a null one as null, so the two cases can be told apart in
    // logs.
    sb.append("    timestamps: ").append(toIndentedString(timestamps)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
