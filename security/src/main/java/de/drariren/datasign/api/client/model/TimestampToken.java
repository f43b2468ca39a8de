/*
 * Pairs a UUID with the raw bytes of one timestamp token, one element of a timestamp response. The
 * token is a byte array, so equals and hashCode compare its contents rather than its identity,
 * while toString does not show the bytes. Jackson writes both keys even when null, and by
 * Jackson's default the byte array appears in JSON as a Base64 string.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The TimestampToken object is part of the TimestampResponse.
 */
@JsonPropertyOrder({
  TimestampToken.JSON_PROPERTY_ID,
  TimestampToken.JSON_PROPERTY_TIMESTAMP_TOKEN
})
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TimestampToken {
    public static final String JSON_PROPERTY_ID = "id";
    @Nonnull private UUID id;

    public static final String JSON_PROPERTY_TIMESTAMP_TOKEN = "timestampToken";
    @Nonnull private byte[] timestampToken;


    public TimestampToken id(@Nonnull UUID id) {

        this.id = id;
        return this;
    }

    /**
     * Get id
     * @return id
     */
     @Nonnull
  @JsonProperty(JSON_PROPERTY_ID)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)

    public UUID getId() {
        return id;
    }


  @JsonProperty(JSON_PROPERTY_ID)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)
    public void setId(@Nonnull UUID id) {
        this.id = id;
    }


    // Stores the array reference as given, so changing the caller's array afterwards changes this
    // token and its hash.
    public TimestampToken timestampToken(@Nonnull byte[] timestampToken) {

        this.timestampToken = timestampToken;
        return this;
    }

    /**
     * Get timestampToken
     * @return timestampToken
     */
     @Nonnull
  @JsonProperty(JSON_PROPERTY_TIMESTAMP_TOKEN)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)

    public byte[] getTimestampToken() {
        // Returns the stored array itself, so writes by the caller change this object.
        return timestampToken;
    }


  @JsonProperty(JSON_PROPERTY_TIMESTAMP_TOKEN)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)
    public void setTimestampToken(@Nonnull byte[] timestampToken) {
        this.timestampToken = timestampToken;
    }


  /**
   * Return true if this timestamp token object is equal to o.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TimestampToken timestampToken = (TimestampToken) o;
    // Arrays.equals compares the length and each byte, so two tokens holding the same bytes in
    // separate arrays are equal; Objects.equals would match only the same array instance.
    return Objects.equals(this.id, timestampToken.id) &&
        Arrays.equals(this.timestampToken, timestampToken.timestampToken);
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode keeps the hash consistent with the content-based equals; hashing the array
    // reference would give different hashes for equal tokens.
    return Objects.hash(id, Arrays.hashCode(timestampToken));
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TimestampToken {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    // The array's own toString is used here, which gives its type and identity hash in the form
    // [B@ followed by hex digits, not the token bytes.
    sb.append("    timestampToken: ").append(toIndentedString(timestampToken)).append("\n");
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
