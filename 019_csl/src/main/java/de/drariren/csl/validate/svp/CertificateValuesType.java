package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValuesType", propOrder = {
    "certificateValue"
})
public class CertificateValuesType extends AttributeBaseType
  implements Serializable, Cloneable
{

  // required only shapes the schema. The field stays null until the getter is first called or the
  // XML is read.
  @XmlElement(required = true)
  protected List<byte[]> certificateValue;

  // Creates the list on first access and returns the live list, not a copy. There is no setter, so
  // callers add certificates through this list.
  public List<byte[]> getCertificateValue() {
    if (certificateValue == null) {
      certificateValue = new ArrayList<>();
    }
    return this.certificateValue;
  }


  @Override
  public CertificateValuesType cloneInstance()
  {
    try {
      return (CertificateValuesType) super.clone();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }


  @Override
  public Object clone()
  {
    return cloneInstance();
  }


  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    CertificateValuesType other = (CertificateValuesType)obj;
    if (certificateValue != null) {
      // List.equals compares the byte arrays by identity, so two lists holding the same bytes in
      // separate arrays do not match.
      if (!certificateValue.equals(other.certificateValue)) {
        return false;
      }
    }
    // signed comes from AttributeBaseType. hashCode leaves it out.
    if (signed != null) {
      if (!signed.equals(other.signed)) {
        return false;
      }
    }
    return true;
  }


  @Override
  public int hashCode() {
    return Objects.hash(certificateValue);
  }

  private static final long serialVersionUID = 5642596201290767530L;

}
