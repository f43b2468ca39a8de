package de.drariren.csl.cvs.client.model;

import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * Java class for ResponseEntry complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseEntry", propOrder = { "certificateValidationResult", "attributeCertificateValidationResult", "id",
                                               "forwardedCVSSignatureValidationResult", "policyReference" })
public class ResponseEntry implements Serializable, Cloneable
{

  // The three result fields are object references and may be null. JAXB leaves a null field out of
  // the XML.
  protected PublicKeyCertificateValidationResult certificateValidationResult;

  protected AttributeCertificateValidationResult attributeCertificateValidationResult;

  // id and policyReference are primitives, so they read as 0 when never set, never as null. They
  // are always written out.
  protected int id;

  protected ValidationResult forwardedCVSSignatureValidationResult;

  // Compared and hashed as a plain int, the same as id.
  protected int policyReference;

  // Keep this fixed so instances serialized earlier can still be read after compatible changes.
  private static final long serialVersionUID = 3533098886407565454L;

  /**
   * Gets the value of the certificateValidationResult property.
   *
   * @return possible object is {@link PublicKeyCertificateValidationResult }
   */
  public PublicKeyCertificateValidationResult getCertificateValidationResult()
  {
    return certificateValidationResult;
  }

  /**
   * Sets the value of the certificateValidationResult property.
   *
   * @param value allowed object is {@link PublicKeyCertificateValidationResult }
   */
  public void setCertificateValidationResult(PublicKeyCertificateValidationResult value)
  {
    certificateValidationResult = value;
  }

  /**
   * Gets the value of the attributeCertificateValidationResult property.
   *
   * @return possible object is {@link AttributeCertificateValidationResult }
   */
  public AttributeCertificateValidationResult getAttributeCertificateValidationResult()
  {
    return attributeCertificateValidationResult;
  }

  /**
   * Sets the value of the attributeCertificateValidationResult property.
   *
   * @param value allowed object is {@link AttributeCertificateValidationResult }
   */
  public void setAttributeCertificateValidationResult(AttributeCertificateValidationResult value)
  {
    attributeCertificateValidationResult = value;
  }

  /**
   * Gets the value of the id property.
   */
  public int getId()
  {
    return id;
  }

  /**
   * Sets the value of the id property.
   */
  public void setId(int value)
  {
    id = value;
  }

  /**
   * Gets the value of the forwardedCVSSignatureValidationResult property.
   *
   * @return possible object is {@link ValidationResult }
   */
  public ValidationResult getForwardedCVSSignatureValidationResult()
  {
    return forwardedCVSSignatureValidationResult;
  }

  /**
   * Sets the value of the forwardedCVSSignatureValidationResult property.
   *
   * @param value allowed object is {@link ValidationResult }
   */
  public void setForwardedCVSSignatureValidationResult(ValidationResult value)
  {
    forwardedCVSSignatureValidationResult = value;
  }

  /**
   * Gets the value of the policyReference property.
   */
  public int getPolicyReference()
  {
    return policyReference;
  }

  /**
   * Sets the value of the policyReference property.
   */
  public void setPolicyReference(int value)
  {
    policyReference = value;
  }

  // Object.clone copies the fields, so the copy shares all three result objects with the original.
  // Changes made through either object show in both. The class is Cloneable, so the catch only
  // turns the checked exception into an unchecked one.
  public ResponseEntry cloneInstance()
  {
    try
    {
      return (ResponseEntry)super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    return cloneInstance();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    ResponseEntry other = (ResponseEntry)obj;
    if (!Objects.equals(certificateValidationResult, other.certificateValidationResult))
    {
      return false;
    }
    if (!Objects.equals(attributeCertificateValidationResult, other.attributeCertificateValidationResult))
    {
      return false;
    }
    if (id != other.id)
    {
      return false;
    }
    if (!Objects.equals(forwardedCVSSignatureValidationResult, other.forwardedCVSSignatureValidationResult))
    {
      return false;
    }
    if (policyReference != other.policyReference)
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Hashes all five fields in propOrder sequence. Objects.hash boxes the two ints and accepts
    // null references.
    return Objects.hash(certificateValidationResult,
                        attributeCertificateValidationResult,
                        id,
                        forwardedCVSSignatureValidationResult,
                        policyReference);
  }

}
