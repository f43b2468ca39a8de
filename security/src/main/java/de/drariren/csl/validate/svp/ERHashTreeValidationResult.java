/*
 * Records the outcome of checking an ER hash tree: whether the data is covered, the validity
 * information for the digest algorithm, and optional algorithm catalog meta information. JAXB
 * writes these three in that order, and only the digest algorithm result is marked required.
 * equals and hashCode both use all three fields. cloneInstance and clone return a shallow copy,
 * with any failure wrapped in a RuntimeException.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.AlgorithmCatalogMetaInformation;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "ERHashTreeValidationResult",
    propOrder = { "dataCovered", "digestAlgorithmValidationResult", "algorithmCatalogInformation" })
public class ERHashTreeValidationResult implements Serializable, Cloneable
{

  // A primitive, so a result whose flag was never set reads as false, meaning not covered.
  protected boolean dataCovered;

  // Marked required only for XML; the setter accepts null, and a null value is then compared
  // null-safely in equals.
  @XmlElement(required = true)
  protected DigestAlgorithmValidityInformation digestAlgorithmValidationResult;

  // Has no required flag, so it may be absent from the XML and null in memory.
  protected AlgorithmCatalogMetaInformation algorithmCatalogInformation;

  private static final long serialVersionUID = -2625976093374738320L;

  public boolean isDataCovered()
  {
    return dataCovered;
  }


  public void setDataCovered(boolean value)
  {
    this.dataCovered = value;
  }

  public DigestAlgorithmValidityInformation getDigestAlgorithmValidationResult()
  {
    return digestAlgorithmValidationResult;
  }


  public void setDigestAlgorithmValidationResult(DigestAlgorithmValidityInformation value)
  {
    this.digestAlgorithmValidationResult = value;
  }


  public AlgorithmCatalogMetaInformation getAlgorithmCatalogInformation()
  {
    return algorithmCatalogInformation;
  }


  public void setAlgorithmCatalogInformation(AlgorithmCatalogMetaInformation value)
  {
    this.algorithmCatalogInformation = value;
  }

  // The only superclass is Object, so this is a shallow copy. The digest algorithm result and the
  // catalog information are shared with the original, not duplicated.
  public ERHashTreeValidationResult cloneInstance()
  {
    try
    {
      return (ERHashTreeValidationResult)super.clone();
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
    ERHashTreeValidationResult other = (ERHashTreeValidationResult)obj;
    // dataCovered is always compared. The two object fields are compared with Objects.equals, so
    // null only matches null.
    if (dataCovered != other.dataCovered)
    {
      return false;
    }
    if (!Objects.equals(digestAlgorithmValidationResult, other.digestAlgorithmValidationResult))
    {
      return false;
    }
    if (!Objects.equals(algorithmCatalogInformation, other.algorithmCatalogInformation))
    {
      return false;
    }
    return true;
  }

  // Objects.hash boxes dataCovered into a Boolean. The three hashed fields are the ones equals
  // compares, so equal results hash alike.
  @Override
  public int hashCode()
  {
    return Objects.hash(dataCovered, digestAlgorithmValidationResult, algorithmCatalogInformation);
  }

}
