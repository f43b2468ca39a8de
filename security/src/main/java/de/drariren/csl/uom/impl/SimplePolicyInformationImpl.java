/*
 * Holds the five values of a policy: validity interval, author, name, description and version. The
 * name and description lists are never null and can't be changed through the getters, since every
 * write passes through setName or setDescription. equals and hashCode are built from the same five
 * values, read through the getters.
 */
package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.InternationalizedString;
import de.drariren.csl.uom.PolicyInformation;
import de.drariren.csl.uom.ValidityIntervall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Plain value implementation of {@link PolicyInformation}. Its setters are package private: instances are made and
 * changed by {@link PolicyInformationBuilder}.
 */
public class SimplePolicyInformationImpl implements PolicyInformation {

  private ValidityIntervall validityIntervall;

  private String author;

  /**
   * Starts empty, not null, so getName is safe to iterate even when setName is never called.
   */
  private List<? extends InternationalizedString> name = Collections.emptyList();

  private List<? extends InternationalizedString> description = Collections.emptyList();

  private String version;

  public SimplePolicyInformationImpl() {
  }

  /**
   * Copies the values of the given policy information; the name and description lists are copied as well.
   */
  public SimplePolicyInformationImpl(PolicyInformation copy) {
    // The validity interval is shared by reference, not copied; a null copy argument throws
    // NullPointerException here.
    this.validityIntervall = copy.getValidityIntervall();
    this.author = copy.getAuthor();
    // Goes through the setter so that later changes to the source's list don't show up in this
    // instance.
    setName(copy.getName());
    setDescription(copy.getDescription());
    this.version = copy.getVersion();
  }

  @Override
  public ValidityIntervall getValidityIntervall() {
    return validityIntervall;
  }

  @Override
  public String getAuthor() {
    return author;
  }

  @Override
  public List<? extends InternationalizedString> getName() {
    return name;
  }

  @Override
  public List<? extends InternationalizedString> getDescription() {
    return description;
  }

  @Override
  public String getVersion() {
    return version;
  }

  void setValidityIntervall(ValidityIntervall validityIntervall) {
    this.validityIntervall = validityIntervall;
  }

  void setAuthor(String author) {
    this.author = author;
  }

  void setName(List<? extends InternationalizedString> name) {
    // For example, null gives an empty list, and a list of two entries gives a new unmodifiable
    // list of those same two entries.
    this.name = name == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(name));
  }

  void setDescription(List<? extends InternationalizedString> description) {
    this.description = description == null ? Collections.emptyList()
                                            : Collections.unmodifiableList(new ArrayList<>(description));
  }

  void setVersion(String version) {
    this.version = version;
  }

  @Override
  public int hashCode() {
    // Uses the same five values that equals compares, so two instances that are equal also hash
    // the same.
    return Objects.hash(getAuthor(), getVersion(), getName(), getDescription(), getValidityIntervall());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Any PolicyInformation implementation can be equal to this one; List.equals compares element
    // by element, so an unmodifiable copy equals the list it came from.
    if (!(obj instanceof PolicyInformation)) {
      return false;
    }
    PolicyInformation other = (PolicyInformation) obj;
    return Objects.equals(getAuthor(), other.getAuthor()) && Objects.equals(getVersion(), other.getVersion())
           && Objects.equals(getName(), other.getName()) && Objects.equals(getDescription(), other.getDescription())
           && Objects.equals(getValidityIntervall(), other.getValidityIntervall());
  }

  @Override
  public String toString() {
    // Description and validity interval are left out of the text.
    return "PolicyInformation [author=" + author + ", version=" + version + ", name=" + name + "]";
  }
}
