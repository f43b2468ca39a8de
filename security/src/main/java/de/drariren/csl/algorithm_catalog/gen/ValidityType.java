package de.drariren.csl.algorithm_catalog.gen;

import de.drariren.csl.algorithm_catalog.impl.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * One Validity element. Start and End are optional child elements, and usages and
 * withoutExpirationDate are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidityType", propOrder = { "start",
                                              "end" })
public class ValidityType
  implements Serializable, Cloneable {

  // XML holds the date as a dateTime string. DateAdapter converts it to and from Date in both
  // directions.
  @XmlSchemaType(name = "dateTime")
  @XmlJavaTypeAdapter(DateAdapter.class)
  @XmlElement(name = "Start", type = String.class)
  protected Date start;

  @XmlSchemaType(name = "dateTime")
  @XmlJavaTypeAdapter(DateAdapter.class)
  @XmlElement(name = "End", type = String.class)
  protected Date end;

  // A List bound to an attribute is written as one whitespace-separated value. For example, two
  // usages appear as two tokens in a single attribute.
  @XmlAttribute(name = "usages", required = true)
  protected List<UsageType> usages;

  // A Boolean rather than boolean, so an absent attribute stays null and is not written back.
  @XmlAttribute(name = "withoutExpirationDate")
  protected Boolean withoutExpirationDate;

  private final static long serialVersionUID = 2081596849316165837L;

  public ValidityType() {

    super();
  }

  /**
   * Gets the value of the start property.
   * 
   * @return
   *         possible object is
   *         {@link Date }
   *         
   */
  public Date getStart() {

    return start;
  }

  /**
   * Sets the value of the start property.
   * 
   * @param value
   *          allowed object is
   *          {@link Date }
   *          
   */
  public void setStart(Date value) {

    this.start = value;
  }

  /**
   * Gets the value of the end property.
   * 
   * @return
   *         possible object is
   *         {@link Date }
   *         
   */
  public Date getEnd() {

    return end;
  }

  /**
   * Sets the value of the end property.
   * 
   * @param value
   *          allowed object is
   *          {@link Date }
   *          
   */
  public void setEnd(Date value) {

    this.end = value;
  }

  /**
   * Gets the value of the usages property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the usages property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getUsages().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link UsageType }
   * 
   * 
   */
  public List<UsageType> getUsages() {

    // Created lazily, so callers never receive null. The returned list is live, not a copy.
    if (usages == null) {
      usages = new ArrayList<UsageType>();
    }
    return this.usages;
  }

  /**
   * Gets the value of the withoutExpirationDate property.
   * 
   */
  public boolean isWithoutExpirationDate() {

    // An absent attribute reads as false. Only an explicit true marks the validity as having no
    // expiration date.
    if (withoutExpirationDate == null) {
      return false;
    }
    else {
      return withoutExpirationDate;
    }
  }

  /**
   * Sets the value of the withoutExpirationDate property.
   * 
   */
  public void setWithoutExpirationDate(Boolean value) {

    // Passing null removes the attribute on marshalling. The getter then reports false.
    this.withoutExpirationDate = value;
  }

  // A shallow copy: the clone shares the Date objects and the usages list with the original.
  // Mutating a Date in the clone changes the original too. Cloneable is implemented, so the catch
  // should not be reached.
  public ValidityType cloneInstance() {

    try {
      return (ValidityType)super.clone();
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
    ValidityType other = (ValidityType)obj;
    if (!Objects.equals(this.start, other.start)) {
      return false;
    }
    if (!Objects.equals(this.end, other.end)) {
      return false;
    }
    if (!Objects.equals(this.usages, other.usages)) {
      return false;
    }
    // This compares the Boolean field itself, not the getter. Here null and FALSE are different
    // values, although both read as false.
    if (!Objects.equals(this.withoutExpirationDate, other.withoutExpirationDate)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {

    // Uses the raw fields, including a null withoutExpirationDate.
    return Objects.hash(start, end, usages, withoutExpirationDate);
  }

}
