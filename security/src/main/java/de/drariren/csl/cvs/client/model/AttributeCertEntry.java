/*
 * Carries one certificate entry plus the bytes and numeric ID of the base certificate it belongs
 * to. It is bound to XML by field, so the two extra elements follow the inherited CertEntry
 * elements in the order baseCert, baseCertID. equals compares every own and inherited field, byte
 * arrays by content. It rejects any object whose runtime class differs, so a plain CertEntry never
 * equals an AttributeCertEntry.
 */
package de.drariren.csl.cvs.client.model;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeCertEntry", propOrder =
{ "baseCert", "baseCertID" })
public class AttributeCertEntry extends CertEntry implements Serializable, Cloneable
{

  private static final long serialVersionUID = -894818833848792332L;

  // Raw encoded base certificate. The getter and setter hand out and keep this exact array, so
  // later changes a caller makes to it show through equals and hashCode.
  protected byte[] baseCert;

  protected Integer baseCertID;

  public byte[] getBaseCert()
  {
    return baseCert;
  }

  public void setBaseCert(byte[] value)
  {
    this.baseCert = value;
  }

  public Integer getBaseCertID()
  {
    return baseCertID;
  }

  public void setBaseCertID(Integer value)
  {
    this.baseCertID = value;
  }

  @Override
  public AttributeCertEntry cloneInstance()
  {
    try
    {
      return (AttributeCertEntry)super.clone();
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

    AttributeCertEntry other = (AttributeCertEntry)obj;

    if ( !Arrays.equals(this.baseCert, other.baseCert) )
    {
      return false;
    }

    if ( !Objects.equals(this.baseCertID, other.baseCertID) )
    {
      return false;
    }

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

  // Hashes only baseCert, by content, and baseCertID. Objects equal under equals share these two
  // values, so the hash stays consistent with equals while ignoring the inherited fields.
  @Override
  public int hashCode()
  {
    return Objects.hash(Arrays.hashCode(baseCert), baseCertID);
  }
}
