package de.drariren.csl.algorithm_catalog.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One AlgorithmValidity element. Its evaluations are child elements and the algorithm name is an
 * attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmValidityType", propOrder = {
        "evaluation"
})
public class AlgorithmValidityType
  implements Serializable, Cloneable {

  @XmlElement(name = "Evaluation", required = true)
  protected List<EvaluationType> evaluation;

  // This name is what catalog lookups match against, as with algorithm.getName() in the fallback
  // manager.
  @XmlAttribute(name = "algorithm", required = true)
  protected String algorithm;

  private final static long serialVersionUID = -2606608005160805780L;

  public AlgorithmValidityType() {

    super();
  }

  /**
   * Gets the value of the evaluation property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the evaluation property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getEvaluation().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link EvaluationType }
   * 
   * 
   */
  public List<EvaluationType> getEvaluation() {

    // Created lazily, so callers never receive null. Changes to the returned list change this
    // object directly.
    if (evaluation == null) {
      evaluation = new ArrayList<EvaluationType>();
    }
    return this.evaluation;
  }

  /**
   * Gets the value of the algorithm property.
   * 
   * @return
   *         possible object is
   *         {@link String }
   *         
   */
  public String getAlgorithm() {

    return algorithm;
  }

  /**
   * Sets the value of the algorithm property.
   * 
   * @param value
   *          allowed object is
   *          {@link String }
   *          
   */
  public void setAlgorithm(String value) {

    this.algorithm = value;
  }

  // A shallow copy: the clone shares the evaluation list with the original. Cloneable is
  // implemented, so the catch should not be reached.
  public AlgorithmValidityType cloneInstance() {

    try {
      return (AlgorithmValidityType)super.clone();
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
    AlgorithmValidityType other = (AlgorithmValidityType)obj;
    // Each field is compared null-safely, so a null field equals only a null field.
    if (!Objects.equals(this.evaluation, other.evaluation)) {
      return false;
    }
    if (!Objects.equals(this.algorithm, other.algorithm)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {

    // Uses the raw fields, so a null list and an empty list hash differently.
    return Objects.hash(evaluation, algorithm);
  }

}
