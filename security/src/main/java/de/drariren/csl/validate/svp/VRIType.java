/*
 * Holds a JAXB-bound value made of three lists of raw byte arrays (certs, crls, ocsps), a tu
 * string and a ts time attribute. The list getters create their lists on first use, and callers
 * add entries to those live lists. Copying, equality and hashing handle the byte arrays by content
 * through the two private helpers at the end.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VRIType", propOrder = {"certs", "crls", "ocsps", "tu", "ts"})
public class VRIType extends AttributeBaseType implements Serializable, Cloneable {

  protected List<byte[]> certs;
  protected List<byte[]> crls;
  protected List<byte[]> ocsps;
  protected String tu;

  protected TimeAttributeType ts;

  private static final long serialVersionUID = 5098503671984594660L;

  public List<byte[]> getCerts() {
    // The field stays null until this getter runs, and equals treats a null list and an empty one
    // as different.
    if (certs == null) {
      certs = new ArrayList<>();
    }
    return this.certs;
  }

  public List<byte[]> getCrls() {
    if (crls == null) {
      crls = new ArrayList<>();
    }
    return this.crls;
  }

  public List<byte[]> getOcsps() {
    if (ocsps == null) {
      ocsps = new ArrayList<>();
    }
    return this.ocsps;
  }

  public String getTu() {
    return tu;
  }

  public void setTu(String value) {
    this.tu = value;
  }

  public TimeAttributeType getTs() {
    return ts;
  }

  public void setTs(TimeAttributeType value) {
    this.ts = value;
  }

  @Override
  public VRIType cloneInstance() {
    try {
      // super.clone() would come back here through AttributeBaseType.clone and never return.
      VRIType copy = (VRIType) super.cloneInstance();
      if (certs != null) {
        // The copy gets its own list, so adding or removing entries leaves the original unchanged,
        // but each byte[] element is the same array object in both.
        copy.certs = new ArrayList<>(certs);
      }
      if (crls != null) {
        copy.crls = new ArrayList<>(crls);
      }
      if (ocsps != null) {
        copy.ocsps = new ArrayList<>(ocsps);
      }
      return copy;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone() {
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
    VRIType other = (VRIType) obj;
    if (!bytesEqual(certs, other.certs)) {
      return false;
    }
    if (!bytesEqual(crls, other.crls)) {
      return false;
    }
    if (!bytesEqual(ocsps, other.ocsps)) {
      return false;
    }
    if (!Objects.equals(tu, other.tu)) {
      return false;
    }
    if (!Objects.equals(ts, other.ts)) {
      return false;
    }
    if (!Objects.equals(signed, other.signed)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses a subset of the fields that equals checks (signed is left out), so equal objects still
    // get equal hashes.
    return Objects.hash(bytesHash(certs), bytesHash(crls), bytesHash(ocsps), tu, ts);
  }

  private static boolean bytesEqual(List<byte[]> a, List<byte[]> b) {
    // Two null lists match, and a null list never matches a non-null one; otherwise deepEquals
    // compares the arrays by content, so a list holding {1,2} equals another list holding a
    // separate {1,2}.
    return a == null || b == null ? a == b : Arrays.deepEquals(a.toArray(), b.toArray());
  }

  private static int bytesHash(List<byte[]> list) {
    // deepHashCode returns 0 for a null list and hashes each array by its bytes.
    return Arrays.deepHashCode(list == null ? null : list.toArray());
  }
}
