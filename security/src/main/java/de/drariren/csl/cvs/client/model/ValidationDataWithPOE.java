package de.drariren.csl.cvs.client.model;

import de.drariren.csl.validate.svp.TypedDate;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * Java class for ValidationDataWithPOE complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationDataWithPOE", propOrder = { "value", "poes" })
public class ValidationDataWithPOE implements Serializable, Cloneable
{

  @XmlElement(required = true)
  protected byte[] value;

  protected List<TypedDate> poes;

  private static final long serialVersionUID = -886968050214170001L;

  /**
   * Gets the value of the value property.
   *
   * @return possible object is byte[]
   */
  public byte[] getValue()
  {
    return value;
  }

  /**
   * Sets the value of the value property.
   *
   * @param value allowed object is byte[]
   */
  public void setValue(byte[] value)
  {
    this.value = value;
  }

  /**
   * Gets the value of the poes property.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is
   * why there is not a <CODE>set</CODE> method for the poes property.
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getPoes().add(newItem);
   * </pre>
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link TypedDate }
   *
   */
  public List<TypedDate> getPoes()
  {
    // The list is created on first access, so callers can always add to the result. Until then, a
    // new or unmarshalled object may still hold null here.
    if (poes == null)
    {
      poes = new ArrayList<>();
    }
    return this.poes;
  }

  public ValidationDataWithPOE cloneInstance()
  {
    try
    {
      // The copy shares the same byte array and poes list with the original. Edits made through
      // either object show in both. The class is Cloneable, so the catch only turns the checked
      // exception into an unchecked one.
      return (ValidationDataWithPOE)super.clone();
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
    ValidationDataWithPOE other = (ValidationDataWithPOE)obj;
    if (!Arrays.equals(value, other.value))
    {
      return false;
    }
    if (!Objects.equals(poes, other.poes))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Arrays.hashCode hashes the byte contents, matching the Arrays.equals comparison in equals.
    // Passing the array itself would hash its identity instead. A null value hashes as 0.
    return Objects.hash(Arrays.hashCode(value), poes);
  }

}
