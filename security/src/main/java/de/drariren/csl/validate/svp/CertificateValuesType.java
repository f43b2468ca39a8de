/*
 * Holds a list of encoded certificates as byte arrays, extending AttributeBaseType. The list is
 * created lazily by its getter. cloneInstance gives the copy its own list, and equals and hashCode
 * compare the certificates by byte content rather than by array identity.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValuesType", propOrder = {
    "certificateValue"
})
public class CertificateValuesType extends AttributeBaseType
  implements Serializable, Cloneable
{

  @XmlElement(required = true)
  protected List<byte[]> certificateValue;

  // Creates an empty list on first call and returns the live list, so callers add certificates to
  // it directly; afterwards the field is no longer null, which changes how equals treats it.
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
      CertificateValuesType copy = (CertificateValuesType) super.cloneInstance();
      if (certificateValue != null) {
        // The new list holds the same byte arrays, so adding or removing entries on the copy
        // leaves the original's list intact.
        copy.certificateValue = new ArrayList<>(certificateValue);
      }
      return copy;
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
    // The certificates are compared by their bytes, not by array identity.
    if (!sameCertificates(certificateValue, other.certificateValue)) {
      return false;
    }
    if (!Objects.equals(signed, other.signed)) {
      return false;
    }
    return true;
  }


  @Override
  public int hashCode() {
    // deepHashCode hashes each array's bytes, matching sameCertificates; a null field and an empty
    // list both yield 1, though they are not equal.
    return certificateValue == null ? 1 : Arrays.deepHashCode(certificateValue.toArray());
  }


  private static boolean sameCertificates(List<byte[]> a, List<byte[]> b) {
    // Null matches only null; otherwise the arrays must match pairwise by position and bytes, so
    // [{1,2}] equals a separate [{1,2}] but not [{2,1}].
    return a == null || b == null ? a == b : Arrays.deepEquals(a.toArray(), b.toArray());
  }

  private static final long serialVersionUID = 5642596201290767530L;

}
