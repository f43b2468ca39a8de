package de.dalrefen.algorithm_identifier.gen;

import de.dalrefen.algorithm_identifier.Algorithm;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>Java class for AbstractAlgorithm complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AbstractAlgorithm"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="OID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="JCAName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="URI" type="{http://www.w3.org/2001/XMLSchema}anyURI" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractAlgorithm", propOrder = {
    "name",
    "oid",
    "jcaName",
    "uri"
})
@XmlSeeAlso({
    // Listing the subclasses lets a context built from this type also bind the concrete algorithm
    // classes. An IDREF may resolve to any of them.
    SignatureAlgorithmImpl.class,
    CipherAlgorithmImpl.class,
    DigestAlgorithmImpl.class,
    PaddingAlgorithmImpl.class
})
public abstract class AbstractAlgorithm implements Serializable, Cloneable, Algorithm {

    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "OID")
    protected String oid;
    @XmlElement(name = "JCAName")
    protected String jcaName;
    @XmlElement(name = "URI")
    @XmlSchemaType(name = "anyURI")
    protected String uri;
    // The id is an XML ID and must be unique in the document. It is the target of IDREFs such as
    // Alias.ref and a cipher's padding reference. CollapsedStringAdapter trims and collapses
    // whitespace, so " a  b " binds as "a b".
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    private final static long serialVersionUID = -1313585444919478991L;

    /**
     * Default constructor
     * 
     */
    public AbstractAlgorithm() {
        super();
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOID() {
        return oid;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOID(String value) {
        this.oid = value;
    }

    /**
     * Gets the value of the jcaName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJCAName() {
        return jcaName;
    }

    /**
     * Sets the value of the jcaName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJCAName(String value) {
        this.jcaName = value;
    }

    /**
     * Gets the value of the uri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getURI() {
        return uri;
    }

    /**
     * Sets the value of the uri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setURI(String value) {
        this.uri = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    // Object.clone copies field references, so the copy shares the same String values. The catch
    // wraps CloneNotSupportedException, which this Cloneable class does not get from Object.clone.
    public AbstractAlgorithm cloneInstance() {
    	try {
			return (AbstractAlgorithm) super.clone();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
    
    public Object clone() {
        return cloneInstance();
    }
    
    // All five fields are compared. A field that is null here matches only a null field in the
    // other object.
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a cipher and a digest with identical fields are never
        // equal.
        if (getClass() != obj.getClass())
            return false;
        
        AbstractAlgorithm other = (AbstractAlgorithm) obj;
        if (!Objects.equals(name, other.name))
            return false;
        if (!Objects.equals(oid, other.oid))
            return false;
        if (!Objects.equals(jcaName, other.jcaName))
            return false;
        if (!Objects.equals(uri, other.uri))
            return false;
        if (!Objects.equals(id, other.id))
            return false;
        return true;
    }
    
    public int hashCode() {
    	// All five fields feed the hash, nulls included.
    	return Objects.hash(name, oid, jcaName, uri, id);
    }
}
