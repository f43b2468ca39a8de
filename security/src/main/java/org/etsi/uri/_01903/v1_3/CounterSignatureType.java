/*
 * Wraps a complete XML-DSig signature together with an optional ID attribute. The nested Signature
 * element sits in the XML-DSig namespace rather than the XAdES one. The wrapper's own element name
 * comes from the CounterSignature declaration in ObjectFactory.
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
 * <p>Java class for the CounterSignatureType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CounterSignatureType", propOrder = {"signature"})
public class CounterSignatureType {

    // Required, and named in the XML-DSig namespace so the nested element matches the standard
    // Signature element.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected org.w3._2000._09.xmldsig.SignatureType signature;
    // Whitespace is collapsed on reading. @XmlID registers the value as an XML ID so IDREF fields
    // can point at this counter-signature.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    // Returns the held signature as is; nothing here checks it.
    public org.w3._2000._09.xmldsig.SignatureType getSignature() {
        return signature;
    }

    public void setSignature(org.w3._2000._09.xmldsig.SignatureType value) {
        this.signature = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
