/*
 * Response model holding the result of an attribute certificate validation and the evaluated
 * policy, with both elements marked required for XML binding. equals compares these two fields and
 * then the inherited signature, success flag, build information, CVS signature results and
 * correlation ID. hashCode uses only the two own fields, so equal responses still hash alike.
 */
package de.drariren.csl.cvs.client.model;

import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeCertificateValidationResponse", propOrder =
{ "attributeCertificateValidationResult", "policy" })
public class AttributeCertificateValidationResponse extends CertificateValidationResponseBase implements Serializable, Cloneable
{

  private static final long serialVersionUID = -929034706393055556L;

  // Required only in the XML binding; the setter accepts null, and equals treats two null results
  // as equal.
  @XmlElement(required = true)
  protected AttributeCertificateValidationResult attributeCertificateValidationResult;

  @XmlElement(required = true)
  protected EvaluatedValidationPolicyType policy;

  public AttributeCertificateValidationResult getAttributeCertificateValidationResult()
  {
    return attributeCertificateValidationResult;
  }

  public void setAttributeCertificateValidationResult(AttributeCertificateValidationResult value)
  {
    this.attributeCertificateValidationResult = value;
  }

  public EvaluatedValidationPolicyType getPolicy()
  {
    return policy;
  }

  public void setPolicy(EvaluatedValidationPolicyType value)
  {
    this.policy = value;
  }

  // Overrides the inherited method with a narrower return type. Any exception raised by
  // super.clone is wrapped in an unchecked RuntimeException, so callers need not handle it.
  @Override
  public AttributeCertificateValidationResponse cloneInstance()
  {
    try
    {
      return (AttributeCertificateValidationResponse)super.clone();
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

  // Checks identity, null and exact runtime class first, so an instance of a subclass is never
  // equal to an instance of this class.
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

    AttributeCertificateValidationResponse other = (AttributeCertificateValidationResponse)obj;

    if ( !Objects.equals(this.attributeCertificateValidationResult, other.attributeCertificateValidationResult) )
    {
      return false;
    }

    if ( !Objects.equals(this.policy, other.policy) )
    {
      return false;
    }

    if ( !Objects.equals(this.signature, other.signature) )
    {
      return false;
    }

    if ( this.success != other.success )
    {
      return false;
    }

    if ( !Objects.equals(this.serviceBuildInformation, other.serviceBuildInformation) )
    {
      return false;
    }

    if ( !Objects.equals(this.forwardedCVSSignatureValidationResult, other.forwardedCVSSignatureValidationResult) )
    {
      return false;
    }

    if ( !Objects.equals(this.cvsSignatureValidationResult, other.cvsSignatureValidationResult) )
    {
      return false;
    }

    if ( !Objects.equals(this.correlationID, other.correlationID) )
    {
      return false;
    }
    return true;
  }

  // When both fields are null, Objects.hash yields 31 * 31 = 961. All such responses collide on
  // that value, yet the hash stays consistent with equals.
  @Override
  public int hashCode()
  {
    return Objects.hash(attributeCertificateValidationResult, policy);
  }
}
