package de.drariren.csl.cvs.client.model;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * Java class for CompoundCertificateValidationRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompoundCertificateValidationRequest", propOrder = {
    "certEntries",
    "attributeCertificates",
    "policies"
})
public class CompoundCertificateValidationRequest extends CertificateValidationRequestBase implements Serializable, Cloneable {

  // These lists must stay listed in propOrder. In the XML, JAXB writes the inherited request
  // elements first and these after them.
  protected List<CertEntry> certEntries;
  protected List<AttributeCertEntry> attributeCertificates;
  protected List<PolicyEntry> policies;


  // Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
  // fail to deserialize.
  private static final long serialVersionUID = 8150422556273802191L;

  /**
   * Gets the value of the certEntries property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the certEntries property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getCertEntries().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link CertEntry }
   * 
   * 
   */
  public List<CertEntry> getCertEntries() {
    // Created on first access, so callers never get null and can add to the returned list
    // directly.
    if (certEntries == null) {
      certEntries = new ArrayList<>();
    }
    return this.certEntries;
  }

  /**
   * Gets the value of the attributeCertificates property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the attributeCertificates property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getAttributeCertificates().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link AttributeCertEntry }
   * 
   * 
   */
  public List<AttributeCertEntry> getAttributeCertificates() {
    if (attributeCertificates == null) {
      attributeCertificates = new ArrayList<>();
    }
    return this.attributeCertificates;
  }

  /**
   * Gets the value of the policies property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the policies property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getPolicies().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link PolicyEntry }
   * 
   * 
   */
  public List<PolicyEntry> getPolicies() {
    if (policies == null) {
      policies = new ArrayList<>();
    }
    return this.policies;
  }

  // Covariant return type, so callers get the compound request without a cast. clone() goes
  // through this method as well.
  @Override
  public CompoundCertificateValidationRequest cloneInstance() {
    try {
      return (CompoundCertificateValidationRequest) super.clone();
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
    // Exact class match, so this never equals a plain base-class request with the same inherited
    // fields.
    if (getClass() != obj.getClass()) {
      return false;
    }
    CompoundCertificateValidationRequest other = (CompoundCertificateValidationRequest) obj;
    // Compares the three lists declared here first, then the inherited request fields, including
    // validationDate and correlationID.
    if (certEntries == null ? other.certEntries == null :
        certEntries.equals(other.certEntries)) {
      if (attributeCertificates == null ? other.attributeCertificates == null :
          attributeCertificates.equals(other.attributeCertificates)) {
        if (policies == null ? other.policies == null :
            policies.equals(other.policies)) {
          if (attachedCertificates == null ? other.attachedCertificates == null :
              attachedCertificates.equals(other.attachedCertificates)) {
            if (attachedOCSPValues == null ? other.attachedOCSPValues == null :
                attachedOCSPValues.equals(other.attachedOCSPValues)) {
              if (attachedCRLs == null ? other.attachedCRLs == null :
                  attachedCRLs.equals(other.attachedCRLs)) {
                if (validationDate == null ? other.validationDate == null :
                    validationDate.equals(other.validationDate)) {
                  if (correlationID == null ? other.correlationID == null :
                      correlationID.equals(other.correlationID)) {
                    return true;
                  }
                }
              }
            }
          }
        }
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Only the three lists declared here feed the hash. A null list adds 0 to its term and an
    // empty one adds 1, so a getter call changes the result.
    return Objects.hash(certEntries, attributeCertificates, policies);
  }
}
