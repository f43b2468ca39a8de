package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * 
 * 				Base type for all signed or unsigned attributes.
 * 				The XML attribute (not element) 'signed' may be used to specify either given object is signed or not.
 * 
 * 
 * <p>Java class for AttributeBaseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AttributeBaseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeBaseType")
@XmlSeeAlso({
    // JAXB registers these subtypes with the context. A field typed as AttributeBaseType then
    // marshals and unmarshals with the concrete subtype.
    TimeAttributeType.class,
    CertIDListType.class,
    CMSAlgorithmProtectionType.class,
    DataObjectFormatType.class,
    CommitmentTypeIndicationType.class,
    SigPolicyIdentifierType.class,
    SignerLocationType.class,
    SignerRoleType.class,
    CounterSignatureType.class,
    RevIDListType.class,
    CertificateValuesType.class,
    RevocationValuesType.class,
    TimeStampValidationDataType.class,
    IntegerListType.class,
    RenewedDigestsType.class,
    RenewedDigestsV2Type.class,
    MessageDigestType.class,
    DSSType.class,
    VRIType.class,
    SignReasonType.class,
    NameType.class,
    ContactInfoType.class,
    SubFilterType.class,
    FilterType.class
})
public class AttributeBaseType
    implements Serializable, Cloneable
{

    // signed is mapped to an XML attribute, not an element. Because it is a Boolean, an absent
    // attribute leaves null, which is distinct from false.
    @XmlAttribute(name = "signed")
    protected Boolean signed;
    private static final long serialVersionUID = 6422739538058473276L;

    /**
     * Gets the value of the signed property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSigned() {
        // May return null when the attribute was absent. Unboxing the result directly, as in if
        // (isSigned()), then throws NullPointerException.
        return signed;
    }

    /**
     * Sets the value of the signed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSigned(Boolean value) {
        this.signed = value;
    }

    public AttributeBaseType cloneInstance() {
        try {
            // This is a shallow copy. Boolean is immutable, so the copy shares nothing that can
            // change.
            AttributeBaseType result = ((AttributeBaseType) super.clone());
            return result;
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
        // This compares exact classes, so a subtype never equals a plain AttributeBaseType, and
        // two different subtypes never equal each other.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AttributeBaseType other = ((AttributeBaseType) obj);
        // A null signed in this object matches only a null signed in the other object.
        if (!Objects.equals(signed, other.signed)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Objects.hash(signed);
    }

}
