package de.drariren.csl.validate.svp;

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
 * Java-Klasse für TimeStampValidationDataType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeStampValidationDataType", propOrder =
{
  "validationData"
})
public class TimeStampValidationDataType
  extends AttributeBaseType
  implements Serializable, Cloneable
{

  // Each byte array maps to one base64Binary element. required applies to the element in the
  // schema, not to the list being non-null.
  @XmlElement(required = true)
  protected List<byte[]> validationData;
  private static final long serialVersionUID = 3734682669954761744L;

  /**
   * Gets the value of the validationData property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the
   * validationData property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getValidationData().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link byte[]}
   *
   */
  public List<byte[]> getValidationData()
  {
    // Created on first access, so this getter never returns null, while the field itself can be.
    if (validationData == null)
    {
      validationData = new ArrayList<byte[]>();
    }
    return this.validationData;
  }

  @Override
  public TimeStampValidationDataType cloneInstance()
  {
    try
    {
      // super.clone() would come back here through AttributeBaseType.clone, so the copy is made by
      // its cloneInstance. The copy gets its own list, so adding to it leaves this list unchanged.
      TimeStampValidationDataType copy = (TimeStampValidationDataType) super.cloneInstance();
      if (validationData != null)
      {
        copy.validationData = new ArrayList<byte[]>(validationData);
      }
      return copy;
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
    if (getClass() != obj.getClass())
    {
      return false;
    }
    TimeStampValidationDataType other = (TimeStampValidationDataType) obj;
    if (!sameValidationData(validationData, other.validationData))
    {
      return false;
    }
    if (!Objects.equals(signed, other.signed))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Only validationData feeds the hash. The inherited signed field is compared in equals but not
    // hashed, which the hashing contract allows.
    return Objects.hash(validationDataHash(validationData));
  }

  private static boolean sameValidationData(final List<byte[]> a, final List<byte[]> b)
  {
    return a == null || b == null ? a == b : Arrays.deepEquals(a.toArray(), b.toArray());
  }

  private static int validationDataHash(final List<byte[]> data)
  {
    return Arrays.deepHashCode(data == null ? null : data.toArray());
  }
}
