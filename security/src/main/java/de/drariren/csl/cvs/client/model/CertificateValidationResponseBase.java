package de.drariren.csl.cvs.client.model;

import de.drariren.csl.validate.svp.ValidationResult;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

import org.w3._2000._09.xmldsig.SignatureType;

/**
 * <p>
 * Java class for CertificateValidationResponseBase complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValidationResponseBase", propOrder = {
    "signature",
    "success",
    "serviceBuildInformation",
    "forwardedCVSSignatureValidationResult",
    "cvsSignatureValidationResult",
    "correlationID"
})
@XmlSeeAlso({
    // Lists the subtypes so that a JAXB context built for this base type can also bind them,
    // including through xsi:type.
    CompoundCertificateValidationResponse.class,
    CertificateValidationResponse.class,
    AttributeCertificateValidationResponse.class
})
public class CertificateValidationResponseBase implements Serializable, Cloneable {

  // Every mapped field must stay listed in propOrder, because JAXB rejects the type when one is
  // missing. The listed order is the element order in the XML.
  protected SignatureType signature;
  // Primitive, so it is never null. It stays false when the element is absent or setSuccess was
  // never called.
  protected boolean success;
  protected ServiceBuildInfo serviceBuildInformation;
  // Both signature results are optional and may be null; the getters return whatever was set or
  // unmarshalled.
  protected ValidationResult forwardedCVSSignatureValidationResult;
  protected ValidationResult cvsSignatureValidationResult;
  protected String correlationID;


  // Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
  // fail to deserialize.
  private static final long serialVersionUID = -8173402408850444701L;

  /**
   * Gets the value of the signature property.
   * 
   * @return
   *     possible object is {@link SignatureType }
   */
  public SignatureType getSignature() {
    return signature;
  }

  /**
   * Sets the value of the signature property.
   * 
   * @param value
   *     allowed object is {@link SignatureType }
   */
  public void setSignature(SignatureType value) {
    this.signature = value;
  }

  /**
   * Gets the value of the success property.
   * 
   */
  public boolean isSuccess() {
    return success;
  }

  /**
   * Sets the value of the success property.
   * 
   */
  public void setSuccess(boolean value) {
    this.success = value;
  }

  /**
   * Gets the value of the serviceBuildInformation property.
   * 
   * @return
   *     possible object is {@link ServiceBuildInfo }
   */
  public ServiceBuildInfo getServiceBuildInformation() {
    return serviceBuildInformation;
  }

  /**
   * Sets the value of the serviceBuildInformation property.
   * 
   * @param value
   *     allowed object is {@link ServiceBuildInfo }
   */
  public void setServiceBuildInformation(ServiceBuildInfo value) {
    this.serviceBuildInformation = value;
  }

  /**
   * Gets the value of the forwardedCVSSignatureValidationResult property.
   * 
   * @return Optional: Signature validation result of the optional forwarded CVS response signature
   */
  public ValidationResult getForwardedCVSSignatureValidationResult() {
    return forwardedCVSSignatureValidationResult;
  }

  /**
   * Sets the value of the forwardedCVSSignatureValidationResult property.
   * 
   * @param value
   *     allowed object is {@link ValidationResult }
   */
  public void setForwardedCVSSignatureValidationResult(ValidationResult value) {
    this.forwardedCVSSignatureValidationResult = value;
  }

  /**
   * Gets the value of the cvsSignatureValidationResult property.
   * 
   * @return Optional: Signature validation result of the CVS response signature
   */
  public ValidationResult getCvsSignatureValidationResult() {
    return cvsSignatureValidationResult;
  }

  /**
   * Sets the value of the cvsSignatureValidationResult property.
   * 
   * @param value
   *     allowed object is {@link ValidationResult }
   */
  public void setCvsSignatureValidationResult(ValidationResult value) {
    this.cvsSignatureValidationResult = value;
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

  public CertificateValidationResponseBase cloneInstance() {
    try {
      // Object.clone makes a shallow copy, so the signature and results are shared with the
      // original. Cloneable is implemented, and the catch only keeps the signature unchecked.
      return (CertificateValidationResponseBase) super.clone();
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
    // Exact class match, so a base instance never equals a subclass instance.
    if (getClass() != obj.getClass()) {
      return false;
    }
    CertificateValidationResponseBase other = (CertificateValidationResponseBase) obj;
    if (Objects.equals(signature, other.signature)) {
      if (success == other.success) {
        if (Objects.equals(serviceBuildInformation, other.serviceBuildInformation)) {
          if (Objects.equals(forwardedCVSSignatureValidationResult,
              other.forwardedCVSSignatureValidationResult)) {
            if (Objects.equals(cvsSignatureValidationResult,
                other.cvsSignatureValidationResult)) {
              if (Objects.equals(correlationID, other.correlationID)) {
                return true;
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
    // success is boxed to a Boolean for hashing: true contributes 1231 and false contributes 1237.
    return Objects.hash(signature,
                        success,
                        serviceBuildInformation,
                        forwardedCVSSignatureValidationResult,
                        cvsSignatureValidationResult,
                        correlationID);
  }

}
