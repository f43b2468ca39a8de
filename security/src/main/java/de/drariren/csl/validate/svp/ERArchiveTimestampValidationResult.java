/*
 * Holds the results of checking one ER archive timestamp: the date it was validated against, the
 * result of validating the timestamp token, and the result of validating the hash tree. JAXB
 * writes all three as required elements in that order. The setters accept null, so an object built
 * in memory can lack values that the schema requires. equals and hashCode both use all three
 * fields.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.ERArchiveTimestampValidationResultExt;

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
    name = "ERArchiveTimestampValidationResult",
    propOrder = { "validationDate", "timestampTokenValidationResult", "hashTreeValidationResult" })
public class ERArchiveTimestampValidationResult implements Serializable, Cloneable,
  ERArchiveTimestampValidationResultExt
{

  // Kept as a Date in memory and turned into a dateTime string by Adapter1 when written to XML.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date validationDate;

  // Required only in the XML schema; setTimestampTokenValidationResult still accepts null.
  @XmlElement(required = true)
  protected TimestampValidationResult timestampTokenValidationResult;

  @XmlElement(required = true)
  protected ERHashTreeValidationResult hashTreeValidationResult;

  private static final long serialVersionUID = -2621796929065254715L;

  public Date getValidationDate()
  {
    return validationDate;
  }


  public void setValidationDate(Date value)
  {
    this.validationDate = value;
  }

  @Override
  public TimestampValidationResult getTimestampTokenValidationResult()
  {
    return timestampTokenValidationResult;
  }


  public void setTimestampTokenValidationResult(TimestampValidationResult value)
  {
    this.timestampTokenValidationResult = value;
  }

  @Override
  public ERHashTreeValidationResult getHashTreeValidationResult()
  {
    return hashTreeValidationResult;
  }


  public void setHashTreeValidationResult(ERHashTreeValidationResult value)
  {
    this.hashTreeValidationResult = value;
  }

  // super.clone is Object.clone, a shallow copy, so the copy shares the same Date and nested
  // result objects as the original.
  public ERArchiveTimestampValidationResult cloneInstance()
  {
    try
    {
      return (ERArchiveTimestampValidationResult)super.clone();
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
    ERArchiveTimestampValidationResult other = (ERArchiveTimestampValidationResult)obj;
    // Each field is compared with Objects.equals, so a field that is null on this side matches
    // only a null field in the other result.
    if (!Objects.equals(validationDate, other.validationDate))
    {
      return false;
    }
    if (!Objects.equals(timestampTokenValidationResult, other.timestampTokenValidationResult))
    {
      return false;
    }
    if (!Objects.equals(hashTreeValidationResult, other.hashTreeValidationResult))
    {
      return false;
    }
    return true;
  }

  // Uses the same three fields as equals, so equal results hash alike.
  @Override
  public int hashCode()
  {
    return Objects.hash(validationDate, timestampTokenValidationResult, hashTreeValidationResult);
  }

}
