package de.drariren.csl.algorithm_catalog.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One Evaluation element. Optional Parameter elements come first, then the required Validity
 * elements, as in propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EvaluationType", propOrder = {
        "parameter",
        "validity"
})
public class EvaluationType
  implements Serializable, Cloneable {

  // Not required by the schema. When no Parameter element is present the field stays null, and the
  // getter turns that into an empty list.
  @XmlElement(name = "Parameter")
  protected List<ParameterType> parameter;

  @XmlElement(name = "Validity", required = true)
  protected List<ValidityType> validity;

  private final static long serialVersionUID = 2921075040840941202L;

  public EvaluationType() {

    super();
  }

  /**
   * Gets the value of the parameter property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the parameter property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getParameter().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ParameterType }
   * 
   * 
   */
  public List<ParameterType> getParameter() {

    // Created lazily, so callers never receive null. The returned list is live, not a copy.
    if (parameter == null) {
      parameter = new ArrayList<ParameterType>();
    }
    return this.parameter;
  }

  /**
   * Gets the value of the validity property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the validity property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getValidity().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ValidityType }
   * 
   * 
   */
  public List<ValidityType> getValidity() {

    // Created lazily, so callers never receive null. The returned list is live, not a copy.
    if (validity == null) {
      validity = new ArrayList<ValidityType>();
    }
    return this.validity;
  }

  // A shallow copy: the clone shares the parameter and validity lists with the original. Cloneable
  // is implemented, so the catch should not be reached.
  public EvaluationType cloneInstance() {

    try {
      return (EvaluationType)super.clone();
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
    EvaluationType other = (EvaluationType)obj;
    // Each list is compared null-safely, so a null list equals only a null list.
    if (!Objects.equals(this.parameter, other.parameter)) {
      return false;
    }
    if (!Objects.equals(this.validity, other.validity)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {

    // Uses the raw fields, so a null list and an empty list hash differently.
    return Objects.hash(parameter, validity);
  }

}
