package de.drariren.csl.cvs.client.model;

import de.drariren.csl.cvp.xml.DateTimeAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * Java class for CertificateValidationRequestBase complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValidationRequestBase", propOrder = {
    "attachedCertificates",
    "attachedOCSPValues",
    "attachedCRLs",
    "validationDate",
    "correlationID"
})
@XmlSeeAlso({
    // Lists the subtypes so that a JAXB context built for this base type can also bind them,
    // including when they appear through xsi:type.
    CompoundCertificateValidationRequest.class,
    CertificateValidationRequest.class,
    AttributeCertificateValidationRequest.class
})
public class CertificateValidationRequestBase implements Serializable, Cloneable {

  // Every mapped field must stay listed in propOrder, because JAXB rejects the type when one is
  // missing. The listed order is the element order in the XML.
  protected List<ValidationDataWithPOE> attachedCertificates;
  // These lists stay null until a getter or the unmarshaller fills them. With field access, JAXB
  // writes a null list and an empty list the same way: as no elements.
  protected List<ValidationDataWithPOE> attachedOCSPValues;
  protected List<ValidationDataWithPOE> attachedCRLs;
  // The adapter converts between Date and the string form, so type = String.class names the
  // XML-side type. Required only marks the element as mandatory in the schema; the setter still
  // accepts null.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(DateTimeAdapter.class)
  @XmlSchemaType(name = "dateTime")
  protected Date validationDate;
  protected String correlationID;


  // Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
  // fail to deserialize.
  private static final long serialVersionUID = -3670951313440203227L;

  /**
   * Gets the value of the attachedCertificates property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the attachedCertificates property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getAttachedCertificates().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ValidationDataWithPOE }
   * 
   * 
   */
  public List<ValidationDataWithPOE> getAttachedCertificates() {
    // Created on first access, so callers never get null and can add to the returned list
    // directly.
    if (attachedCertificates == null) {
      attachedCertificates = new ArrayList<>();
    }
    return this.attachedCertificates;
  }

  /**
   * Gets the value of the attachedOCSPValues property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the attachedOCSPValues property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getAttachedOCSPValues().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ValidationDataWithPOE }
   * 
   * 
   */
  public List<ValidationDataWithPOE> getAttachedOCSPValues() {
    if (attachedOCSPValues == null) {
      attachedOCSPValues = new ArrayList<>();
    }
    return this.attachedOCSPValues;
  }

  /**
   * Gets the value of the attachedCRLs property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the attachedCRLs property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getAttachedCRLs().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ValidationDataWithPOE }
   * 
   * 
   */
  public List<ValidationDataWithPOE> getAttachedCRLs() {
    if (attachedCRLs == null) {
      attachedCRLs = new ArrayList<>();
    }
    return this.attachedCRLs;
  }

  /**
   * Gets the value of the validationDate property.
   * 
   * @return
   *     possible object is {@link Date }
   */
  public Date getValidationDate() {
    return validationDate;
  }

  /**
   * Sets the value of the validationDate property.
   * 
   * @param value
   *     allowed object is {@link Date }
   */
  public void setValidationDate(Date value) {
    this.validationDate = value;
  }

  /**
   * Gets the value of the correlationID property.
   * 
   * @return
   *     possible object is {@link String }
   */
  public String getCorrelationID() {
    return correlationID;
  }

  /**
   * Sets the value of the correlationID property.
   * 
   * @param value
   *     allowed object is {@link String }
   */
  public void setCorrelationID(String value) {
    this.correlationID = value;
  }

  public CertificateValidationRequestBase cloneInstance() {
    try {
      // Object.clone makes a shallow copy: the lists and the Date are shared with the original.
      // The class implements Cloneable, so the exception is wrapped only to keep the signature
      // unchecked.
      return (CertificateValidationRequestBase) super.clone();
    } catch (Exception ex) {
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
    // Exact class match, so a base instance never equals a subclass instance, even when the
    // inherited fields agree.
    if (getClass() != obj.getClass()) {
      return false;
    }
    CertificateValidationRequestBase other = (CertificateValidationRequestBase) obj;
    if (Objects.equals(attachedCertificates,
        other.attachedCertificates)) {
      if (Objects.equals(attachedOCSPValues,
          other.attachedOCSPValues)) {
        if (Objects.equals(attachedCRLs,
            other.attachedCRLs)) {
          if (Objects.equals(validationDate,
              other.validationDate)) {
            if (Objects.equals(correlationID,
                other.correlationID)) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A list that is still null adds 0 to its term, while an empty list adds 1. So the first
    // getter call on a fresh instance changes the hash code.
    return Objects.hash(attachedCertificates,
                        attachedOCSPValues,
                        attachedCRLs,
                        validationDate,
                        correlationID);
  }
}
