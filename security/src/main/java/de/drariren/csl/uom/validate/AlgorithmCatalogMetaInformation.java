/*
 * Carries descriptive data about an algorithm catalog as a JAXB bean: with field access and no
 * element annotations, each of the nine fields is bound under its own field name. Plain getters
 * and setters hold the string and date values. The concern list is only filled through
 * addReliabilityConcern or through the list returned by getReliabilityConcerns. equals and
 * hashCode compare all nine fields, the concern list by order and content.
 */
package de.drariren.csl.uom.validate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import java.util.Date;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Describes the algorithm catalog a validation used: its policy information, its publisher and the reliability
 * concerns raised against it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmCatalogMetaInformation")
public class AlgorithmCatalogMetaInformation
{

  private String name;

  private String version;

  private String informationURL;

  /**
   * Stored and returned as the same Date object, so changing that Date after setIssueDate or
   * getIssueDate also changes this object and its hashCode.
   */
  private Date issueDate;

  private String country;

  private String publisher;

  private String publisherURL;

  /**
   * Initialised here so the getter and addReliabilityConcern work without a null check; no setter
   * can replace it.
   */
  private List<String> reliabilityConcerns = new ArrayList<>();

  private String downloadURL;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public String getInformationURL()
  {
    return informationURL;
  }

  public void setInformationURL(String informationURL)
  {
    this.informationURL = informationURL;
  }

  public Date getIssueDate()
  {
    return issueDate;
  }

  public void setIssueDate(Date issueDate)
  {
    this.issueDate = issueDate;
  }

  public String getCountry()
  {
    return country;
  }

  public void setCountry(String country)
  {
    this.country = country;
  }

  public String getPublisher()
  {
    return publisher;
  }

  public void setPublisher(String publisher)
  {
    this.publisher = publisher;
  }

  public String getPublisherURL()
  {
    return publisherURL;
  }

  public void setPublisherURL(String publisherURL)
  {
    this.publisherURL = publisherURL;
  }

  /**
   * @return the address the catalog was loaded from, null if unknown
   */
  public String getDownloadURL()
  {
    return downloadURL;
  }

  public void setDownloadURL(String downloadURL)
  {
    this.downloadURL = downloadURL;
  }

  /**
   * @return the live list of concerns, never null
   */
  public List<String> getReliabilityConcerns()
  {
    return reliabilityConcerns;
  }

  public void addReliabilityConcern(String concern)
  {
    // Appends without checks: a repeated concern is kept twice and counts in equals, so ["a","a"]
    // differs from ["a"].
    reliabilityConcerns.add(concern);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(name, version, informationURL, issueDate, country, publisher, publisherURL,
                        reliabilityConcerns, downloadURL);
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    // Compares exact classes, so a subclass instance never equals an
    // AlgorithmCatalogMetaInformation with the same values.
    if (obj == null || getClass() != obj.getClass())
    {
      return false;
    }
    AlgorithmCatalogMetaInformation other = (AlgorithmCatalogMetaInformation) obj;
    return Objects.equals(name, other.name) && Objects.equals(version, other.version)
           && Objects.equals(informationURL, other.informationURL) && Objects.equals(issueDate, other.issueDate)
           && Objects.equals(country, other.country) && Objects.equals(publisher, other.publisher)
           && Objects.equals(publisherURL, other.publisherURL)
           && Objects.equals(reliabilityConcerns, other.reliabilityConcerns)
           && Objects.equals(downloadURL, other.downloadURL);
  }
}
