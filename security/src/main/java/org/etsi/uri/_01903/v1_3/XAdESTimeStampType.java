/*
 * Describes one time-stamp property: optional Include references, an optional canonicalization
 * method from the XML-DSig namespace, and a list holding the time-stamp tokens. JAXB writes the
 * children in that order, with Id as an attribute. Both lists are created lazily and returned
 * live, so callers add entries to them. Only the canonicalization method and Id have setters.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the XAdESTimeStampType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XAdESTimeStampType", propOrder = {"include", "canonicalizationMethod", "encapsulatedTimeStampOrXMLTimeStamp"})
public class XAdESTimeStampType {

    // Each Include element becomes one IncludeType, kept in document order.
    @XmlElement(name = "Include")
    protected List<IncludeType> include;
    // The namespace override is needed because this package qualifies local elements with the
    // v1.3.2 namespace. Without it, CanonicalizationMethod would be read and written in the XAdES
    // namespace instead of XML-DSig.
    @XmlElement(name = "CanonicalizationMethod", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected org.w3._2000._09.xmldsig.CanonicalizationMethodType canonicalizationMethod;
    // This is a choice mapping. On marshal, JAXB picks the element name from each entry's runtime
    // class: EncapsulatedPKIDataType becomes EncapsulatedTimeStamp, and AnyType becomes
    // XMLTimeStamp. Both kinds may be mixed in one list, in document order.
    @XmlElements({ @XmlElement(name = "EncapsulatedTimeStamp", type = EncapsulatedPKIDataType.class), @XmlElement(name = "XMLTimeStamp", type = AnyType.class) })
    protected List<Object> encapsulatedTimeStampOrXMLTimeStamp;
    // The Id is whitespace-collapsed on unmarshal and registered as an xsd:ID target.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    /**
     * Gets the live list of the Include entries; changes to it are marshalled.
     */
    public List<IncludeType> getInclude() {
        // The list is created on first use, and every later call returns that same instance.
        if (include == null) {
            include = new ArrayList<IncludeType>();
        }
        return this.include;
    }

    public org.w3._2000._09.xmldsig.CanonicalizationMethodType getCanonicalizationMethod() {
        return canonicalizationMethod;
    }

    public void setCanonicalizationMethod(org.w3._2000._09.xmldsig.CanonicalizationMethodType value) {
        this.canonicalizationMethod = value;
    }

    /**
     * Gets the live list of the EncapsulatedTimeStamp entries; changes to it are marshalled.
     */
    public List<Object> getEncapsulatedTimeStampOrXMLTimeStamp() {
        // Entries are EncapsulatedPKIDataType or AnyType instances, so readers must check each
        // entry's class before casting.
        if (encapsulatedTimeStampOrXMLTimeStamp == null) {
            encapsulatedTimeStampOrXMLTimeStamp = new ArrayList<Object>();
        }
        return this.encapsulatedTimeStampOrXMLTimeStamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
