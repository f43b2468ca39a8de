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
@XmlType(name = "RevocationValuesType", propOrder = { "revocationValue" })
public class RevocationValuesType extends AttributeBaseType implements Serializable, Cloneable {

  // With no adapter, JAXB writes each byte array as the base64Binary content of its own element.
  @XmlElement(required = true)
  protected List<byte[]> revocationValue;

  /**
   * Gets the value of the revocationValue property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the revocationValue property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getRevocationValue().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * byte[]
   * 
   * 
   */
  public List<byte[]> getRevocationValue() {
    // The list is created on first access, so the field stays null until this getter is called.
    if (revocationValue == null) {
      revocationValue = new ArrayList<>();
    }
    return this.revocationValue;
  }

  @Override
  public RevocationValuesType cloneInstance() {
    try {
      RevocationValuesType copy = (RevocationValuesType) super.cloneInstance();
      if (revocationValue != null) {
        copy.revocationValue = new ArrayList<>(revocationValue);
      }
      return copy;
    }
    catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

  @Override
  public Object clone() {
    return cloneInstance();
  }

  @Override
  public boolean equals(Object anObject) {
    if (this == anObject) {
      return true;
    }

    if (anObject == null) {
      return false;
    }

    if (getClass() != anObject.getClass()) {
      return false;
    }

    RevocationValuesType anotherRevocationValuesType = (RevocationValuesType) anObject;

    // The arrays are compared by content. Two lists holding equal bytes in different
    // array instances are therefore equal.
    if (!revocationValuesEqual(revocationValue, anotherRevocationValuesType.revocationValue)) {
      return false;
    }

    if (!Objects.equals(signed, anotherRevocationValuesType.signed)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // For the same reason, the hash depends on the content of the arrays, not on their identities.
    return Arrays.deepHashCode(revocationValue == null ? null : revocationValue.toArray());
  }

  private static boolean revocationValuesEqual(List<byte[]> first, List<byte[]> second) {
    return first == null || second == null ? first == second : Arrays.deepEquals(first.toArray(), second.toArray());
  }

  private static final long serialVersionUID = 5628395012595680813L;
}
