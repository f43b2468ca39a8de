package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serial;
import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * Java class for SubFilterType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubFilterType",
  propOrder = {"subFilterElement"})
public class SubFilterType extends AttributeBaseType implements Serializable, Cloneable
{

  // required only makes the element mandatory in the schema. The setter accepts null and does no
  // check.
  @SuppressWarnings("CheckStyle")
  @XmlElement(required = true)
  protected String subFilterElement;

  /**
   * Gets the value of the subFilterElement property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSubFilterElement()
  {
    return subFilterElement;
  }

  /**
   * Sets the value of the subFilterElement property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setSubFilterElement(String value)
  {
    this.subFilterElement = value;
  }

  /**
   * Creates and returns a shallow copy of this object.
   */
  @Override
  public SubFilterType cloneInstance()
  {
    try
    {
      return (SubFilterType)super.clone();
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
    final SubFilterType other = (SubFilterType)obj;

    if (!Objects.equals(subFilterElement, other.subFilterElement))
    {
      return false;
    }

    // signed is inherited from AttributeBaseType. It takes part in equals but not in hashCode.
    if (!Objects.equals(signed, other.signed))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Only subFilterElement is hashed, so instances differing only in signed share a hash code.
    return Objects.hash(subFilterElement);
  }

  // Changing this value stops instances serialized with the current value from being read back.
  @Serial
  private static final long serialVersionUID = -4283538185404859664L;

}
