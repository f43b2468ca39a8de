/*
 * Holds the JSON body that asks for timestamps: the name of a timestamp provider and the digests
 * to be stamped. It is built through fluent methods, setters, the Lombok builder or constructors.
 * Jackson maps it through the annotated accessors and writes both keys even when null. equals,
 * hashCode and toString are written by hand and cover both fields.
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
 * The TimestampRequest is a JSON structure that contains a list of digest values, which represent
 * the data that needs to be timestamped. Moreover, the name of a timestamp provider (&#x60;timestampProvider&#x60;) needs to be specified.
 */
@JsonPropertyOrder({
  TimestampRequest.JSON_PROPERTY_TIMESTAMP_PROVIDER,
  TimestampRequest.JSON_PROPERTY_DIGESTS
})
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TimestampRequest {
    public static final String JSON_PROPERTY_TIMESTAMP_PROVIDER = "timestampProvider";
    @Nonnull private String timestampProvider;

    public static final String JSON_PROPERTY_DIGESTS = "digests";
    // Empty on the no-args constructor path, so addDigestsItem can be called straight after
    // construction.
    @Nonnull private List<Digest> digests = new ArrayList<>();


    public TimestampRequest timestampProvider(@Nonnull String timestampProvider) {

        this.timestampProvider = timestampProvider;
        return this;
    }

    /**
     * Get timestampProvider
     * @return timestampProvider
     */
     @Nonnull
  @JsonProperty(JSON_PROPERTY_TIMESTAMP_PROVIDER)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)

    public String getTimestampProvider() {
        return timestampProvider;
    }


  @JsonProperty(JSON_PROPERTY_TIMESTAMP_PROVIDER)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)
    public void setTimestampProvider(@Nonnull String timestampProvider) {
        this.timestampProvider = timestampProvider;
    }


    public TimestampRequest digests(@Nonnull List<Digest> digests) {

        // Keeps the passed list by reference, which discards any items added earlier through
        // addDigestsItem.
        this.digests = digests;
        return this;
    }

    // Appends one digest and returns this, first replacing a null list with a new one; new
    // TimestampRequest().addDigestsItem(d1).addDigestsItem(d2) gives the list [d1, d2] in that
    // order.
    public TimestampRequest addDigestsItem(Digest digestsItem) {
        if (this.digests == null) {
            this.digests = new ArrayList<>();
        }
        this.digests.add(digestsItem);
        return this;
    }

    /**
     * Get digests
     * @return digests
     */
     @Nonnull
  @JsonProperty(JSON_PROPERTY_DIGESTS)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)

    public List<Digest> getDigests() {
        return digests;
    }


  @JsonProperty(JSON_PROPERTY_DIGESTS)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)
    public void setDigests(@Nonnull List<Digest> digests) {
        this.digests = digests;
    }


  /**
   * Return true if this timestamp_request object is equal to o.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TimestampRequest timestampRequest = (TimestampRequest) o;
    // Two requests are equal only when the provider names match and the digest lists hold equal
    // digests in the same order.
    return Objects.equals(this.timestampProvider, timestampRequest.timestampProvider) &&
        Objects.equals(this.digests, timestampRequest.digests);
  }

  @Override
  public int hashCode() {
    return Objects.hash(timestampProvider, digests);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TimestampRequest {\n");

    sb.append("    timestampProvider: ").append(toIndentedString(timestampProvider)).append("\n");
    sb.append("    digests: ").append(toIndentedString(digests)).append("\n");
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
    // Indents the follow-on lines of nested text by four spaces, so multi-line digest output nests
    // inside this block.
    return o.toString().replace("\n", "\n    ");
  }

}
