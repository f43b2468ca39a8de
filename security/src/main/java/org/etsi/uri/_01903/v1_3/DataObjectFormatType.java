/*
 * Describes the format of one data object. It has optional description, object identifier, MIME
 * type and encoding elements, written in propOrder order. It also has a required ObjectReference
 * attribute, which sits outside that order because attributes are not sequenced.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the DataObjectFormatType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataObjectFormatType", propOrder = {"description", "objectIdentifier", "mimeType", "encoding"})
public class DataObjectFormatType {

    // Every element field is optional, and any that is null is omitted on output.
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "ObjectIdentifier")
    protected ObjectIdentifierType objectIdentifier;
    // MIME type and encoding are plain strings, and no format is checked here.
    @XmlElement(name = "MimeType")
    protected String mimeType;
    @XmlElement(name = "Encoding")
    protected String encoding;
    // Marked required for the schema only. A null value is not written, and nothing here rejects
    // it.
    @XmlAttribute(name = "ObjectReference", required = true)
    protected String objectReference;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public ObjectIdentifierType getObjectIdentifier() {
        return objectIdentifier;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String value) {
        this.encoding = value;
    }

    public String getObjectReference() {
        return objectReference;
    }

    public void setObjectReference(String value) {
        this.objectReference = value;
    }

}
