package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * This class does not extend AttributeBaseType, so there is no inherited signed field to compare,
 * and cloneInstance overrides nothing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoleDetailsType", propOrder = { "role", "endorsement" })
public class RoleDetailsType implements Serializable, Cloneable {

  @XmlElement(required = true)
  protected String role;
  @XmlElement(required = true)
  protected String endorsement;

  /**
   * Gets the value of the role property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getRole() {
    return role;
  }

  /**
   * Sets the value of the role property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setRole(String value) {
    this.role = value;
  }

  /**
   * Gets the value of the endorsement property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getEndorsement() {
    return endorsement;
  }

  /**
   * Sets the value of the endorsement property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setEndorsement(String value) {
    this.endorsement = value;
  }

  public RoleDetailsType cloneInstance() {
    try {
      // The superclass is Object, and the class is Cloneable, so this clone succeeds. The copy is
      // shallow, but both fields are immutable Strings.
      return (RoleDetailsType) super.clone();
    }
    catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

  @Override
  public Object clone() {
    return cloneInstance();
  }

  @Override
  public boolean equals(Object anObject) {
    if (this == anObject) {
      return true;
    }

    if (anObject == null) {
      return false;
    }

    if (getClass() != anObject.getClass()) {
      return false;
    }

    RoleDetailsType anotherRoleDetailsType = (RoleDetailsType) anObject;

    if (!Objects.equals(role, anotherRoleDetailsType.role)) {
      return false;
    }

    if (!Objects.equals(endorsement, anotherRoleDetailsType.endorsement)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Both fields feed the hash, matching the two fields compared in equals.
    return Objects.hash(role, endorsement);
  }

  private static final long serialVersionUID = -8031097949382639416L;
}
