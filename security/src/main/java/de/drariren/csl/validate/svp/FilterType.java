package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * This type contains possible filters for an attribute.
 *
 * <p>
 * Java class for FilterType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterType", propOrder =
  { "filterElement" })
public class FilterType
  extends AttributeBaseType
  implements Serializable, Cloneable
{

  // Required by the schema, but null on the Java side until set or unmarshalled.
  @XmlElement(required = true)
  protected String filterElement;


  /**
   * Gets the value of the filterElement property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getFilterElement()
  {
    return filterElement;
  }

  /**
   * Sets the value of the filterElement property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setFilterElement(String value)
  {
    this.filterElement = value;
  }

  @Override
  public FilterType cloneInstance()
  {
    try
    {
      // Returns the concrete type so callers of a copy need no cast.
      return (FilterType)super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    return cloneInstance();
  }

  private static final long serialVersionUID = -4248202399303951160L;


  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }

    if (obj == null)
    {
      return false;
    }

    if (getClass() != obj.getClass())
    {
      return false;
    }

    final FilterType other = (FilterType)obj;
    if (!Objects.equals(filterElement, other.filterElement))
    {
      return false;
    }
    // signed is inherited from AttributeBaseType and takes part in equals.
    if (!Objects.equals(signed, other.signed))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Only filterElement is hashed; signed affects equals but not the hash.
    return Objects.hash(filterElement);
  }

}
