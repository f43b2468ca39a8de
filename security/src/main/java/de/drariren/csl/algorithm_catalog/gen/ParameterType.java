package de.drariren.csl.algorithm_catalog.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * One Parameter element. Min and Max are optional child elements, and name is a required
 * attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParameterType", propOrder = { "min",
                                               "max" })
public class ParameterType
  implements Serializable, Cloneable {

  // An Integer rather than int, so an absent Min stays null instead of becoming 0.
  @XmlElement(name = "Min")
  protected Integer min;

  // An Integer rather than int, so an absent Max stays null instead of becoming 0.
  @XmlElement(name = "Max")
  protected Integer max;

  @XmlAttribute(name = "name", required = true)
  protected String name;

  private final static long serialVersionUID = 6590641216463236009L;

  public ParameterType() {

    super();
  }

  /**
   * Gets the value of the min property.
   * 
   * @return
   *         possible object is
   *         {@link Integer }
   *         
   */
  public Integer getMin() {

    return min;
  }

  /**
   * Sets the value of the min property.
   * 
   * @param value
   *          allowed object is
   *          {@link Integer }
   *          
   */
  public void setMin(Integer value) {

    this.min = value;
  }

  /**
   * Gets the value of the max property.
   * 
   * @return
   *         possible object is
   *         {@link Integer }
   *         
   */
  public Integer getMax() {

    return max;
  }

  /**
   * Sets the value of the max property.
   * 
   * @param value
   *          allowed object is
   *          {@link Integer }
   *          
   */
  public void setMax(Integer value) {

    this.max = value;
  }

  /**
   * Gets the value of the name property.
   * 
   * @return
   *         possible object is
   *         {@link String }
   *         
   */
  public String getName() {

    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value
   *          allowed object is
   *          {@link String }
   *          
   */
  public void setName(String value) {

    this.name = value;
  }

  // A shallow copy through Object.clone. Cloneable is implemented, so the catch should not be
  // reached.
  public ParameterType cloneInstance() {

    try {
      return (ParameterType)super.clone();
    }
    catch (Exception ex) {
      throw new RuntimeException(ex);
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
    ParameterType other = (ParameterType)obj;
    // Min, max and name are each compared, treating two nulls as equal.
    if (!Objects.equals(this.min, other.min)) {
      return false;
    }
    if (!Objects.equals(this.max, other.max)) {
      return false;
    }
    if (!Objects.equals(this.name, other.name)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {

    // Uses the same three fields as equals.
    return Objects.hash(min, max, name);
  }

}
