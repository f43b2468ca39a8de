package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

/**
 * I contain data needed to generate signatures.
 */
@JsonPropertyOrder({ ToBeSigned.JSON_PROPERTY_ID, ToBeSigned.JSON_PROPERTY_TO_BE_SIGNED_DATA,
  ToBeSigned.JSON_PROPERTY_ORIGINS_FROM })
@lombok.Builder
@lombok.AllArgsConstructor
public class ToBeSigned
{

  public static final String JSON_PROPERTY_ID = "id";

  @Nonnull
  private UUID id;

  public static final String JSON_PROPERTY_TO_BE_SIGNED_DATA = "toBeSignedData";

  @Nonnull
  private byte[] toBeSignedData;

  public static final String JSON_PROPERTY_ORIGINS_FROM = "originsFrom";

  @Nullable
  private String originsFrom;


  // Declared explicitly because @AllArgsConstructor removes the implicit no-argument constructor,
  // which Jackson needs before it calls the setters. Every field starts null here, including the
  // @Nonnull ones.
  public ToBeSigned()
  {
  }

  /**
   * Globally unique ID.
   * 
   * @param id ToBeSigned's id
   * @return ToBeSigned object
   */
  public ToBeSigned id(@Nonnull UUID id)
  {

    this.id = id;
    return this;
  }

  /**
   * Globally unique ID.
   * 
   * @return id
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public UUID getId()
  {
    return id;
  }


  // Include.ALWAYS writes the id even when it is null, so an unset id appears as "id": null rather
  // than being left out.
  @JsonProperty(JSON_PROPERTY_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setId(@Nonnull UUID id)
  {
    this.id = id;
  }


  /**
   * Binary data to be signed.
   * 
   * @param toBeSignedData ToBeSigned's data
   * @return ToBeSigned object
   */
  public ToBeSigned toBeSignedData(@Nonnull byte[] toBeSignedData)
  {

    // The array is stored by reference, not copied, so later changes by the caller also change the
    // data held here and returned by the getter.
    this.toBeSignedData = toBeSignedData;
    return this;
  }

  /**
   * Binary data to be signed.
   * 
   * @return toBeSignedData
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_TO_BE_SIGNED_DATA)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public byte[] getToBeSignedData()
  {
    return toBeSignedData;
  }


  @JsonProperty(JSON_PROPERTY_TO_BE_SIGNED_DATA)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setToBeSignedData(@Nonnull byte[] toBeSignedData)
  {
    this.toBeSignedData = toBeSignedData;
  }


  /**
   * Optionally provides information about invoking entity.
   * 
   * @param originsFrom ToBeSigned's origins
   * @return ToBeSigned object
   */
  public ToBeSigned originsFrom(@Nullable String originsFrom)
  {

    this.originsFrom = originsFrom;
    return this;
  }

  /**
   * Optionally provides information about invoking entity.
   * 
   * @return originsFrom
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_ORIGINS_FROM)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public String getOriginsFrom()
  {
    return originsFrom;
  }


  // USE_DEFAULTS leaves inclusion to the mapper's default, so a null originsFrom may be left out
  // of the JSON, while a null id is always written.
  @JsonProperty(JSON_PROPERTY_ORIGINS_FROM)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setOriginsFrom(@Nullable String originsFrom)
  {
    this.originsFrom = originsFrom;
  }


  /**
   * Return true if this ToBeSigned object is equal to o.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }
    ToBeSigned toBeSigned = (ToBeSigned)o;
    // Arrays.equals compares the bytes. Plain equals on arrays would only match the very same
    // instance.
    return Objects.equals(this.id, toBeSigned.id)
      && Arrays.equals(this.toBeSignedData,
        toBeSigned.toBeSignedData)
      && Objects.equals(this.originsFrom, toBeSigned.originsFrom);
  }

  @Override
  public int hashCode()
  {
    // Arrays.hashCode keeps the hash consistent with the content-based equals above.
    return Objects.hash(id, Arrays.hashCode(toBeSignedData), originsFrom);
  }

  @Override
  public String toString()
  {

    StringBuilder sb = new StringBuilder();
    sb.append("class ToBeSigned {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    // An array's toString gives its type and identity hash, not its bytes, so the data itself
    // never appears in this output.
    sb.append("    toBeSignedData: ")
      .append(toIndentedString(toBeSignedData))
      .append("\n");
    sb.append("    originsFrom: ").append(toIndentedString(originsFrom)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o)
  {
    if (o == null)
    {
      return "null";
    }
    // For example, "a\nb" becomes "a\n    b", so the inner lines of a nested value stay under
    // their field.
    return o.toString().replace("\n", "\n    ");
  }

}
