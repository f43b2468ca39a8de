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

/**
 * <p>
 * Java-Klasse für TLInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TLInfo", propOrder =
{
  "id",
  "schemaVersion",
  "countryCode",
  "url",
  "issueDate",
  "nextUpdate",
  "issuerName"
})
public class TLInfo
  implements Serializable, Cloneable, de.drariren.csl.uom.validate.TLInfo
{

  // id and schemaVersion are primitives, so when their elements are absent they stay 0. equals
  // compares them by value with no null check.
  protected int id;
  protected int schemaVersion;
  // required only marks the element as mandatory in the XML mapping. The field is still null until
  // it is set or unmarshalled.
  @XmlElement(required = true)
  protected String countryCode;
  @XmlElement(required = true)
  protected String url;
  // The Date is exchanged as a string through Adapter1 and typed as xsd:dateTime in the schema.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date issueDate;
  // Same mapping as issueDate. The getter and setter pass the mutable Date reference straight
  // through, so callers share it with this object.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date nextUpdate;
  protected String issuerName;
  // Changing this value stops previously serialized instances from deserializing.
  private static final long serialVersionUID = 8249136738173483256L;

  /**
   * Gets the value of the id property.
   *
   */
  public int getId()
  {
    return id;
  }

  /**
   * Sets the value of the id property.
   *
   */
  public void setId(int value)
  {
    this.id = value;
  }

  /**
   * Gets the value of the schemaVersion property.
   *
   */
  public int getSchemaVersion()
  {
    return schemaVersion;
  }

  /**
   * Sets the value of the schemaVersion property.
   *
   */
  public void setSchemaVersion(int value)
  {
    this.schemaVersion = value;
  }

  /**
   * Gets the value of the countryCode property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getCountryCode()
  {
    return countryCode;
  }

  /**
   * Sets the value of the countryCode property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setCountryCode(String value)
  {
    this.countryCode = value;
  }

  /**
   * Gets the value of the url property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getUrl()
  {
    return url;
  }

  /**
   * Sets the value of the url property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setUrl(String value)
  {
    this.url = value;
  }

  /**
   * Gets the value of the issueDate property.
   *
   * @return possible object is {@link Date }
   *
   */
  public Date getIssueDate()
  {
    return issueDate;
  }

  /**
   * Sets the value of the issueDate property.
   *
   * @param value allowed object is {@link Date }
   *
   */
  public void setIssueDate(Date value)
  {
    this.issueDate = value;
  }

  /**
   * Gets the value of the nextUpdate property.
   *
   * @return possible object is {@link Date }
   *
   */
  public Date getNextUpdate()
  {
    return nextUpdate;
  }

  /**
   * Sets the value of the nextUpdate property.
   *
   * @param value allowed object is {@link Date }
   *
   */
  public void setNextUpdate(Date value)
  {
    this.nextUpdate = value;
  }

  /**
   * Gets the value of the issuerName property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getIssuerName()
  {
    return issuerName;
  }

  /**
   * Sets the value of the issuerName property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setIssuerName(String value)
  {
    this.issuerName = value;
  }

  // Object.clone copies the fields shallowly, so the copy shares the same Date objects with the
  // original.
  public TLInfo cloneInstance()
  {
    try
    {
      // Cannot throw CloneNotSupportedException because the class implements Cloneable. The catch
      // only turns checked exceptions into unchecked ones for callers.
      return (TLInfo) super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    // Delegates so that both clone entry points produce the same copy.
    return cloneInstance();
  }

  @Override
  public boolean equals(final Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    // Exact class match, so an instance of any other class, subclasses included, is never equal to
    // a TLInfo.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    TLInfo other = (TLInfo) obj;
    if (id != other.id)
    {
      return false;
    }
    if (schemaVersion != other.schemaVersion)
    {
      return false;
    }
    if (!Objects.equals(countryCode, other.countryCode))
    {
      return false;
    }
    if (!Objects.equals(url, other.url))
    {
      return false;
    }
    if (!Objects.equals(issueDate, other.issueDate))
    {
      return false;
    }
    if (!Objects.equals(nextUpdate, other.nextUpdate))
    {
      return false;
    }
    if (!Objects.equals(issuerName, other.issuerName))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // The hash covers every field that equals compares.
    return Objects.hash(id, schemaVersion, countryCode, url, issueDate, nextUpdate,
                        issuerName);
  }
}
