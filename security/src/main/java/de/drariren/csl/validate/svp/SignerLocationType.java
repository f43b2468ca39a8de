package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * Java class for SignerLocationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignerLocationType",
  propOrder = {"countryName",
               "localityName",
               "address"})
public class SignerLocationType extends AttributeBaseType implements Serializable, Cloneable
{

  @SuppressWarnings("CheckStyle")
  protected String countryName;
  @SuppressWarnings("CheckStyle")
  protected String localityName;
  // address stays null until getAddress is first called, and it has no setter.
  @SuppressWarnings("CheckStyle")
  protected List<String> address;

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
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setCountryName(String value)
  {
    this.countryName = value;
  }

  /**
   * Gets the value of the localityName property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getLocalityName()
  {
    return localityName;
  }

  /**
   * Sets the value of the localityName property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setLocalityName(String value)
  {
    this.localityName = value;
  }

  /**
   * Gets the value of the address property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
   * not a <CODE>set</CODE> method for the address property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getAddress().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link String }
   * 
   */
  public List<String> getAddress()
  {
    if (address == null)
    {
      // The first call stores an empty list, which moves this field's share of the hash from 0 for
      // null to 1 for an empty list.
      address = new ArrayList<>();
    }
    return this.address;
  }

  /**
   * Creates and returns a shallow copy of this object.
   */
  @Override
  public SignerLocationType cloneInstance()
  {
    try
    {
      return (SignerLocationType)super.clone();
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
    // getClass rather than instanceof: an instance of a subclass never equals a plain
    // SignerLocationType with matching fields.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    final SignerLocationType other = (SignerLocationType)obj;

    if (!Objects.equals(countryName, other.countryName))
    {
      return false;
    }

    if (!Objects.equals(localityName, other.localityName))
    {
      return false;
    }

    // List equality is element by element in order, so the same address lines in another order do
    // not match.
    if (!Objects.equals(address, other.address))
    {
      return false;
    }

    // signed comes from AttributeBaseType. It is compared here, but hashCode leaves it out, so
    // objects differing only in signed share a hash code.
    if (!Objects.equals(signed, other.signed))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(countryName, localityName, address);
  }

  // Changing this value stops instances serialized with the current value from being read back.
  @Serial
  private static final long serialVersionUID = 6103064960161994930L;

}
