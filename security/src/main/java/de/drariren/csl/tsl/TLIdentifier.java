/*
 * Mutable bean for the identifying data of one trusted list, implementing TLInfo and bound to XML
 * through JAXB. Field access means JAXB reads and writes the private fields directly, without
 * going through the setters, and propOrder fixes the order of the elements when marshalled.
 */
package de.drariren.csl.tsl;

import de.drariren.csl.uom.validate.TLInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

/**
 * Identifies a trusted list (country, sequence number, schema version, location) in validation
 * results.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TLIdentifier", propOrder = {"countryCode", "id", "schemaVersion", "url", "issueDate", "nextUpdate", "issuerName"})
public class TLIdentifier implements TLInfo
{

  // Every field name here must appear in propOrder, and the other way round, or JAXB rejects the
  // class when building its context.
  private String countryCode;

  // A primitive int, so an unset id or schema version reads as 0 and not as null.
  private int id;

  private int schemaVersion;

  private String url;

  // The getters return this same Date object, not a copy, so a caller changing it changes this
  // identifier.
  private Date issueDate;

  private Date nextUpdate;

  private String issuerName;

  @Override
  public String getCountryCode()
  {
    return countryCode;
  }

  public void setCountryCode(String countryCode)
  {
    this.countryCode = countryCode;
  }

  @Override
  public int getId()
  {
    return id;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  @Override
  public int getSchemaVersion()
  {
    return schemaVersion;
  }

  public void setSchemaVersion(int schemaVersion)
  {
    this.schemaVersion = schemaVersion;
  }

  @Override
  public String getUrl()
  {
    return url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  @Override
  public Date getIssueDate()
  {
    return issueDate;
  }

  public void setIssueDate(Date issueDate)
  {
    this.issueDate = issueDate;
  }

  @Override
  public Date getNextUpdate()
  {
    return nextUpdate;
  }

  public void setNextUpdate(Date nextUpdate)
  {
    this.nextUpdate = nextUpdate;
  }

  @Override
  public String getIssuerName()
  {
    return issuerName;
  }

  public void setIssuerName(String issuerName)
  {
    this.issuerName = issuerName;
  }
}
