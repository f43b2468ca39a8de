package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * 
 * 				The signature algorithm.
 * 
 * 
 * <p>Java class for Algorithm complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Algorithm">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="OID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="JCAName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="URI" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Algorithm", propOrder = {
    "name",
    "oid",
    "jcaName",
    "uri"
})
@XmlSeeAlso({
    // JAXB registers these subclasses with the context. An instance of one of them held in an
    // Algorithm-typed field then marshals with its own type and fields.
    DigestAlgorithm.class,
    PaddingAlgorithm.class,
    SignatureAlgorithm.class
})
public class Algorithm
    implements Serializable, Cloneable, de.dalrefen.algorithm_identifier.Algorithm
{

    // required = true marks the element as mandatory in the generated schema. Without schema
    // validation, unmarshalling leaves name null when the element is missing.
    @XmlElement(required = true)
    protected String name;
    // propOrder above lists the field name oid, not the XML name OID, so renaming this field
    // requires changing propOrder as well.
    @XmlElement(name = "OID")
    protected String oid;
    @XmlElement(name = "JCAName")
    protected String jcaName;
    @XmlElement(name = "URI")
    protected String uri;
    // Changing this value makes previously serialized instances fail to deserialize.
    private static final long serialVersionUID = -478040323997724254L;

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

    public Algorithm cloneInstance() {
        try {
            // Object.clone copies fields shallowly. With only String fields, the copy holds
            // nothing mutable in common with the original.
            Algorithm result = ((Algorithm) super.clone());
            return result;
        } catch (Exception e) {
            // The class implements Cloneable, so Object.clone does not throw here; the wrap only
            // satisfies the checked exception.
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
        // This compares exact classes, not instanceof, so a DigestAlgorithm never equals a plain
        // Algorithm with the same four values.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Algorithm other = ((Algorithm) obj);
        // All four fields are compared; two null fields count as equal.
        if (!Objects.equals(name, other.name)) {
            return false;
        }
        if (!Objects.equals(oid, other.oid)) {
            return false;
        }
        if (!Objects.equals(jcaName, other.jcaName)) {
            return false;
        }
        if (!Objects.equals(uri, other.uri)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // All four fields are hashed; Objects.hash counts a null field as 0.
        return Objects.hash(name, oid, jcaName, uri);
    }

}
