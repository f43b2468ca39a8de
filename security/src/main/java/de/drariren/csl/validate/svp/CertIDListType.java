/*
 * Wraps a list of CertIDType entries as an XML type extending AttributeBaseType, with the list
 * marked required and no setter. cloneInstance copies through the superclass clone and clone
 * delegates to it.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertIDListType", propOrder = { "certID" })
public class CertIDListType extends AttributeBaseType implements Serializable, Cloneable
{

  @XmlElement(required = true)
  protected List<CertIDType> certID;

  private static final long serialVersionUID = 6834843544788174690L;

  // Creates the list on first call, so it never returns null, and hands out the live list, so
  // callers add entries to it directly.
  public List<CertIDType> getCertID()
  {
    if (certID == null)
    {
      certID = new ArrayList<>();
    }
    return this.certID;
  }

  @Override
  public CertIDListType cloneInstance()
  {
    try
    {
      return (CertIDListType)super.clone();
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
    CertIDListType other = (CertIDListType)obj;
    // Compares the raw field, so an instance whose list was never fetched, and is still null, does
    // not equal one holding an empty list created by getCertID.
    if (!Objects.equals(certID, other.certID))
    {
      return false;
    }
    if (!Objects.equals(signed, other.signed))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { certID });
  }
}
