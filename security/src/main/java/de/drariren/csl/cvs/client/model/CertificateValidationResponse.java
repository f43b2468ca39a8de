package de.drariren.csl.cvs.client.model;

import de.drariren.csl.validate.svp.ForwardedCVSInfo;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * Java class for CertificateValidationResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValidationResponse", propOrder = {
    "certificateValidationResult",
    "policy",
    "forwardedCVSInfo"
})
public class CertificateValidationResponse extends CertificateValidationResponseBase implements Serializable, Cloneable {

  // Required only marks these two elements as mandatory in the schema; the setters below still
  // accept null.
  @XmlElement(required = true)
  protected PublicKeyCertificateValidationResult certificateValidationResult;
  @XmlElement(required = true)
  protected EvaluatedValidationPolicyType policy;
  // Optional element with no required flag, so it may be null after unmarshalling.
  protected ForwardedCVSInfo forwardedCVSInfo;


  // Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
  // fail to deserialize.
  private static final long serialVersionUID = 8882620554024901067L;

  /**
   * Gets the value of the certificateValidationResult property.
   * 
   * @return
   *     possible object is {@link PublicKeyCertificateValidationResult }
   */
  public PublicKeyCertificateValidationResult getCertificateValidationResult() {
    return certificateValidationResult;
  }

  /**
   * Sets the value of the certificateValidationResult property.
   * 
   * @param value
   *     allowed object is {@link PublicKeyCertificateValidationResult }
   */
  public void setCertificateValidationResult(PublicKeyCertificateValidationResult value) {
    this.certificateValidationResult = value;
  }

  /**
   * Gets the value of the policy property.
   * 
   * @return
   *     possible object is {@link EvaluatedValidationPolicyType }
   */
  public EvaluatedValidationPolicyType getPolicy() {
    return policy;
  }

  /**
   * Sets the value of the policy property.
   * 
   * @param value
   *     allowed object is {@link EvaluatedValidationPolicyType }
   */
  public void setPolicy(EvaluatedValidationPolicyType value) {
    this.policy = value;
  }

  /**
   * Gets the value of the forwardedCVSInfo property.
   * 
   * @return
   *     possible object is {@link ForwardedCVSInfo }
   */
  public ForwardedCVSInfo getForwardedCVSInfo() {
    return forwardedCVSInfo;
  }

  /**
   * Sets the value of the forwardedCVSInfo property.
   * 
   * @param value
   *     allowed object is {@link ForwardedCVSInfo }
   */
  public void setForwardedCVSInfo(ForwardedCVSInfo value) {
    this.forwardedCVSInfo = value;
  }

  // Covariant return type, so callers get a CertificateValidationResponse without a cast. clone()
  // goes through this method as well.
  @Override
  public CertificateValidationResponse cloneInstance() {
    try {
      return (CertificateValidationResponse) super.clone();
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
    CertificateValidationResponse other = (CertificateValidationResponse) obj;
    // Compares the three fields declared here first, then every inherited field of
    // CertificateValidationResponseBase.
    if (Objects.equals(certificateValidationResult,
        other.certificateValidationResult)) {
      if (Objects.equals(policy,
          other.policy)) {
        if (Objects.equals(forwardedCVSInfo,
            other.forwardedCVSInfo)) {
          if (Objects.equals(signature,
              other.signature)) {
            // success is a primitive, compared by value rather than with equals.
            if (success == other.success) {
              if (Objects.equals(serviceBuildInformation, other.serviceBuildInformation)) {
                if (Objects.equals(forwardedCVSSignatureValidationResult,
                    other.forwardedCVSSignatureValidationResult)) {
                  if (Objects.equals(cvsSignatureValidationResult,
                      other.cvsSignatureValidationResult)) {
                    if (Objects.equals(correlationID,
                        other.correlationID)) {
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
    // Only the three fields declared here feed the hash; the inherited fields are left out.
    return Objects.hash(certificateValidationResult, policy, forwardedCVSInfo);
  }
}
