/*
 * Relative page position with boxed Float x and y, written as x then y. Either may be null.
 * Equality and hash code compare both values, so the type can serve as a map key.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

/**
 * Position of the visual representation on the page, relative to the page size (0..1 from the upper left corner).
 */
@JsonPropertyOrder({ VisualParameterRelativeCoordinates.JSON_PROPERTY_X, VisualParameterRelativeCoordinates.JSON_PROPERTY_Y })
public class VisualParameterRelativeCoordinates
{

  public static final String JSON_PROPERTY_X = "x";

  // Boxed, so an absent coordinate stays null instead of becoming 0.
  private Float x;

  public static final String JSON_PROPERTY_Y = "y";

  private Float y;

  @JsonProperty(JSON_PROPERTY_X)
  public Float getX()
  {
    return x;
  }

  @JsonProperty(JSON_PROPERTY_X)
  public void setX(Float x)
  {
    this.x = x;
  }

  @JsonProperty(JSON_PROPERTY_Y)
  public Float getY()
  {
    return y;
  }

  @JsonProperty(JSON_PROPERTY_Y)
  public void setY(Float y)
  {
    this.y = y;
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof VisualParameterRelativeCoordinates))
    {
      return false;
    }
    VisualParameterRelativeCoordinates other = (VisualParameterRelativeCoordinates)o;
    // Objects.equals compares through Float.equals, so NaN equals NaN and 0.0f differs from -0.0f,
    // unlike a primitive == comparison.
    return Objects.equals(x, other.x) && Objects.equals(y, other.y);
  }

  @Override
  public int hashCode()
  {
    // Matches equals and accepts null coordinates; (null, null) hashes without error.
    return Objects.hash(x, y);
  }

  @Override
  public String toString()
  {
    return "class VisualParameterRelativeCoordinates {\n    x: " + x + "\n    y: " + y + "\n}";
  }
}
