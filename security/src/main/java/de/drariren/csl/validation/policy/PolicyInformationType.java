/*
 * Carries descriptive data about a validation policy: author, validity interval, version, and
 * localized name and description lists. JAXB binds these to the fields in the listed order, and
 * the PolicyInformation interface exposes them. The two lists are created lazily by their getters
 * and handed out live, so callers fill them by adding to the returned list; there is no setter for
 * either. Copies from cloneInstance are shallow, and equals and hashCode compare all five fields.
 */
package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.PolicyInformation;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>Java class for PolicyInformationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyInformationType", propOrder = {"author", "validityIntervall", "name", "description", "version"
}
)
public class PolicyInformationType implements Serializable, Cloneable, PolicyInformation {
    
    private static final long serialVersionUID = 2031059866528887529L;
    
    @XmlElement(name = "Author", required = true)
    protected String author;
    @XmlElement(name = "ValidityIntervall", required = true)
    protected ValidityIntervallType validityIntervall;
    // JAXB fills both lists directly on unmarshal; otherwise they stay null until their getter is
    // first called.
    @XmlElement(name = "Name", required = true)
    protected List<MultiLanguageStringType> name;
    @XmlElement(name = "Description")
    protected List<MultiLanguageStringType> description;
    @XmlElement(name = "Version", required = true)
    protected String version;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

  /**
   * Gets the value of the validityIntervall property.
   *
   */
  @Override
  public ValidityIntervallType getValidityIntervall() {
        return validityIntervall;
    }

    /**
     * Sets the value of the validityIntervall property.
     *
     */
    public void setValidityIntervall(ValidityIntervallType value) {
        this.validityIntervall = value;
    }

    /**
     * Gets the value of the name property.
     *
     */
    public List<MultiLanguageStringType> getName() {
        // Creating the list on first access means this getter never returns null, and any change
        // to the returned list goes straight into this object.
        if (name == null) {
            name = new ArrayList<MultiLanguageStringType>();
        }
        return this.name;
    }

    /**
     * @return the description
     */
    public List<MultiLanguageStringType> getDescription() {
      if (description == null)
      {
        description = new ArrayList<MultiLanguageStringType>();
      }
      return description;
    }


    /**
     * @return the version
     */
    public String getVersion() {
      return version;
    }


    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
      this.version = version;
    }
    
  public PolicyInformationType cloneInstance()
  {
    try
    {
      // Shallow copy: the interval object and any non-null lists are shared with the original, so
      // adding to getName() on the copy also changes the original. A list that is still null at
      // clone time is created separately on each side later.
      return (PolicyInformationType) super.clone();
    }
    catch (Exception ex)
    {
      throw new RuntimeException(ex);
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
    PolicyInformationType other = (PolicyInformationType) obj;
    if (!Objects.equals(author, other.author))
    {
      return false;
    }
    if (!Objects.equals(validityIntervall, other.validityIntervall))
    {
      return false;
    }
    // A null list and an empty list compare unequal here, so just calling getName or
    // getDescription on one of two otherwise equal objects makes equals return false.
    if (!Objects.equals(name, other.name))
    {
      return false;
    }
    if (!Objects.equals(description, other.description))
    {
      return false;
    }
    if (!Objects.equals(version, other.version))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Uses the same five fields as equals, so equal objects get equal hash codes. Because the
    // lists hash by content, a hash taken before adding to a list no longer matches afterwards.
    return Objects.hash(this.author,this.validityIntervall,this.name,this.description,this.version);
  }
}
