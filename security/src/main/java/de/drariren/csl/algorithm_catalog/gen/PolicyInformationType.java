/*
 * Holds the algorithm catalog's policy information as JAXB reads it. With field access, the Name,
 * Version, IssueDate and URI elements are bound straight to the fields, in the order propOrder
 * gives. The getters expose those fields. Equality and hashing both use all four values.
 */
package de.drariren.csl.algorithm_catalog.gen;

import de.drariren.csl.algorithm_catalog.impl.DateAdapter;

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
 * JAXB binding of the catalog's policy information: name, version, issue date and information address.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyInformationType", propOrder = { "name",
                                                       "version",
                                                       "issueDate",
                                                       "uri" })
public class PolicyInformationType
  implements Serializable, Cloneable {

  @XmlElement(name = "Name", required = true)
  protected String name;

  @XmlElement(name = "Version", required = true)
  protected String version;

  // In XML the issue date is a dateTime string, and DateAdapter converts between that string and
  // the Date kept here.
  @XmlSchemaType(name = "dateTime")
  @XmlJavaTypeAdapter(DateAdapter.class)
  @XmlElement(name = "IssueDate", required = true, type = String.class)
  protected Date issueDate;

  @XmlElement(name = "URI", required = true)
  protected String uri;

  private final static long serialVersionUID = 4409633095270117530L;

  public String getName() {

    return name;
  }

  public String getVersion() {

    return version;
  }

  public Date getIssueDate() {

    return issueDate;
  }

  public String getURI() {

    return uri;
  }

  @Override
  public boolean equals(Object obj) {

    if (this == obj) {
      return true;
    }
    // Only the exact same class can be equal, so a subclass instance never equals a plain
    // instance.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    PolicyInformationType other = (PolicyInformationType)obj;
    // Objects.equals treats two null fields as equal, so missing elements do not break the
    // comparison. Dates must match to the millisecond.
    return Objects.equals(name, other.name) && Objects.equals(version, other.version)
           && Objects.equals(issueDate, other.issueDate) && Objects.equals(uri, other.uri);
  }

  @Override
  public int hashCode() {

    // Uses the same four fields as equals, so equal objects always have equal hash codes.
    return Objects.hash(name, version, issueDate, uri);
  }

}
