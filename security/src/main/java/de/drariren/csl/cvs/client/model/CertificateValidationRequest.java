/*
 * Request model for validating a single certificate, bound to XML by field in propOrder order. It
 * carries the encoded certificate, references to it, candidate proof-of-existence and
 * algorithm-check times, an optional validation policy, the signature type, an EU qualified flag
 * and content timestamp results. Compared with CertEntry, it holds a full ValidationPolicyType
 * instead of a numeric policy reference and has no id. Lists are created lazily by their getters
 * and filled in place by callers. equals covers own and inherited fields, while hashCode covers
 * only own ones.
 */
package de.drariren.csl.cvs.client.model;

import de.drariren.csl.cvp.xml.SignedObjectTypeAdapter;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValidationRequest", propOrder =
{ "certificate", "certificateReferences", "possiblePOE", "possibleAlgValidationTimes", "policy", "signatureType",
  "euQc", "contentTimestampValidationResults" })
public class CertificateValidationRequest extends CertificateValidationRequestBase implements Serializable, Cloneable
{

  private static final long serialVersionUID = -774175790521072178L;

  // Required only in the XML binding. The setter stores the caller's array itself, so later edits
  // to that array change this request.
  @XmlElement(required = true)
  protected byte[] certificate;

  protected List<CertificateReference> certificateReferences;

  @XmlElement(required = true)
  protected List<TypedDate> possiblePOE;

  @XmlElement(required = true)
  protected List<TypedDate> possibleAlgValidationTimes;

  // Not marked required, so a request can be sent without a policy; equals treats two missing
  // policies as equal.
  protected ValidationPolicyType policy;

  // Mapped to XML as a string by the adapter rather than as a nested element.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(SignedObjectTypeAdapter.class)
  protected SignedObjectType signatureType;

  // Defaults to false both in Java, as a primitive, and in the declared XML default.
  @XmlElement(defaultValue = "false")
  protected boolean euQc;

  protected List<TimestampValidationResult> contentTimestampValidationResults;

  public byte[] getCertificate()
  {
    return certificate;
  }

  public void setCertificate(byte[] value)
  {
    this.certificate = value;
  }

  // Returns the live list for in-place additions, replacing a null field with an empty list first.
  // Objects.equals tells null from an empty list, so calling this on one of two otherwise equal
  // requests makes them unequal.
  public List<CertificateReference> getCertificateReferences()
  {
    if ( certificateReferences == null )
    {
      certificateReferences = new ArrayList<>();
    }
    return this.certificateReferences;
  }

  public List<TypedDate> getPossiblePOE()
  {
    if ( possiblePOE == null )
    {
      possiblePOE = new ArrayList<>();
    }
    return this.possiblePOE;
  }

  public List<TypedDate> getPossibleAlgValidationTimes()
  {
    if ( possibleAlgValidationTimes == null )
    {
      possibleAlgValidationTimes = new ArrayList<>();
    }
    return this.possibleAlgValidationTimes;
  }

  public ValidationPolicyType getPolicy()
  {
    return policy;
  }

  public void setPolicy(ValidationPolicyType value)
  {
    this.policy = value;
  }

  public SignedObjectType getSignatureType()
  {
    return signatureType;
  }

  public void setSignatureType(SignedObjectType value)
  {
    this.signatureType = value;
  }

  public boolean isEuQc()
  {
    return euQc;
  }

  public void setEuQc(boolean value)
  {
    this.euQc = value;
  }

  public List<TimestampValidationResult> getContentTimestampValidationResults()
  {
    if ( contentTimestampValidationResults == null )
    {
      contentTimestampValidationResults = new ArrayList<>();
    }
    return this.contentTimestampValidationResults;
  }

  // Narrows the return type of the inherited method. clone delegates here, so both give the same
  // result and wrap any exception as a RuntimeException.
  @Override
  public CertificateValidationRequest cloneInstance()
  {
    try
    {
      return (CertificateValidationRequest)super.clone();
    }
    catch ( Exception e )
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
    if ( this == obj )
    {
      return true;
    }

    if ( obj == null )
    {
      return false;
    }

    if ( getClass() != obj.getClass() )
    {
      return false;
    }

    CertificateValidationRequest other = (CertificateValidationRequest)obj;

    if ( !Arrays.equals(this.certificate, other.certificate) )
    {
      return false;
    }

    if ( !Objects.equals(this.certificateReferences, other.certificateReferences) )
    {
      return false;
    }

    if ( !Objects.equals(this.possiblePOE, other.possiblePOE) )
    {
      return false;
    }

    if ( !Objects.equals(this.possibleAlgValidationTimes, other.possibleAlgValidationTimes) )
    {
      return false;
    }

    if ( !Objects.equals(this.policy, other.policy) )
    {
      return false;
    }

    if ( !Objects.equals(this.signatureType, other.signatureType) )
    {
      return false;
    }

    if ( this.euQc != other.euQc )
    {
      return false;
    }

    if ( !Objects.equals(this.contentTimestampValidationResults, other.contentTimestampValidationResults) )
    {
      return false;
    }

    // From here on the checks cover fields inherited from the base request: attached certificates,
    // OCSP values, CRLs, validation date and correlation ID.
    if ( !Objects.equals(this.attachedCertificates, other.attachedCertificates) )
    {
      return false;
    }

    if ( !Objects.equals(this.attachedOCSPValues, other.attachedOCSPValues) )
    {
      return false;
    }

    if ( !Objects.equals(this.attachedCRLs, other.attachedCRLs) )
    {
      return false;
    }

    if ( !Objects.equals(this.validationDate, other.validationDate) )
    {
      return false;
    }

    if ( !Objects.equals(this.correlationID, other.correlationID) )
    {
      return false;
    }
    return true;
  }

  // Leaves the inherited fields out. Requests equal under equals agree on every field hashed here,
  // so the contract still holds, but requests that differ only in attachments share a hash.
  @Override
  public int hashCode()
  {
    return Objects.hash(Arrays.hashCode(certificate), certificateReferences, possiblePOE, possibleAlgValidationTimes, policy, signatureType, euQc,
                        contentTimestampValidationResults);
  }
}
