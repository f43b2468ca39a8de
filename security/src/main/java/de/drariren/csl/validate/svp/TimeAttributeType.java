/*
 * Holds one required dateTime element, time, on top of the attributes it inherits from
 * AttributeBaseType, and is bound to XML through JAXB field access. Equality and hashing are
 * defined by value, and cloning returns a new instance typed as this class.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * <p>
 * Java-Klasse für TimeAttributeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeAttributeType", propOrder =
{
  "time"
})
public class TimeAttributeType
  extends AttributeBaseType
  implements Serializable, Cloneable
{

  // Read and written as text through Adapter1, so the Date is converted when XML is bound.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date time;
  private static final long serialVersionUID = 5900140248727923591L;

  /**
   * Gets the value of the time property.
   *
   * @return possible object is {@link Date }
   *
   */
  public Date getTime()
  {
    return time;
  }

  /**
   * Sets the value of the time property.
   *
   * @param value allowed object is {@link Date }
   *
   */
  public void setTime(Date value)
  {
    this.time = value;
  }

  @Override
  public TimeAttributeType cloneInstance()
  {
    try
    {
      return (TimeAttributeType) super.clone();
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
  public boolean equals(final Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    // Requiring the exact same class means an instance of a subclass is never equal to this one.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    TimeAttributeType other = (TimeAttributeType) obj;
    if (!Objects.equals(time, other.time))
    {
      return false;
    }
    // signed is declared in AttributeBaseType.
    if (!Objects.equals(signed, other.signed))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Only time is hashed. Objects that are equal always share the same time, so leaving signed
    // out keeps the hash contract.
    return Objects.hash(time);
  }
}
