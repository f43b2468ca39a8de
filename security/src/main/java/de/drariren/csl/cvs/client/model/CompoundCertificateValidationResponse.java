package de.drariren.csl.cvs.client.model;

import de.drariren.csl.validate.svp.EvaluatedPolicyEntry;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * Java class for CompoundCertificateValidationResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompoundCertificateValidationResponse", propOrder = {
    "validationResults",
    "attributeCertificateValidationResults",
    "policies"
})
public class CompoundCertificateValidationResponse extends CertificateValidationResponseBase implements Serializable, Cloneable {

  // These lists must stay listed in propOrder. In the XML, JAXB writes the inherited response
  // elements first and these after them.
  protected List<ResponseEntry> validationResults;
  // Holds the same entry type as validationResults; only the element name tells the two apart.
  protected List<ResponseEntry> attributeCertificateValidationResults;
  protected List<EvaluatedPolicyEntry> policies;


  // Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
  // fail to deserialize.
  private static final long serialVersionUID = -7612548029296527826L;

  /**
   * Gets the value of the validationResults property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the validationResults property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getValidationResults().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ResponseEntry }
   * 
   * 
   */
  public List<ResponseEntry> getValidationResults() {
    // Created on first access, so callers never get null and can add to the returned list
    // directly.
    if (validationResults == null) {
      validationResults = new ArrayList<>();
    }
    return this.validationResults;
  }

  /**
   * Gets the value of the attributeCertificateValidationResults property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the attributeCertificateValidationResults property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getAttributeCertificateValidationResults().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ResponseEntry }
   * 
   * 
   */
  public List<ResponseEntry> getAttributeCertificateValidationResults() {
    if (attributeCertificateValidationResults == null) {
      attributeCertificateValidationResults = new ArrayList<>();
    }
    return this.attributeCertificateValidationResults;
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
   * {@link EvaluatedPolicyEntry }
   * 
   * 
   */
  public List<EvaluatedPolicyEntry> getPolicies() {
    if (policies == null) {
      policies = new ArrayList<>();
    }
    return this.policies;
  }

  // Covariant return type, so callers get the compound response without a cast. clone() goes
  // through this method as well.
  @Override
  public CompoundCertificateValidationResponse cloneInstance() {
    try {
      return (CompoundCertificateValidationResponse) super.clone();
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
    // Exact class match, so this never equals a plain base-class response with the same inherited
    // fields.
    if (getClass() != obj.getClass()) {
      return false;
    }
    CompoundCertificateValidationResponse other = (CompoundCertificateValidationResponse) obj;
    // Compares the three lists declared here first, then every inherited field, with success
    // compared by value.
    if (Objects.equals(validationResults, other.validationResults)) {
      if (Objects.equals(attributeCertificateValidationResults, other.attributeCertificateValidationResults)) {
        if (Objects.equals(policies, other.policies)) {
          if (Objects.equals(signature, other.signature)) {
            if (success == other.success) {
              if (Objects.equals(serviceBuildInformation, other.serviceBuildInformation)) {
                if (Objects.equals(forwardedCVSSignatureValidationResult, other.forwardedCVSSignatureValidationResult)) {
                  if (Objects.equals(cvsSignatureValidationResult, other.cvsSignatureValidationResult)) {
                    if (Objects.equals(correlationID, other.correlationID)) {
                      return true;
                    }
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
    return Objects.hash(validationResults, attributeCertificateValidationResults, policies);
  }
}
