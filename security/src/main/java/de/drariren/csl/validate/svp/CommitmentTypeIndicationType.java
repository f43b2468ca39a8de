/*
 * Carries one CommitmentType value as a required XML element, extending AttributeBaseType. The
 * enum binds by constant name, so the element text is that name. equals compares the commitment
 * together with the inherited signed field, while hashCode uses the commitment alone.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommitmentTypeIndicationType", propOrder = {
    "commitment"
})
public class CommitmentTypeIndicationType
  extends AttributeBaseType
  implements Serializable, Cloneable
{

  @XmlElement(required = true)
  @XmlSchemaType(name = "string")
  protected CommitmentType commitment;

  public CommitmentType getCommitment() {
    return commitment;
  }


  public void setCommitment(CommitmentType value) {
    this.commitment = value;
  }


  @Override
  public CommitmentTypeIndicationType cloneInstance()
  {
    try {
      // The copy refers to the same enum constant, and this method duplicates no other field.
      return (CommitmentTypeIndicationType) super.clone();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }


  @Override
  public Object clone()
  {
    return cloneInstance();
  }


  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    CommitmentTypeIndicationType other = (CommitmentTypeIndicationType)obj;
    // A null commitment here matches only a null commitment in the other object.
    if (!Objects.equals(commitment, other.commitment)) {
      return false;
    }
    if (!Objects.equals(signed, other.signed)) {
      return false;
    }
    return true;
  }


  @Override
  public int hashCode() {
    // Leaves out signed, which equals does check, so equal objects still hash alike; objects
    // differing only in signed collide.
    return Objects.hash(commitment);
  }

  private static final long serialVersionUID = 8013399741667997769L;

}
