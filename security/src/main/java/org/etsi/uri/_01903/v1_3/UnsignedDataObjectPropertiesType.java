/*
 * Wraps a repeatable UnsignedDataObjectProperty element, each entry an AnyType, plus an optional
 * Id attribute. The list is created lazily and handed out live, so callers add entries by changing
 * the returned list. JAXB fills the same field on unmarshal.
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

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the UnsignedDataObjectPropertiesType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnsignedDataObjectPropertiesType", propOrder = {"unsignedDataObjectProperty"})
public class UnsignedDataObjectPropertiesType {

    // On unmarshal, JAXB adds one AnyType per UnsignedDataObjectProperty element, kept in document
    // order.
    @XmlElement(name = "UnsignedDataObjectProperty")
    protected List<AnyType> unsignedDataObjectProperty;
    // The value is whitespace-collapsed on unmarshal and registered as an xsd:ID target for IDREF
    // references.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    /**
     * Gets the live list of the UnsignedDataObjectProperty entries; changes to it are marshalled.
     */
    public List<AnyType> getUnsignedDataObjectProperty() {
        // A null field and an empty list marshal the same way: no UnsignedDataObjectProperty
        // elements are written.
        if (unsignedDataObjectProperty == null) {
            unsignedDataObjectProperty = new ArrayList<AnyType>();
        }
        // Every call returns the same list instance.
        return this.unsignedDataObjectProperty;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
