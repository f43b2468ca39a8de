package de.drariren.csl.cvs.client.model;

import de.drariren.csl.validation.policy.ValidationPolicyType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * Java class for PolicyEntry complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyEntry", propOrder = { "id", "policy" })
public class PolicyEntry implements Serializable, Cloneable
{

  protected int id;

  @XmlElement(required = true)
  protected ValidationPolicyType policy;

  // Keep this fixed so instances serialized earlier can still be read after compatible changes.
  private static final long serialVersionUID = 1537775776010796795L;

  /**
   * Gets the value of the id property.
   */
  public int getId()
  {
    return id;
  }

  /**
   * Sets the value of the id property.
   */
  public void setId(int value)
  {
    id = value;
  }

  /**
   * Gets the value of the policy property.
   *
   * @return possible object is {@link ValidationPolicyType }
   */
  public ValidationPolicyType getPolicy()
  {
    return policy;
  }

  /**
   * Sets the value of the policy property.
   *
   * @param value allowed object is {@link ValidationPolicyType }
   */
  public void setPolicy(ValidationPolicyType value)
  {
    policy = value;
  }

  // Object.clone copies the fields, so the copy shares the same policy object. The class is
  // Cloneable, so the catch only turns the checked exception into an unchecked one.
  public PolicyEntry cloneInstance()
  {
    try
    {
      return (PolicyEntry)super.clone();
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
    PolicyEntry other = (PolicyEntry)obj;
    if (id != other.id)
    {
      return false;
    }
    if (!Objects.equals(policy, other.policy))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Hashes the same two fields that equals compares.
    return Objects.hash(id, policy);
  }

}
