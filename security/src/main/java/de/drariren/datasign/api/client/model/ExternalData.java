package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nullable;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * External data consisting of a user ID and a reference.
 */
@Builder
@AllArgsConstructor
@JsonPropertyOrder({
                     ExternalData.JSON_PROPERTY_USER_ID,
                     ExternalData.JSON_PROPERTY_REFERENCE,
})
public class ExternalData
{
  // This is the JSON wire name. The property order and the getter and setter annotations refer to
  // it, so renaming it changes the JSON contract.
  public static final String JSON_PROPERTY_USER_ID = "userId";

  // Both fields are optional. Null and the empty string are different values for equals and
  // hashCode.
  @Nullable
  private String userId;

  public static final String JSON_PROPERTY_REFERENCE = "reference";

  @Nullable
  private String reference;

  // Jackson needs this constructor, because the all-args constructor removes the implicit one.
  // Both fields start as null.
  public ExternalData()
  {
  }

  /**
   * User ID (optional)
   *
   * @param userId user ID
   * @return this instance, for method chaining
   */
  public ExternalData userId(@Nullable String userId)
  {
    this.userId = userId;
    return this;
  }


  /**
   * User ID (optional)
   *
   * @return userId
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_USER_ID)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public String getUserId()
  {
    return userId;
  }


  // USE_DEFAULTS leaves it to the mapper's inclusion setting whether a null user ID is omitted or
  // written as null.
  @JsonProperty(JSON_PROPERTY_USER_ID)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setUserId(@Nullable String userId)
  {
    this.userId = userId;
  }


  /**
   * Reference (optional)
   *
   * @param reference reference
   * @return this instance, for method chaining
   */
  public ExternalData reference(@Nullable String reference)
  {
    this.reference = reference;
    return this;
  }


  /**
   * Reference (optional)
   *
   * @return reference
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_REFERENCE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public String getReference()
  {
    return reference;
  }


  @JsonProperty(JSON_PROPERTY_REFERENCE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setReference(@Nullable String reference)
  {
    this.reference = reference;
  }


  // The getClass() check means a subclass instance is never equal. Both fields are compared,
  // matching hashCode.
  @Override
  public boolean equals(java.lang.Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }
    ExternalData externalData = (ExternalData)o;
    return Objects.equals(this.userId, externalData.userId)
           && Objects.equals(this.reference, externalData.reference);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(userId, reference);
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExternalData {\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    reference: ").append(toIndentedString(reference)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o)
  {
    if (o == null)
    {
      return "null";
    }
    // Lines after the first get four leading spaces, so "r\ns" becomes "r\n    s".
    return o.toString().replace("\n", "\n    ");
  }

}
