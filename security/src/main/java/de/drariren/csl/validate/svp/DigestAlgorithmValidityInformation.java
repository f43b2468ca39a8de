/*
 * Pairs a digest algorithm with the outcome of checking it and the algorithm's expiration date.
 * JAXB writes the three fields in that order; validationResult is a required element and the other
 * two are optional. Setters take any value, including null. equals and hashCode use the same three
 * fields, so results that are equal also hash alike.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "DigestAlgorithmValidityInformation",
    propOrder = { "digestAlgorithm", "validationResult", "algorithmExpirationDate" })
public class DigestAlgorithmValidityInformation implements Serializable, Cloneable,
  de.drariren.csl.uom.validate.DigestAlgorithmValidityInformation
{

  protected DigestAlgorithm digestAlgorithm;

  @XmlElement(required = true)
  protected ValidationResult validationResult;

  // Kept as a Date in memory but written to XML as a string through Adapter1, with the XML Schema
  // dateTime type.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date algorithmExpirationDate;

  private static final long serialVersionUID = -1701077406213075948L;

  @Override
  public DigestAlgorithm getDigestAlgorithm()
  {
    return digestAlgorithm;
  }


  public void setDigestAlgorithm(DigestAlgorithm value)
  {
    this.digestAlgorithm = value;
  }

  @Override
  public ValidationResult getValidationResult()
  {
    return validationResult;
  }


  public void setValidationResult(ValidationResult value)
  {
    this.validationResult = value;
  }


  public Date getAlgorithmExpirationDate()
  {
    return algorithmExpirationDate;
  }


  public void setAlgorithmExpirationDate(Date value)
  {
    this.algorithmExpirationDate = value;
  }

  // The only superclass is Object, so super.clone is Object.clone, a shallow copy. The copy shares
  // the same DigestAlgorithm, ValidationResult and Date objects, so a change to the Date through
  // one object shows in the other.
  public DigestAlgorithmValidityInformation cloneInstance()
  {
    try
    {
      return (DigestAlgorithmValidityInformation)super.clone();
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
    DigestAlgorithmValidityInformation other = (DigestAlgorithmValidityInformation)obj;
    // Each field is compared null-safely, so a null expiration date matches only another null one.
    if (!Objects.equals(digestAlgorithm, other.digestAlgorithm))
    {
      return false;
    }
    if (!Objects.equals(validationResult, other.validationResult))
    {
      return false;
    }
    if (!Objects.equals(algorithmExpirationDate, other.algorithmExpirationDate))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(digestAlgorithm, validationResult, algorithmExpirationDate);
  }

}
