package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * Java-Klasse für TSPInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSPInfo", propOrder =
{
  "tspInformationURIs",
  "names",
  "tradeNames",
  "electronicAddresses",
  "postalAddresses"
})
public class TSPInfo
  implements Serializable, Cloneable, de.drariren.csl.uom.validate.TSPInfo
{

  // Each list stays null until its getter is first called or JAXB assigns it. Field access means
  // JAXB sets the field directly, not through the getter.
  protected List<InternationalizedString> tspInformationURIs;
  protected List<InternationalizedString> names;
  protected List<InternationalizedString> tradeNames;
  protected List<InternationalizedString> electronicAddresses;
  // Postal addresses use their own element type, unlike the four string lists above.
  protected List<InternationalizedPostalAddress> postalAddresses;
  // Changing this value stops previously serialized instances from deserializing.
  private static final long serialVersionUID = 8779707307761554804L;

  /**
   * Gets the value of the tspInformationURIs property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the
   * tspInformationURIs property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getTspInformationURIs().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link InternationalizedString }
   *
   */
  public List<InternationalizedString> getTspInformationURIs()
  {
    // Creating the list here means this getter never returns null. An object that was never read
    // or filled keeps a null field, and that is what equals sees.
    if (tspInformationURIs == null)
    {
      tspInformationURIs = new ArrayList<InternationalizedString>();
    }
    return this.tspInformationURIs;
  }

  /**
   * Gets the value of the names property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the
   * names property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getNames().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link InternationalizedString }
   *
   */
  public List<InternationalizedString> getNames()
  {
    // Same lazy creation as getTspInformationURIs.
    if (names == null)
    {
      names = new ArrayList<InternationalizedString>();
    }
    return this.names;
  }

  /**
   * Gets the value of the tradeNames property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the
   * tradeNames property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getTradeNames().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link InternationalizedString }
   *
   */
  public List<InternationalizedString> getTradeNames()
  {
    // Same lazy creation as getTspInformationURIs.
    if (tradeNames == null)
    {
      tradeNames = new ArrayList<InternationalizedString>();
    }
    return this.tradeNames;
  }

  /**
   * Gets the value of the electronicAddresses property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the
   * electronicAddresses property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getElectronicAddresses().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link InternationalizedString }
   *
   */
  public List<InternationalizedString> getElectronicAddresses()
  {
    // Same lazy creation as getTspInformationURIs.
    if (electronicAddresses == null)
    {
      electronicAddresses = new ArrayList<InternationalizedString>();
    }
    return this.electronicAddresses;
  }

  /**
   * Gets the value of the postalAddresses property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the
   * postalAddresses property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getPostalAddresses().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link InternationalizedPostalAddress }
   *
   */
  public List<InternationalizedPostalAddress> getPostalAddresses()
  {
    // Same lazy creation as getTspInformationURIs.
    if (postalAddresses == null)
    {
      postalAddresses = new ArrayList<InternationalizedPostalAddress>();
    }
    return this.postalAddresses;
  }

  // Object.clone copies only the list references, so the clone and the original share the same
  // lists. An item added through one object is seen by the other.
  public TSPInfo cloneInstance()
  {
    try
    {
      // Cannot fail while the class implements Cloneable.
      return (TSPInfo) super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    return cloneInstance();
  }

  @Override
  public boolean equals(final Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    // Exact class match, so subclass instances never compare equal to a TSPInfo.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    TSPInfo other = (TSPInfo) obj;
    if (!Objects.equals(tspInformationURIs, other.tspInformationURIs))
    {
      return false;
    }
    if (!Objects.equals(names, other.names))
    {
      return false;
    }
    if (!Objects.equals(tradeNames, other.tradeNames))
    {
      return false;
    }
    if (!Objects.equals(electronicAddresses, other.electronicAddresses))
    {
      return false;
    }
    if (!Objects.equals(postalAddresses, other.postalAddresses))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // List hash codes depend on their elements. Editing a list after this object is stored in a
    // hash set or map changes its hash.
    return Objects.hash(tspInformationURIs, names, tradeNames, electronicAddresses,
                        postalAddresses);
  }
}
