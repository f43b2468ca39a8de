/*
 * Request model for validating an attribute certificate, optionally together with its base
 * certificate, bound to XML by field in the order given by propOrder. The list fields have no
 * setters: callers take the live list from the getter, which creates it empty on first use, and
 * add entries to it. equals checks the own fields and then the inherited attachment, date and
 * correlation fields. hashCode uses only the own fields, which keeps it consistent with equals.
 */
package de.drariren.csl.cvs.client.model;

import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeCertificateValidationRequest", propOrder =
{ "attributeCertificate", "baseCertificate", "possiblePOE", "possibleAlgValidationTimes", "policy",
  "contentTimestampValidationResults" })
public class AttributeCertificateValidationRequest extends CertificateValidationRequestBase implements Serializable, Cloneable
{

  private static final long serialVersionUID = 927582634284631895L;

  // Marked required for XML binding only; nothing in this class rejects a null value.
  @XmlElement(required = true)
  protected byte[] attributeCertificate;

  // Not marked required, so the XML binding treats it as optional, unlike attributeCertificate.
  protected byte[] baseCertificate;

  @XmlElement(required = true)
  protected List<TypedDate> possiblePOE;

  @XmlElement(required = true)
  protected List<TypedDate> possibleAlgValidationTimes;

  protected ValidationPolicyType policy;

  protected List<TimestampValidationResult> contentTimestampValidationResults;

  public byte[] getAttributeCertificate()
  {
    return attributeCertificate;
  }

  public void setAttributeCertificate(byte[] value)
  {
    this.attributeCertificate = value;
  }

  public byte[] getBaseCertificate()
  {
    return baseCertificate;
  }

  public void setBaseCertificate(byte[] value)
  {
    this.baseCertificate = value;
  }

  // Returns the live list rather than a copy, and a null field becomes a new empty list here.
  // Objects.equals treats null and an empty list as different, so reading this getter on one of
  // two otherwise equal requests makes equals return false.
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

  public List<TimestampValidationResult> getContentTimestampValidationResults()
  {
    if ( contentTimestampValidationResults == null )
    {
      contentTimestampValidationResults = new ArrayList<>();
    }
    return this.contentTimestampValidationResults;
  }

  // Narrows the return type so callers get this class without a cast; clone delegates here so both
  // give the same result.
  @Override
  public AttributeCertificateValidationRequest cloneInstance()
  {
    try
    {
      return (AttributeCertificateValidationRequest)super.clone();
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

  // Byte arrays are compared with Arrays.equals, so two distinct arrays holding the same bytes
  // count as equal. Lists and other objects go through Objects.equals, which depends on their own
  // equals.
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

    AttributeCertificateValidationRequest other = (AttributeCertificateValidationRequest)obj;

    if ( !Arrays.equals(this.attributeCertificate, other.attributeCertificate) )
    {
      return false;
    }

    if ( !Arrays.equals(this.baseCertificate, other.baseCertificate) )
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

    if ( !Objects.equals(this.contentTimestampValidationResults, other.contentTimestampValidationResults) )
    {
      return false;
    }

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

  // Arrays.hashCode hashes byte content to match the Arrays.equals checks, and a null array
  // contributes 0.
  @Override
  public int hashCode()
  {
    return Objects.hash(Arrays.hashCode(attributeCertificate), Arrays.hashCode(baseCertificate), possiblePOE, possibleAlgValidationTimes, policy, contentTimestampValidationResults);
  }
}
