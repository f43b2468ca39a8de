package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevIDListType", propOrder = { "crlidOrOCSPID" })
public class RevIDListType extends AttributeBaseType implements Serializable, Cloneable {

  // Each entry is written as CRLID or OCSPID, chosen by its runtime class. No other class has an
  // element name here. Unmarshalling puts both kinds into this one list in document order.
  @XmlElements({ @XmlElement(name = "CRLID", type = CRLIDType.class), @XmlElement(name = "OCSPID", type = OCSPIDType.class) })
  protected List<Serializable> crlidOrOCSPID;

  /**
   * Gets the value of the crlidOrOCSPID property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the crlidOrOCSPID property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getCRLIDOrOCSPID().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link CRLIDType }
   * {@link OCSPIDType }
   * 
   * 
   */
  public List<Serializable> getCRLIDOrOCSPID() {
    // The list is created on first access, so the field stays null until this getter is called.
    if (crlidOrOCSPID == null) {
      crlidOrOCSPID = new ArrayList<Serializable>();
    }
    return this.crlidOrOCSPID;
  }

  @Override
  public RevIDListType cloneInstance() {
    try {
      return (RevIDListType) super.clone();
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

    RevIDListType anotherRevIDListType = (RevIDListType)anObject;

    if (!Objects.equals(crlidOrOCSPID, anotherRevIDListType.crlidOrOCSPID)) {
      return false;
    }

    if (!Objects.equals(signed, anotherRevIDListType.signed)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Only the list feeds the hash. The inherited signed field, compared in equals, does not.
    return Objects.hash(crlidOrOCSPID);
  }

  private static final long serialVersionUID = 7447115796877473765L;
}
