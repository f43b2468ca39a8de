package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * Java class for SignerRoleType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignerRoleType", propOrder = {
    "roleDetails"
})
public class SignerRoleType extends AttributeBaseType implements Serializable, Cloneable
{

  // required makes the element mandatory in the schema only. The Java list can still be null or
  // empty until getRoleDetails creates and fills it.
  @SuppressWarnings("CheckStyle")
  @XmlElement(required = true)
  protected List<RoleDetailsType> roleDetails;

  /**
   * Gets the value of the roleDetails property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
   * not a <CODE>set</CODE> method for the roleDetails property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getRoleDetails().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link RoleDetailsType }
   * 
   */
  public List<RoleDetailsType> getRoleDetails()
  {
    if (roleDetails == null)
    {
      // The first call stores an empty list, which changes hashCode from hashing null to hashing
      // an empty list.
      roleDetails = new ArrayList<>();
    }
    return this.roleDetails;
  }

  /**
   * Creates and returns a shallow copy of this object.
   */
  @Override
  public SignerRoleType cloneInstance()
  {
    try
    {
      return (SignerRoleType)super.clone();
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
    final SignerRoleType other = (SignerRoleType)obj;

    if (!Objects.equals(roleDetails, other.roleDetails))
    {
      return false;
    }

    // signed is inherited and compared here but not hashed, so objects that differ only in signed
    // share a hash code.
    if (!Objects.equals(signed, other.signed))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(roleDetails);
  }

  // Changing this value stops instances serialized with the current value from being read back.
  @Serial
  private static final long serialVersionUID = -4907400118535455281L;

}
