package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.EvaluatedValidatePolicy;
import de.drariren.csl.uom.validate.PolicyEvaluationState;
import de.drariren.csl.uom.validate.PolicyOrigin;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>Java class for EvaluatedValidationPolicyType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EvaluatedValidationPolicyType", propOrder = {"policy", "evaluationState", "policyOrigin"
})
public class EvaluatedValidationPolicyType implements Serializable, Cloneable, EvaluatedValidatePolicy {
    
    private static final long serialVersionUID = 1668169640767161516L;
    @XmlElement(name = "Policy", required = true)
    protected ValidationPolicyType policy;
    // type = String.class together with Adapter9 makes JAXB write the state as element text rather
    // than as a complex type.
    @XmlElement(name = "EvaluationState", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter9.class )
    protected PolicyEvaluationState evaluationState;
    // Same pattern with Adapter10, so the origin travels as plain text in the PolicyOrigin
    // element.
    @XmlElement(name = "PolicyOrigin", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter10.class )
    protected PolicyOrigin policyOrigin;


    /**
     * Gets the value of the policy property.
     *
     * @return
     *     possible object is
     *     {@link ValidationPolicyType }
     *
     */
  @Override
  public ValidationPolicyType getPolicy() {
        return policy;
    }

    /**
     * Sets the value of the policy property.
     *
     * @param value
     *     allowed object is
     *     {@link ValidationPolicyType }
     *
     */
    public void setPolicy(ValidationPolicyType value) {
        this.policy = value;
    }
    
    /**
     * Gets the value of the evaluationState property.
     *
     * @return
     *     possible object is
     *     {@link PolicyEvaluationState }
     *
     */
  public PolicyEvaluationState getEvaluationState() {
        return evaluationState;
    }

    /**
     * Sets the value of the evaluationState property.
     *
     * @param value
     *     allowed object is
     *     {@link PolicyEvaluationState }
     *
     */
    public void setEvaluationState(PolicyEvaluationState value) {
        this.evaluationState = value;
    }

    /**
     * Gets the value of the policyOrigin property.
     *
     * @return
     *     possible object is
     *     {@link PolicyOrigin }
     *
     */
  public PolicyOrigin getPolicyOrigin() {
        return policyOrigin;
    }

    /**
     * Sets the value of the policyOrigin property.
     *
     * @param value
     *     allowed object is
     *     {@link PolicyOrigin }
     *
     */
    public void setPolicyOrigin(PolicyOrigin value) {
        this.policyOrigin = value;
    }

  // This is a shallow copy through Object.clone. The clone refers to the same ValidationPolicyType
  // instance, so changes to that policy show in both objects.
  public EvaluatedValidationPolicyType cloneInstance()
  {
    try
    {
      return (EvaluatedValidationPolicyType) super.clone();
    }
    catch (Exception ex)
    {
      // Not reached while the class implements Cloneable. Wrapping keeps the checked exception out
      // of callers' signatures.
      throw new RuntimeException(ex);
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
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Exact class match, so an instance of a subclass never equals an instance of this class.
    if (getClass() != obj.getClass()) {
      return false;
    }
    EvaluatedValidationPolicyType other = (EvaluatedValidationPolicyType) obj;
    if (!Objects.equals(policy, other.policy)) {
      return false;
    }
    if (!Objects.equals(evaluationState, other.evaluationState)) {
      return false;
    }
    if (!Objects.equals(policyOrigin, other.policyOrigin)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Hashes the same three fields that equals compares. Keep the two in step when adding a field.
    return Objects.hash(policy, evaluationState, policyOrigin);
  }
}
