/*
 * Wraps one contact-information string as a required XML element, extending AttributeBaseType. The
 * getter and setter store it unchanged, and cloneInstance copies through the superclass clone.
 * Equality uses the string plus the inherited signed field, while the hash uses the string alone.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContactInfoType", propOrder = {
    "contactInfoElement"
})
public class ContactInfoType
  extends AttributeBaseType implements Serializable, Cloneable
{

  @XmlElement(required = true)
  protected String contactInfoElement;

  public String getContactInfoElement() {
    return contactInfoElement;
  }


  public void setContactInfoElement(String value) {
    this.contactInfoElement = value;
  }


  @Override
  public ContactInfoType cloneInstance()
  {
    try {
      // Any exception from the superclass clone is rethrown inside a RuntimeException, so callers
      // see no checked exception.
      return (ContactInfoType) super.clone();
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
    ContactInfoType other = (ContactInfoType)obj;
    // A null value here matches only a null value in the other object.
    if (!Objects.equals(contactInfoElement, other.contactInfoElement)) {
      return false;
    }
    if (!Objects.equals(signed, other.signed)) {
      return false;
    }
    return true;
  }


  @Override
  public int hashCode() {
    // Objects.hash on one value gives 31 plus that value's hash, or 31 when it is null; signed is
    // left out, which still keeps equal objects hashing alike.
    return Objects.hash(contactInfoElement);
  }

  private static final long serialVersionUID = 8802329946476414960L;

}
