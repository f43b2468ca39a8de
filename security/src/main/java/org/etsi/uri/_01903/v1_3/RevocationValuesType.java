/*
 * Collects revocation data: an optional CRL block followed by an optional OCSP block, plus an
 * optional ID. Each block is its own list wrapper, so a null field writes no element while an
 * empty wrapper writes an empty one.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.*;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for the RevocationValuesType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevocationValuesType", propOrder = {"crlValues", "ocspValues"})
public class RevocationValuesType {

    // Both blocks are optional elements and are written in propOrder order, CRL first.
    @XmlElement(name = "CRLValues")
    protected CRLValuesType crlValues;
    @XmlElement(name = "OCSPValues")
    protected OCSPValuesType ocspValues;
    // Whitespace is collapsed on reading, and the value is registered as an XML ID.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    public CRLValuesType getCRLValues() {
        return crlValues;
    }

    public void setCRLValues(CRLValuesType value) {
        this.crlValues = value;
    }

    public OCSPValuesType getOCSPValues() {
        return ocspValues;
    }

    public void setOCSPValues(OCSPValuesType value) {
        this.ocspValues = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
