package de.drariren.csl.validate.svp;

import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * Wrapper for a policy together witch its identifier.
 *
 * <p>
 * Java class for EvaluatedPolicyEntry complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EvaluatedPolicyEntry", propOrder =
  { "id", "policy" })
public class EvaluatedPolicyEntry
  implements Serializable, Cloneable
{

  // A primitive, so it is 0 when never set and is always compared in equals.
  protected int id;

  // Required by the schema, but null on the Java side until set or unmarshalled.
  @XmlElement(required = true)
  protected EvaluatedValidationPolicyType policy;


  /**
   * Gets the value of the id property.
   *
   */
  public int getId()
  {
    return id;
  }

  /**
   * Sets the value of the id property.
   *
   */
  public void setId(int value)
  {
    this.id = value;
  }

  /**
   * Gets the value of the policy property.
   *
   * @return possible object is {@link EvaluatedValidationPolicyType }
   *
   */
  public EvaluatedValidationPolicyType getPolicy()
  {
    return policy;
  }

  /**
   * Sets the value of the policy property.
   *
   * @param value allowed object is {@link EvaluatedValidationPolicyType }
   *
   */
  public void setPolicy(EvaluatedValidationPolicyType value)
  {
    this.policy = value;
  }

  public EvaluatedPolicyEntry cloneInstance()
  {
    try
    {
      // Object.clone copies only the field references, so the copy shares the same policy object
      // with the original.
      return (EvaluatedPolicyEntry)super.clone();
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
  private static final long serialVersionUID = -2758782690285406602L;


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

    final EvaluatedPolicyEntry other = (EvaluatedPolicyEntry)obj;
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
    // id is boxed to an Integer for hashing, so an unset id hashes like an explicit 0.
    return Objects.hash(id, policy);
  }

}
