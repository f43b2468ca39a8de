package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Field access makes JAXB read and write the fields directly, bypassing the getters. The propOrder
 * entries are Java field names and fix the order of the child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RenewedDigestsV2Type", propOrder = { "canonicalizationMethod", "digestMethod", "recomputedDigestValue" })
public class RenewedDigestsV2Type extends AttributeBaseType implements Serializable, Cloneable {

  @XmlSchemaType(name = "anyURI")
  protected String canonicalizationMethod;
  @XmlElement(required = true)
  protected DigestAlgorithm digestMethod;
  @XmlElement(required = true)
  protected List<RecomputedDigestValueV2Type> recomputedDigestValue;

  /**
   * Gets the value of the canonicalizationMethod property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getCanonicalizationMethod() {
    return canonicalizationMethod;
  }

  /**
   * Sets the value of the canonicalizationMethod property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setCanonicalizationMethod(String value) {
    this.canonicalizationMethod = value;
  }

  /**
   * Gets the value of the digestMethod property.
   * 
   * @return
   *     possible object is
   *     {@link DigestAlgorithm }
   *     
   */
  public DigestAlgorithm getDigestMethod() {
    return digestMethod;
  }

  /**
   * Sets the value of the digestMethod property.
   * 
   * @param value
   *     allowed object is
   *     {@link DigestAlgorithm }
   *     
   */
  public void setDigestMethod(DigestAlgorithm value) {
    this.digestMethod = value;
  }

  /**
   * Gets the value of the recomputedDigestValue property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the recomputedDigestValue property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getRecomputedDigestValue().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link RecomputedDigestValueV2Type }
   * 
   * 
   */
  public List<RecomputedDigestValueV2Type> getRecomputedDigestValue() {
    // The list is created on first access. A new instance, or one unmarshalled without such
    // elements, keeps a null field until this getter is called.
    if (recomputedDigestValue == null) {
      recomputedDigestValue = new ArrayList<RecomputedDigestValueV2Type>();
    }
    return this.recomputedDigestValue;
  }

  @Override
  public RenewedDigestsV2Type cloneInstance() {
    try {
      return (RenewedDigestsV2Type) super.clone();
    }
    catch (Exception exception) {
      // Any failure from the superclass clone, including a failed cast, is rethrown unchecked with
      // the original as cause. This lets clone() declare no checked exception.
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

    // Using getClass() instead of instanceof means an instance of a subclass never equals an
    // instance of this class.
    if (getClass() != anObject.getClass()) {
      return false;
    }

    RenewedDigestsV2Type anotherRenewedDigestsV2Type = (RenewedDigestsV2Type)anObject;

    if (!Objects.equals(canonicalizationMethod, anotherRenewedDigestsV2Type.canonicalizationMethod)) {
      return false;
    }

    if (!Objects.equals(digestMethod, anotherRenewedDigestsV2Type.digestMethod)) {
      return false;
    }

    if (!Objects.equals(recomputedDigestValue, anotherRenewedDigestsV2Type.recomputedDigestValue)) {
      return false;
    }

    if (!Objects.equals(signed, anotherRenewedDigestsV2Type.signed)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Only the three fields declared here feed the hash. The inherited signed field is compared in
    // equals but is not part of the hash.
    return Objects.hash(canonicalizationMethod, digestMethod, recomputedDigestValue);
  }

  private static final long serialVersionUID = -7229756484689872637L;
}
