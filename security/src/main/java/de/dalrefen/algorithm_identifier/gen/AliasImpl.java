package de.dalrefen.algorithm_identifier.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlIDREF;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="OID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="JCAName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="URI" type="{http://www.w3.org/2001/XMLSchema}anyURI" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="ref" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "oid",
    "jcaName",
    "uri"
})
@XmlRootElement(name = "Alias")
public class AliasImpl implements Serializable, Cloneable {

    // An alias carries only alternative identifiers. It has no name or id of its own.
    @XmlElement(name = "OID")
    protected String oid;
    @XmlElement(name = "JCAName")
    protected String jcaName;
    @XmlElement(name = "URI")
    @XmlSchemaType(name = "anyURI")
    protected String uri;
    // On unmarshal the IDREF is replaced by the algorithm object whose id attribute matches. That
    // target must be declared in the same document.
    @XmlAttribute(name = "ref", required = true)
    @XmlIDREF
    protected AbstractAlgorithm ref;

    private final static long serialVersionUID = 7694926188600461633L;

    /**
     * Default constructor
     *
     */
    public AliasImpl() {
        super();
    }

    /**
     * Gets the value of the oid property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOID() {
        return oid;
    }

    /**
     * Sets the value of the oid property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOID(String value) {
        this.oid = value;
    }

    /**
     * Gets the value of the jcaName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getJCAName() {
        return jcaName;
    }

    /**
     * Sets the value of the jcaName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setJCAName(String value) {
        this.jcaName = value;
    }

    /**
     * Gets the value of the uri property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getURI() {
        return uri;
    }

    /**
     * Sets the value of the uri property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setURI(String value) {
        this.uri = value;
    }

    /**
     * Gets the value of the ref property.
     *
     * @return possible object is {@link AbstractAlgorithm }
     *
     */
    public AbstractAlgorithm getRef() {
        return ref;
    }

    /**
     * Sets the value of the ref property.
     *
     * @param value allowed object is {@link AbstractAlgorithm }
     *
     */
    public void setRef(AbstractAlgorithm value) {
        this.ref = value;
    }

    // Shallow copy: the clone points to the same referenced algorithm object.
    public AliasImpl cloneInstance() {
        try {
            return (AliasImpl) super.clone();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Object clone() {
        return cloneInstance();
    }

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

        AliasImpl other = (AliasImpl) obj;
        if (!Objects.equals(oid, other.oid)) {
            return false;
        }
        if (!Objects.equals(jcaName, other.jcaName)) {
            return false;
        }
        if (!Objects.equals(uri, other.uri)) {
            return false;
        }
        // The reference is compared with the algorithm's equals, so aliases pointing to distinct
        // but equal algorithm objects are equal.
        if (!Objects.equals(ref, other.ref)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash includes ref's hash, which covers all fields of the referenced algorithm.
        return Objects.hash(oid, jcaName, uri, ref);
    }
}
