/*
 * Describes one certificate to validate, bound to XML by field in propOrder order. Along with the
 * certificate it holds references to it, candidate proof-of-existence and algorithm-check times,
 * an optional policy reference, the signature type, an EU qualified flag and content timestamp
 * results. @XmlSeeAlso registers AttributeCertEntry with the JAXB context, so that subclass can be
 * read and written where a CertEntry is expected. Lists are built lazily by their getters and
 * filled in place by callers. cloneInstance copies through Object.clone, which is shallow, so
 * arrays and lists are shared between the copy and the original.
 */
package de.drariren.csl.cvs.client.model;

import de.drariren.csl.cvp.xml.SignedObjectTypeAdapter;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertEntry", propOrder =
{ "certificate", "certificateReferences", "id", "possiblePOE", "possibleAlgValidationTimes", "policyReference",
  "signatureType", "euQc", "contentTimestampValidationResults" })
@XmlSeeAlso(
{ AttributeCertEntry.class })
public class CertEntry implements Serializable, Cloneable
{

  private static final long serialVersionUID = -8411666263362858467L;

  @XmlElement(required = true)
  protected byte[] certificate;

  protected List<CertificateReference> certificateReferences;

  // Primitive, so it is 0 when never set, and equals compares it with !=.
  protected int id;

  @XmlElement(required = true)
  protected List<TypedDate> possiblePOE;

  @XmlElement(required = true)
  protected List<TypedDate> possibleAlgValidationTimes;

  // The -1 default is declared only in the XML binding metadata. In Java the field starts as null
  // until it is set or unmarshalled.
  @XmlElement(defaultValue = "-1")
  protected Integer policyReference;

  // Written to XML as a string: the adapter converts between SignedObjectType and its string form
  // in both directions.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(SignedObjectTypeAdapter.class)
  protected SignedObjectType signatureType;

  // Primitive boolean, so it is false when never set, matching the declared XML default.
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

  // Returns the live list, replacing a null field with a new empty list so callers can add
  // references directly. equals compares lists with Objects.equals, which tells a null list from
  // an empty one, so merely calling a getter can change the equality result.
  public List<CertificateReference> getCertificateReferences()
  {
    if ( certificateReferences == null )
    {
      certificateReferences = new ArrayList<>();
    }
    return this.certificateReferences;
  }

  public int getId()
  {
    return id;
  }

  public void setId(int value)
  {
    this.id = value;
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

  public Integer getPolicyReference()
  {
    return policyReference;
  }

  public void setPolicyReference(Integer value)
  {
    this.policyReference = value;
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

  // Object.clone does not throw here because the class implements Cloneable. The catch only turns
  // the checked exception into an unchecked one so the method signature stays free of it.
  public CertEntry cloneInstance()
  {
    try
    {
      return (CertEntry)super.clone();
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

    CertEntry other = (CertEntry)obj;

    if ( !Arrays.equals(this.certificate, other.certificate) )
    {
      return false;
    }

    if ( !Objects.equals(this.certificateReferences, other.certificateReferences) )
    {
      return false;
    }

    if ( this.id != other.id )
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

    if ( !Objects.equals(this.policyReference, other.policyReference) )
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
    return true;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(Arrays.hashCode(certificate), certificateReferences, id, possiblePOE, possibleAlgValidationTimes, policyReference, signatureType, euQc,
                        contentTimestampValidationResults);
  }
}
