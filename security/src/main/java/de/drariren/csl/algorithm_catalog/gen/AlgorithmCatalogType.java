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
 * JAXB binding of the catalog root content. Field access is used, and child elements must appear
 * in propOrder sequence: Publisher, PolicyInformation, then AlgorithmValidity.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmCatalogType", propOrder = { "publisher",
                                                      "policyInformation",
                                                      "algorithmValidity" })
public class AlgorithmCatalogType
  implements Serializable, Cloneable {

  @XmlElement(name = "Publisher", required = true)
  protected PublisherType publisher;

  @XmlElement(name = "PolicyInformation", required = true)
  protected PolicyInformationType policyInformation;

  // A repeated element. The field stays null until unmarshalling or the getter fills it.
  @XmlElement(name = "AlgorithmValidity", required = true)
  protected List<AlgorithmValidityType> algorithmValidity;

  private final static long serialVersionUID = -1959307813897702497L;

  public AlgorithmCatalogType() {

    super();
  }

  /**
   * Gets the value of the publisher property.
   * 
   * @return
   *         possible object is
   *         {@link PublisherType }
   *         
   */
  public PublisherType getPublisher() {

    return publisher;
  }

  /**
   * Sets the value of the publisher property.
   * 
   * @param value
   *          allowed object is
   *          {@link PublisherType }
   *          
   */
  public void setPublisher(PublisherType value) {

    this.publisher = value;
  }

  /**
   * Gets the value of the policyInformation property.
   * 
   * @return
   *         possible object is
   *         {@link PolicyInformationType }
   *         
   */
  public PolicyInformationType getPolicyInformation() {

    return policyInformation;
  }

  /**
   * Sets the value of the policyInformation property.
   * 
   * @param value
   *          allowed object is
   *          {@link PolicyInformationType }
   *          
   */
  public void setPolicyInformation(PolicyInformationType value) {

    this.policyInformation = value;
  }

  /**
   * Gets the value of the algorithmValidity property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the algorithmValidity property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getAlgorithmValidity().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link AlgorithmValidityType }
   * 
   * 
   */
  public List<AlgorithmValidityType> getAlgorithmValidity() {

    // Created lazily, so callers never receive null. An empty catalog yields an empty list.
    if (algorithmValidity == null) {
      algorithmValidity = new ArrayList<AlgorithmValidityType>();
    }
    return this.algorithmValidity;
  }

  // Object.clone makes a shallow copy. The clone shares the publisher, the policy information and
  // the validity list with the original. Cloneable is implemented, so the catch should not be
  // reached.
  public AlgorithmCatalogType cloneInstance() {

    try {
      return (AlgorithmCatalogType)super.clone();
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
    AlgorithmCatalogType other = (AlgorithmCatalogType)obj;
    // Each field is compared null-safely, so a null field equals only a null field.
    if (!Objects.equals(this.publisher, other.publisher)) {
      return false;
    }
    if (!Objects.equals(this.policyInformation, other.policyInformation)) {
      return false;
    }
    if (!Objects.equals(this.algorithmValidity, other.algorithmValidity)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {

    // Uses the raw fields, the same ones that equals compares.
    return Objects.hash(publisher, policyInformation, algorithmValidity);
  }

}
