/*
 * Holds an identifier as element text, with an optional Qualifier attribute saying how that text
 * is written.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for the IdentifierType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdentifierType", propOrder = {"value"})
public class IdentifierType {

    // @XmlValue makes this string the element's text content, so the type has no child elements.
    @XmlValue
    protected String value;
    // Bound to the QualifierType enum. A null value leaves the attribute out.
    @XmlAttribute(name = "Qualifier")
    protected QualifierType qualifier;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public QualifierType getQualifier() {
        return qualifier;
    }

}
