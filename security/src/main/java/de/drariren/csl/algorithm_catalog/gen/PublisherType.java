/*
 * Holds the catalog publisher as JAXB reads it. The Name, Country and URI elements are bound
 * straight to fields through field access, in propOrder order, and exposed by getters. Equality
 * and hashing are built from those three values.
 */
package de.drariren.csl.algorithm_catalog.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * JAXB binding of the catalog publisher: name, country and web address.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PublisherType", propOrder = { "name",
                                               "country",
                                               "uri" })
public class PublisherType
  implements Serializable, Cloneable {

  @XmlElement(name = "Name", required = true)
  protected String name;

  @XmlElement(name = "Country", required = true)
  protected String country;

  @XmlElement(name = "URI", required = true)
  protected String uri;

  private final static long serialVersionUID = -5238720566203370351L;

  public String getName() {

    return name;
  }

  public String getCountry() {

    return country;
  }

  public String getURI() {

    return uri;
  }

  @Override
  public boolean equals(Object obj) {

    if (this == obj) {
      return true;
    }
    // Requires the exact same runtime class, so subclass instances are never equal to this type.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    PublisherType other = (PublisherType)obj;
    // Null-safe comparison of all three fields, so two publishers with the same missing element
    // still compare equal.
    return Objects.equals(name, other.name) && Objects.equals(country, other.country) && Objects.equals(uri, other.uri);
  }

  @Override
  public int hashCode() {

    // Hashes exactly the fields that equals compares, which keeps equal publishers in the same
    // hash bucket.
    return Objects.hash(name, country, uri);
  }

}
