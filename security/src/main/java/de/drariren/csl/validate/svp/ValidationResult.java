/*
 * Models one validation outcome as a required major result, an optional minor result and an
 * ordered list of message codes, which JAXB binds to XML in the order major, minor, messages. The
 * messages list is created lazily by its getter, and equals and hashCode use the same three
 * fields, so objects that are equal always share a hash code.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * XmlSeeAlso registers CertificateQualityResult and SignatureQualityResult with the JAXB context,
 * so those subclasses can be read and written wherever a ValidationResult is expected.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationResult", propOrder = {"major", "minor", "messages"})
@XmlSeeAlso({CertificateQualityResult.class, SignatureQualityResult.class})
public class ValidationResult implements Serializable, Cloneable, de.drariren.csl.uom.validate.commons.ValidationResult {

  // The major field is required and appears in XML as a string, converted through Adapter3.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter3.class)
  protected MajorTotalResult major;

  // The minor field is optional and appears in XML as a string, converted through Adapter5.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter5.class)
  protected MinorResult minor;

  protected List<ValidationMessageCode> messages;

  private static final long serialVersionUID = 2078164450022892780L;

  @Override
  public MajorTotalResult getMajor() {
    return major;
  }

  public void setMajor(MajorTotalResult value) {
    this.major = value;
  }

  @Override
  public MinorResult getMinor() {
    return minor;
  }

  public void setMinor(MinorResult value) {
    this.minor = value;
  }

  @Override
  public List<ValidationMessageCode> getMessages() {
    if (messages == null) {
      messages = new ArrayList<>();
    }
    return this.messages;
  }

  public ValidationResult cloneInstance() {
    // The class implements Cloneable, so Object.clone does not throw CloneNotSupportedException
    // here; the catch satisfies the checked exception.
    try {
      // The superclass is Object, so this is a shallow copy. The clone shares the messages list
      // with the original.
      return (ValidationResult) super.clone();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone() {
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
    ValidationResult other = (ValidationResult) obj;
    if (!Objects.equals(major, other.major)) {
      return false;
    }
    if (!Objects.equals(minor, other.minor)) {
      return false;
    }
    // A null messages list and an empty one are unequal, so an object whose getMessages was called
    // once differs from an otherwise identical object that never called it.
    if (!Objects.equals(messages, other.messages)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash separates that case as well, since Objects.hash uses 0 for a null list and 1 for an
    // empty ArrayList.
    return Objects.hash(major, minor, messages);
  }

}
