/*
 * Holds four independent flags that choose which kinds of certificate get a key usage check. JAXB
 * binds them directly to the fields in the listed element order, and the KeyUsageCheckSettings
 * interface exposes them. Each flag is read with an is-getter and written with a setter; no flag
 * depends on another and no call order is needed. Copies come from cloneInstance, and equals and
 * hashCode compare the same four flags, so instances with equal flags act as the same key in
 * hash-based collections.
 */
package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.KeyUsageCheckSettings;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>Java class for KeyUsageCheckType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyUsageCheckType", propOrder = {"checkEndEntityCertificateUsage", "checkCACertificateUsage", "checkTSPCertificateUsage", "checkRevocationValueCertificateUsage"
}
)
public class KeyUsageCheckType implements Serializable, Cloneable, KeyUsageCheckSettings {
    
    private static final long serialVersionUID = 4563670415659197670L;
    // Each element may be missing from the XML. A missing one leaves the primitive field at Java's
    // own default of false, which matches the declared defaultValue.
    @XmlElement(name = "CheckEndEntityCertificateUsage", defaultValue = "false")
    protected boolean checkEndEntityCertificateUsage;
    @XmlElement(name = "CheckCACertificateUsage", defaultValue = "false")
    protected boolean checkCACertificateUsage;
    @XmlElement(name = "CheckTSPCertificateUsage", defaultValue = "false")
    protected boolean checkTSPCertificateUsage;
    @XmlElement(name = "CheckRevocationValueCertificateUsage", defaultValue = "false")
    protected boolean checkRevocationValueCertificateUsage;

    /**
     * Gets the value of the checkEndEntityCertificateUsage property.
     *
     */
  public boolean isCheckEndEntityCertificateUsage() {
        return checkEndEntityCertificateUsage;
    }

    /**
     * Sets the value of the checkEndEntityCertificateUsage property.
     *
     */
    public void setCheckEndEntityCertificateUsage(boolean value) {
        this.checkEndEntityCertificateUsage = value;
    }

    /**
     * Gets the value of the checkCACertificateUsage property.
     *
     */
  public boolean isCheckCACertificateUsage() {
        return checkCACertificateUsage;
    }

    /**
     * Sets the value of the checkCACertificateUsage property.
     *
     */
    public void setCheckCACertificateUsage(boolean value) {
        this.checkCACertificateUsage = value;
    }

    /**
     * Gets the value of the checkTSPCertificateUsage property.
     *
     */
  public boolean isCheckTSPCertificateUsage() {
        return checkTSPCertificateUsage;
    }

    /**
     * Sets the value of the checkTSPCertificateUsage property.
     *
     */
    public void setCheckTSPCertificateUsage(boolean value) {
        this.checkTSPCertificateUsage = value;
    }

    /**
     * Gets the value of the checkRevocationValueCertificateUsage property.
     *
     */
  public boolean isCheckRevocationValueCertificateUsage() {
        return checkRevocationValueCertificateUsage;
    }

    /**
     * Sets the value of the checkRevocationValueCertificateUsage property.
     *
     */
    public void setCheckRevocationValueCertificateUsage(boolean value) {
        this.checkRevocationValueCertificateUsage = value;
    }

  public KeyUsageCheckType cloneInstance()
  {
    try
    {
      // Object.clone copies the four primitive flags by value, so the copy shares no state with
      // the original and either can be changed freely.
      return (KeyUsageCheckType) super.clone();
    }
    catch (Exception ex)
    {
      // Reached only if super.clone fails; the exception is rethrown unchecked so callers of clone
      // and cloneInstance need no throws clause.
      throw new RuntimeException(ex);
    }
  }
  
  
  @Override
  public Object clone()
  {
    // Delegates so that both copy entry points return the same kind of copy.
    return cloneInstance();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Requires an exact class match, so an instance of a subclass is never equal to a
    // KeyUsageCheckType, even with the same flags.
    if (getClass() != obj.getClass()) {
      return false;
    }
    KeyUsageCheckType other = (KeyUsageCheckType) obj;
    if (checkEndEntityCertificateUsage != other.checkEndEntityCertificateUsage) {
      return false;
    }
    if (checkCACertificateUsage != other.checkCACertificateUsage) {
      return false;
    }
    if (checkTSPCertificateUsage != other.checkTSPCertificateUsage) {
      return false;
    }
    if (checkRevocationValueCertificateUsage != other.checkRevocationValueCertificateUsage) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Hashes exactly the fields that equals compares, so equal objects always get equal hash
    // codes; for example, two instances with all four flags false hash alike.
    return Objects.hash(checkEndEntityCertificateUsage, checkCACertificateUsage, checkTSPCertificateUsage, checkRevocationValueCertificateUsage);
  }
}
