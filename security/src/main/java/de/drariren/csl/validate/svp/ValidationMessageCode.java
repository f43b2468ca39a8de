/*
 * Carries a message code string and an ordered list of typed parameters, each wrapped in a
 * JAXBElement. The element name (stringParam, dateParam, intParam or doubleParam) tells which kind
 * a parameter is. The getter creates the parameter list on first use, and with no setter it is the
 * only way to fill it. Cloning is shallow, and equality compares the code and the list.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.ValidationMessageCodeExt;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationMessageCode", propOrder = {"messageCode", "stringParamOrDateParamOrIntParam"})
public class ValidationMessageCode implements Serializable, Cloneable, ValidationMessageCodeExt {

  // The schema demands this element, but setMessageCode accepts null without any check.
  @XmlElement(required = true)
  protected String messageCode;

  // All four element names map into this one list, which keeps their XML order, so code must read
  // each JAXBElement's name to tell a string parameter from a date one.
  @XmlElementRefs({@XmlElementRef(name = "stringParam", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false), @XmlElementRef(
      name = "dateParam",
      namespace = "http://www.drariren.de/csl/svp",
      type = JAXBElement.class,
      required = false), @XmlElementRef(name = "intParam", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false), @XmlElementRef(
          name = "doubleParam",
          namespace = "http://www.drariren.de/csl/svp",
          type = JAXBElement.class,
          required = false)})
  protected List<JAXBElement<? extends Serializable>> stringParamOrDateParamOrIntParam;

  private static final long serialVersionUID = -5209431132207370191L;

  @Override
  public String getMessageCode() {
    return messageCode;
  }

  public void setMessageCode(String value) {
    this.messageCode = value;
  }

  @Override
  public List<JAXBElement<? extends Serializable>> getStringParamOrDateParamOrIntParam() {
    // Returns the live list; callers add parameters to it directly.
    if (stringParamOrDateParamOrIntParam == null) {
      stringParamOrDateParamOrIntParam = new ArrayList<>();
    }
    return this.stringParamOrDateParamOrIntParam;
  }

  public ValidationMessageCode cloneInstance() {
    try {
      // The class extends Object directly, so this is Object.clone, and the copy shares the same
      // parameter list instance: adding to one shows in the other. Checked exceptions are rethrown
      // unchecked.
      return (ValidationMessageCode) super.clone();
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
    ValidationMessageCode other = (ValidationMessageCode) obj;
    if (!Objects.equals(messageCode, other.messageCode)) {
      return false;
    }
    // A null list and an empty one differ here, so merely calling the getter can make two
    // otherwise identical codes unequal.
    if (!Objects.equals(stringParamOrDateParamOrIntParam, other.stringParamOrDateParamOrIntParam)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return Objects.hash(messageCode, stringParamOrDateParamOrIntParam);
  }
}
