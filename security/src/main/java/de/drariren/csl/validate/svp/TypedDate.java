package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.DateType;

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
 * Java-Klasse für TypedDate complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TypedDate", propOrder =
{
  "date",
  "type"
})
public class TypedDate
  implements Serializable, Cloneable, de.drariren.csl.uom.TypedDate
{

  // Both elements are required in the mapping. The date is exchanged as a dateTime string through
  // Adapter1.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date date;
  // DateType appears in XML as a string and is converted to and from that form by Adapter6.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter6.class)
  protected DateType type;
  // Changing this value stops previously serialized instances from deserializing.
  private static final long serialVersionUID = -3517189080951664557L;

  /**
   * Gets the value of the date property.
   *
   * @return possible object is {@link Date }
   *
   */
  public Date getDate()
  {
    return date;
  }

  /**
   * Sets the value of the date property.
   *
   * @param value allowed object is {@link Date }
   *
   */
  public void setDate(Date value)
  {
    this.date = value;
  }

  /**
   * Gets the value of the type property.
   *
   * @return possible object is {@link DateType }
   *
   */
  public DateType getType()
  {
    return type;
  }

  /**
   * Sets the value of the type property.
   *
   * @param value allowed object is {@link DateType }
   *
   */
  public void setType(DateType value)
  {
    this.type = value;
  }

  public TypedDate cloneInstance()
  {
    try
    {
      // Object.clone copies fields shallowly, so the clone shares the same Date instance. Mutating
      // it through one object changes the other.
      return (TypedDate) super.clone();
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
    // Exact class match, so subclass instances never equal a TypedDate.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    TypedDate other = (TypedDate) obj;
    if (!Objects.equals(date, other.date))
    {
      return false;
    }
    if (!Objects.equals(type, other.type))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // The hash covers both fields that equals compares.
    return Objects.hash(date, type);
  }
}
