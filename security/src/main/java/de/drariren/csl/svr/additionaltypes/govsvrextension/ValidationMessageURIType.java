package de.drariren.csl.svr.additionaltypes.govsvrextension;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Representation of URIs for addressing validation messages
 *
 *
 *         <p>
 *
 *         <pre>
 * &lt;complexType name="ValidationMessageURIType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="URI" type="{http://www.w3.org/2001/XMLSchema}anyURI" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 *
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationMessageURIType", propOrder = {
                                                        "uri"
})
public class ValidationMessageURIType implements Serializable, Cloneable
{

  /**
   * The URI List
   */
  @XmlElement(name = "URI", required = true)
  @XmlSchemaType(name = "anyURI")
  protected List<String> uri;


  // Changing this value makes earlier serialized instances unreadable.
  @Serial
  private static final long serialVersionUID = 4703902951256367434L;


  /**
   * Gets the value of the uri property.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
   * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
   * the uri property.
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getURI().add(newItem);
   * </pre>
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link String }
   *
   *
   * @return URI List
   */
  public List<String> getURI()
  {
    if (uri == null)
    {
      // Created lazily, so an unmarshalled object without URI elements still returns an empty,
      // modifiable list.
      uri = new ArrayList<>();
    }
    return this.uri;
  }


  @Override
  public Object clone()
  {
    return cloneInstance();
  }

  /**
   * clone object
   *
   * @return clone
   */
  public ValidationMessageURIType cloneInstance()
  {
    try
    {
      // Shallow copy: the clone and this object share one uri list, so additions through getURI()
      // on either show in both.
      return (ValidationMessageURIType)super.clone();
    }
    catch (Exception ex)
    {
      // Cannot occur while the class implements Cloneable; the wrap only avoids a checked
      // exception.
      throw new RuntimeException(ex);
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Subclass instances are never equal to this class.
    if (getClass() != obj.getClass())
      return false;
    ValidationMessageURIType other = (ValidationMessageURIType)obj;
    // A null list and an empty list count as different, so calling getURI() alone can change the
    // result.
    if (!Objects.equals(uri, other.uri))
      return false;
    return true;
  }


  @Override
  public int hashCode()
  {
    // Consistent with equals: a null list hashes to 31, an empty list to 32.
    return Objects.hash(uri);
  }
}
