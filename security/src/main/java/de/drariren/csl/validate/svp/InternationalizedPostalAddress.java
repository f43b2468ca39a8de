package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * Postal address including a language reference.
 *
 * <p>
 * Java class for InternationalizedPostalAddress complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InternationalizedPostalAddress", propOrder =
  { "lang", "streetAddress", "locality", "stateOrProvince", "postalCode",
    "countryName" })
public class InternationalizedPostalAddress
  implements Serializable, Cloneable, de.drariren.csl.uom.InternationalizedPostalAddress
{

  // Only lang is required by the schema; the other address parts may be absent and then stay null.
  @XmlElement(required = true)
  protected String lang;

  // Field order follows propOrder, which fixes the order of the elements in XML.
  protected String streetAddress;

  protected String locality;

  protected String stateOrProvince;

  protected String postalCode;

  protected String countryName;


  /**
   * Gets the value of the lang property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getLang()
  {
    return lang;
  }

  /**
   * Sets the value of the lang property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setLang(String value)
  {
    this.lang = value;
  }

  /**
   * Gets the value of the streetAddress property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getStreetAddress()
  {
    return streetAddress;
  }

  /**
   * Sets the value of the streetAddress property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setStreetAddress(String value)
  {
    this.streetAddress = value;
  }

  /**
   * Gets the value of the locality property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getLocality()
  {
    return locality;
  }

  /**
   * Sets the value of the locality property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setLocality(String value)
  {
    this.locality = value;
  }

  /**
   * Gets the value of the stateOrProvince property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getStateOrProvince()
  {
    return stateOrProvince;
  }

  /**
   * Sets the value of the stateOrProvince property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setStateOrProvince(String value)
  {
    this.stateOrProvince = value;
  }

  /**
   * Gets the value of the postalCode property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getPostalCode()
  {
    return postalCode;
  }

  /**
   * Sets the value of the postalCode property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setPostalCode(String value)
  {
    this.postalCode = value;
  }

  /**
   * Gets the value of the countryName property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getCountryName()
  {
    return countryName;
  }

  /**
   * Sets the value of the countryName property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setCountryName(String value)
  {
    this.countryName = value;
  }

  public InternationalizedPostalAddress cloneInstance()
  {
    try
    {
      // Object.clone copies the field references; all fields are immutable Strings, so changes to
      // the copy cannot reach the original.
      return (InternationalizedPostalAddress)super.clone();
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

  // Fixed so that instances serialized earlier can still be deserialized.
  private static final long serialVersionUID = -8649206651640753997L;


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

    // The exact runtime class must match, so an instance of a subclass never equals an instance of
    // this class.
    if (getClass() != obj.getClass())
    {
      return false;
    }

    final InternationalizedPostalAddress other = (InternationalizedPostalAddress)obj;
    if (!Objects.equals(lang, other.lang))
    {
      return false;
    }
    if (!Objects.equals(streetAddress, other.streetAddress))
    {
      return false;
    }
    if (!Objects.equals(locality, other.locality))
    {
      return false;
    }
    if (!Objects.equals(stateOrProvince, other.stateOrProvince))
    {
      return false;
    }
    if (!Objects.equals(postalCode, other.postalCode))
    {
      return false;
    }
    if (!Objects.equals(countryName, other.countryName))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Hashes the same six fields that equals compares, in declaration order.
    return Objects.hash(lang, streetAddress, locality, stateOrProvince, postalCode, countryName);
  }

}
