/*
 * Acts as the outer XAdES container: the signed properties, then the unsigned properties, plus a
 * required Target attribute and an optional ID. ObjectFactory's QualifyingProperties declaration
 * wraps it as a root element. Both property blocks are optional elements, so a signature without
 * unsigned properties leaves that field null and writes no element for it.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for the QualifyingPropertiesType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QualifyingPropertiesType", propOrder = {"signedProperties", "unsignedProperties"})
public class QualifyingPropertiesType {

    // Each property block is written only when its field is non-null.
    @XmlElement(name = "SignedProperties")
    protected SignedPropertiesType signedProperties;
    @XmlElement(name = "UnsignedProperties")
    protected UnsignedPropertiesType unsignedProperties;
    // A plain string; nothing here resolves or checks what it refers to.
    @XmlAttribute(name = "Target", required = true)
    protected String target;
    // Whitespace is collapsed on reading. @XmlID registers the value as an XML ID for IDREF
    // lookups.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    public SignedPropertiesType getSignedProperties() {
        return signedProperties;
    }

    public void setSignedProperties(SignedPropertiesType value) {
        this.signedProperties = value;
    }

    public UnsignedPropertiesType getUnsignedProperties() {
        return unsignedProperties;
    }

    public void setUnsignedProperties(UnsignedPropertiesType value) {
        this.unsignedProperties = value;
    }

    // Replaces the Target value outright; the string is stored as given.
    public void setTarget(String value) {
        this.target = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
