package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class contains a list of integers.
 *
 * <p>
 * Java class for IntegerListType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntegerListType", propOrder =
  { "integerList" })
public class IntegerListType
  extends AttributeBaseType
  implements Serializable, Cloneable
{

  // BigInteger has no fixed range, so values beyond the range of long are kept exactly.
  @XmlElement(required = true)
  protected List<BigInteger> integerList;


  /**
   * Gets the value of the integerList property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the integerList property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getIntegerList().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link BigInteger }
   *
   *
   */
  public List<BigInteger> getIntegerList()
  {
    // Created on first access so the getter never returns null and values can be added through the
    // returned list.
    if (integerList == null)
    {
      integerList = new ArrayList<BigInteger>();
    }
    return this.integerList;
  }

  @Override
  public IntegerListType cloneInstance()
  {
    try
    {
      // Returns the concrete type so callers of a copy need no cast.
      return (IntegerListType)super.clone();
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

  private static final long serialVersionUID = -974885652606433061L;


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

    final IntegerListType other = (IntegerListType)obj;
    if (!Objects.equals(integerList, other.integerList))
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
    // Only the list is hashed; signed affects equals but not the hash.
    return Objects.hash(integerList);
  }

}
