/*
 * Holds certificate values and revocation values, both typed from the v1.3 package, plus optional
 * Id and URI attributes. JAXB writes CertificateValues before RevocationValues and maps the fields
 * directly. Instances can be wrapped as TimeStampValidationData through ObjectFactory. Each getter
 * returns its stored field and each setter replaces it without checks.
 */
package org.etsi.uri._01903.v1_4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.etsi.uri._01903.v1_3.CertificateValuesType;
import org.etsi.uri._01903.v1_3.RevocationValuesType;

/**
 * <p>Java class for ValidationDataType complex type: certificates and revocation values needed to
 * validate a time-stamp token, referenced by URI.</p>
 *
 * <pre>{@code
 * <xsd:complexType name="ValidationDataType">
 *   <xsd:sequence>
 *     <xsd:element ref="xades:CertificateValues" minOccurs="0"/>
 *     <xsd:element ref="xades:RevocationValues" minOccurs="0"/>
 *   </xsd:sequence>
 *   <xsd:attribute name="Id" type="xsd:ID" use="optional"/>
 *   <xsd:attribute name="URI" type="xsd:anyURI" use="optional"/>
 * </xsd:complexType>}</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationDataType", propOrder = {
        "certificateValues",
        "revocationValues"
})
public class ValidationDataType {

    // The referenced elements live in the v1.3.2 namespace.
    @XmlElement(name = "CertificateValues", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected CertificateValuesType certificateValues;
    // Both children are optional. With neither set, the element marshals with only its attributes.
    @XmlElement(name = "RevocationValues", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected RevocationValuesType revocationValues;
    // Id is collapsed of extra whitespace on unmarshal and registered through @XmlID as a target
    // for IDREF references.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // Unlike Id, this attribute has no whitespace adapter. The anyURI value is kept as a plain
    // String, with no parsing, normalisation or resolution, so relative and absolute forms pass
    // through unchanged.
    @XmlAttribute(name = "URI")
    @XmlSchemaType(name = "anyURI")
    protected String uri;

    // Returns the stored object itself, not a copy, so changes made through it are marshalled.
    public CertificateValuesType getCertificateValues() {
        return certificateValues;
    }

    public void setCertificateValues(CertificateValuesType value) {
        this.certificateValues = value;
    }

    public RevocationValuesType getRevocationValues() {
        return revocationValues;
    }

    public void setRevocationValues(RevocationValuesType value) {
        this.revocationValues = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // The accessor names use URI in upper case while the field is uri. With FIELD access, the XML
    // name comes from the annotation, so renaming these methods does not change the XML.
    public String getURI() {
        return uri;
    }

    // Null removes the URI attribute from the marshalled output.
    public void setURI(String value) {
        this.uri = value;
    }

}
