/*
 * Holds where a visual element goes on a page for JSON exchange: a page number, relative
 * coordinates, a relative width and height, and optionally a nested modification object or raw
 * replacement bytes. Values come in through Lombok's builder and all-args constructor, through the
 * fluent methods that return this for chaining, or through the plain setters that Jackson calls
 * when it reads JSON. Jackson writes JSON from the getters, which carry the same property names.
 * No method here checks or copies what it receives. equals and hashCode compare the byte array by
 * content.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.Arrays;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * Sets the order of keys in the written JSON. The annotations below reuse the same constants, so a
 * renamed key changes the order list and the property names together.
 */
@JsonPropertyOrder({VisualParameter.JSON_PROPERTY_PAGE_NUMBER,
                    VisualParameter.JSON_PROPERTY_RELATIVE_COORDINATES,
                    VisualParameter.JSON_PROPERTY_RELATIVE_WIDTH,
                    VisualParameter.JSON_PROPERTY_RELATIVE_HEIGHT,
                    VisualParameter.JSON_PROPERTY_MODIFY_VISUAL_REPRESENTATION,
                    VisualParameter.JSON_PROPERTY_REPLACE_VISUAL_REPRESENTATION})
@Builder
@AllArgsConstructor
public class VisualParameter
{

  // Each key constant is put on both the getter and the setter, so reading and writing JSON use
  // one spelling.
  public static final String JSON_PROPERTY_PAGE_NUMBER = "pageNumber";
  @Nonnull
  private Integer pageNumber;

  public static final String JSON_PROPERTY_RELATIVE_COORDINATES = "relativeCoordinates";
  @Nonnull
  private VisualParameterRelativeCoordinates relativeCoordinates;

  public static final String JSON_PROPERTY_RELATIVE_WIDTH = "relativeWidth";
  @Nonnull
  private Float relativeWidth;

  public static final String JSON_PROPERTY_RELATIVE_HEIGHT = "relativeHeight";
  @Nonnull
  private Float relativeHeight;

  public static final String JSON_PROPERTY_MODIFY_VISUAL_REPRESENTATION = "modifyVisualRepresentation";
  @Nullable
  private VisualParameterModifyVisualRepresentation modifyVisualRepresentation;

  public static final String JSON_PROPERTY_REPLACE_VISUAL_REPRESENTATION = "replaceVisualRepresentation";
  // The array is held by reference. Jackson writes a byte array as Base64 text by default.
  @Nullable
  private byte[] replaceVisualRepresentation;

  // Declaring @AllArgsConstructor removes Java's implicit no-arg constructor, so Jackson needs
  // this empty one to create the object before it calls the setters. Every field starts as null.
  public VisualParameter()
  {
  }

  // Assigns the value and returns this, so calls chain, as in new
  // VisualParameter().pageNumber(1).relativeWidth(0.5f). Like every setter here, it stores null
  // without complaint.
  public VisualParameter pageNumber(@Nonnull Integer pageNumber)
  {
    
    this.pageNumber = pageNumber;
    return this;
  }

   /**
   * Get pageNumber
   * @return pageNumber
  **/
  @JsonProperty(JSON_PROPERTY_PAGE_NUMBER)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public @Nonnull Integer getPageNumber() {
    // The ALWAYS inclusion on this getter writes the key even when the value is null, as
    // "pageNumber": null. This overrides a mapper-wide rule that skips nulls.
    return pageNumber;
  }


  // Jackson uses this setter, annotated with the same key, to fill the field when reading JSON.
  @JsonProperty(JSON_PROPERTY_PAGE_NUMBER)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setPageNumber(@Nonnull Integer pageNumber) {
    this.pageNumber = pageNumber;
  }


  public VisualParameter relativeCoordinates(@Nonnull VisualParameterRelativeCoordinates relativeCoordinates)
  {
    
    this.relativeCoordinates = relativeCoordinates;
    return this;
  }

   /**
   * Get relativeCoordinates
   * @return relativeCoordinates
  **/
  @JsonProperty(JSON_PROPERTY_RELATIVE_COORDINATES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public @Nonnull VisualParameterRelativeCoordinates getRelativeCoordinates()
  {
    return relativeCoordinates;
  }


  @JsonProperty(JSON_PROPERTY_RELATIVE_COORDINATES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRelativeCoordinates(@Nonnull VisualParameterRelativeCoordinates relativeCoordinates)
  {
    this.relativeCoordinates = relativeCoordinates;
  }


  public VisualParameter relativeWidth(@Nonnull Float relativeWidth)
  {
    
    this.relativeWidth = relativeWidth;
    return this;
  }

   /**
   * Get relativeWidth
   * @return relativeWidth
  **/
  @JsonProperty(JSON_PROPERTY_RELATIVE_WIDTH)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public @Nonnull Float getRelativeWidth() {
    return relativeWidth;
  }


  @JsonProperty(JSON_PROPERTY_RELATIVE_WIDTH)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRelativeWidth(@Nonnull Float relativeWidth) {
    this.relativeWidth = relativeWidth;
  }


  public VisualParameter relativeHeight(@Nonnull Float relativeHeight)
  {
    
    this.relativeHeight = relativeHeight;
    return this;
  }

   /**
   * Get relativeHeight
   * @return relativeHeight
  **/
  @JsonProperty(JSON_PROPERTY_RELATIVE_HEIGHT)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public @Nonnull Float getRelativeHeight() {
    return relativeHeight;
  }


  @JsonProperty(JSON_PROPERTY_RELATIVE_HEIGHT)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRelativeHeight(@Nonnull Float relativeHeight) {
    this.relativeHeight = relativeHeight;
  }


  public VisualParameter modifyVisualRepresentation(@Nullable VisualParameterModifyVisualRepresentation modifyVisualRepresentation)
  {
    
    this.modifyVisualRepresentation = modifyVisualRepresentation;
    return this;
  }

   /**
   * Get modifyVisualRepresentation
   * @return modifyVisualRepresentation
  **/
  @JsonProperty(JSON_PROPERTY_MODIFY_VISUAL_REPRESENTATION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public @Nullable VisualParameterModifyVisualRepresentation getModifyVisualRepresentation()
  {
    // USE_DEFAULTS falls back to the class or mapper inclusion rule. Unlike the four required
    // fields, this key may therefore be left out of the JSON when it is null, depending on how the
    // mapper is configured.
    return modifyVisualRepresentation;
  }


  @JsonProperty(JSON_PROPERTY_MODIFY_VISUAL_REPRESENTATION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setModifyVisualRepresentation(@Nullable VisualParameterModifyVisualRepresentation modifyVisualRepresentation)
  {
    this.modifyVisualRepresentation = modifyVisualRepresentation;
  }


  public VisualParameter replaceVisualRepresentation(@Nullable byte[] replaceVisualRepresentation)
  {
    
    // The caller's array itself is stored, so later writes to it show through the getter, equals
    // and hashCode.
    this.replaceVisualRepresentation = replaceVisualRepresentation;
    return this;
  }

   /**
   * Get replaceVisualRepresentation
   * @return replaceVisualRepresentation
  **/
  @JsonProperty(JSON_PROPERTY_REPLACE_VISUAL_REPRESENTATION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public @Nullable byte[] getReplaceVisualRepresentation()
  {
    return replaceVisualRepresentation;
  }


  @JsonProperty(JSON_PROPERTY_REPLACE_VISUAL_REPRESENTATION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setReplaceVisualRepresentation(@Nullable byte[] replaceVisualRepresentation)
  {
    this.replaceVisualRepresentation = replaceVisualRepresentation;
  }

  /**
   * Return true if this VisualParameter object is equal to o.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    // Matching the exact class, rather than using instanceof, keeps equals symmetric: a subclass
    // instance never equals a plain VisualParameter.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VisualParameter visualParameter = (VisualParameter) o;
    // The Float fields are compared with Float.equals, so two NaN widths count as equal while 0.0f
    // and -0.0f do not. The byte array is compared by content with Arrays.equals.
    return Objects.equals(this.pageNumber, visualParameter.pageNumber) && Objects.equals(
            this.relativeCoordinates,
            visualParameter.relativeCoordinates)
           && Objects.equals(this.relativeWidth, visualParameter.relativeWidth)
           && Objects.equals(this.relativeHeight, visualParameter.relativeHeight)
           && Objects.equals(this.modifyVisualRepresentation, visualParameter.modifyVisualRepresentation)
           && Arrays.equals(this.replaceVisualRepresentation, visualParameter.replaceVisualRepresentation);
  }

  @Override
  public int hashCode()
  {
    // Hashing the array through Arrays.hashCode keeps hashCode in step with the content-based
    // equals. Two distinct arrays holding the same bytes give the same hash, whereas passing the
    // raw array would hash its identity.
    return Objects.hash(pageNumber, relativeCoordinates, relativeWidth, relativeHeight, modifyVisualRepresentation,
                        Arrays.hashCode(replaceVisualRepresentation));
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VisualParameter {\n");
    sb.append("    pageNumber: ").append(toIndentedString(pageNumber)).append("\n");
    sb.append("    relativeCoordinates: ").append(toIndentedString(relativeCoordinates)).append("\n");
    sb.append("    relativeWidth: ").append(toIndentedString(relativeWidth)).append("\n");
    sb.append("    relativeHeight: ").append(toIndentedString(relativeHeight)).append("\n");
    sb.append("    modifyVisualRepresentation: ").append(toIndentedString(modifyVisualRepresentation)).append("\n");
    // An array's toString gives its type tag and identity hash, not its bytes, so this line does
    // not show the image content.
    sb.append("    replaceVisualRepresentation: ")
      .append(toIndentedString(replaceVisualRepresentation))
      .append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o)
  {
    // A null field prints as the word null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents continuation lines of nested output, so "class X {\n    a: 1\n}" becomes "class X
    // {\n        a: 1\n    }" and a nested object's fields sit one level deeper.
    return o.toString().replace("\n", "\n    ");
  }

}
