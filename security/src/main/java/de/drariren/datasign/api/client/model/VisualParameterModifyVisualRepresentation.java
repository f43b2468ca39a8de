/*
 * Holds optional content used to change a visual representation: image bytes, a relative image
 * width and text, each of which may be null. Values come in through Lombok's builder and all-args
 * constructor, through the fluent methods, or through the setters Jackson calls. The getters write
 * the same keys when Jackson produces JSON. VisualParameter embeds this object and folds it into
 * its own equals, hashCode and toString, so changing these methods changes that behaviour too.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nullable;

import java.util.Arrays;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;

@JsonPropertyOrder({VisualParameterModifyVisualRepresentation.JSON_PROPERTY_IMAGE,
                    VisualParameterModifyVisualRepresentation.JSON_PROPERTY_RELATIVE_IMAGE_WIDTH,
                    VisualParameterModifyVisualRepresentation.JSON_PROPERTY_TEXT})
@Builder
@AllArgsConstructor
public class VisualParameterModifyVisualRepresentation
{

  public static final String JSON_PROPERTY_IMAGE = "image";
  @Nullable
  private byte[] image;

  public static final String JSON_PROPERTY_RELATIVE_IMAGE_WIDTH = "relativeImageWidth";
  @Nullable
  private Float relativeImageWidth;

  public static final String JSON_PROPERTY_TEXT = "text";
  @Nullable
  private String text;

  // With the all-args constructor present, Java adds no implicit no-arg constructor, so Jackson
  // needs this explicit one to instantiate the object. All three fields start as null.
  public VisualParameterModifyVisualRepresentation()
  {
  }

  // Stores the caller's array by reference and returns this for chaining.
  public VisualParameterModifyVisualRepresentation image(@Nullable byte[] image)
  {
    
    this.image = image;
    return this;
  }

   /**
   * Get image
   * @return image
  **/
  @JsonProperty(JSON_PROPERTY_IMAGE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public @Nullable byte[] getImage()
  {
    return image;
  }


  @JsonProperty(JSON_PROPERTY_IMAGE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setImage(@Nullable byte[] image)
  {
    this.image = image;
  }


  public VisualParameterModifyVisualRepresentation relativeImageWidth(@Nullable Float relativeImageWidth)
  {
    
    this.relativeImageWidth = relativeImageWidth;
    return this;
  }

   /**
   * Get relativeImageWidth
   * @return relativeImageWidth
  **/
  @JsonProperty(JSON_PROPERTY_RELATIVE_IMAGE_WIDTH)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public @Nullable Float getRelativeImageWidth()
  {
    return relativeImageWidth;
  }


  @JsonProperty(JSON_PROPERTY_RELATIVE_IMAGE_WIDTH)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setRelativeImageWidth(@Nullable Float relativeImageWidth)
  {
    this.relativeImageWidth = relativeImageWidth;
  }


  public VisualParameterModifyVisualRepresentation text(@Nullable String text)
  {
    
    this.text = text;
    return this;
  }

   /**
   * Get text
   * @return text
  **/
  @JsonProperty(JSON_PROPERTY_TEXT)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public @Nullable String getText()
  {
    // Under USE_DEFAULTS the mapper's inclusion rule decides whether a null text is written or
    // left out.
    return text;
  }


  @JsonProperty(JSON_PROPERTY_TEXT)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setText(@Nullable String text)
  {
    this.text = text;
  }

  /**
   * Return true if this VisualParameterModifyVisualRepresentation object is equal to o.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VisualParameterModifyVisualRepresentation visualParameterModifyVisualRepresentation = (VisualParameterModifyVisualRepresentation) o;
    // The image is compared by content. A null image never equals an empty array, and an empty
    // text never equals a null text.
    return Arrays.equals(this.image, visualParameterModifyVisualRepresentation.image) && Objects.equals(
            this.relativeImageWidth,
            visualParameterModifyVisualRepresentation.relativeImageWidth) && Objects.equals(this.text,
                                                                                            visualParameterModifyVisualRepresentation.text);
  }

  @Override
  public int hashCode()
  {
    // Arrays.hashCode returns 0 for null and 1 for an empty array, so those two cases hash
    // differently, just as equals tells them apart.
    return Objects.hash(Arrays.hashCode(image), relativeImageWidth, text);
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VisualParameterModifyVisualRepresentation {\n");
    // Prints the array's type tag and identity hash, not the image bytes.
    sb.append("    image: ").append(toIndentedString(image)).append("\n");
    sb.append("    relativeImageWidth: ").append(toIndentedString(relativeImageWidth)).append("\n");
    sb.append("    text: ").append(toIndentedString(text)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o)
  {
    if (o == null) {
      return "null";
    }
    // Indents continuation lines, so this object's fields line up one level deeper when it is
    // printed inside VisualParameter's toString.
    return o.toString().replace("\n", "\n    ");
  }

}
