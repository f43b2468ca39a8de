/*
 * Binds one data object of an XAIP package. Its content is held as a DataHandler and travels as
 * base64 text inside binaryData. The dataObjectID makes the object a target for IDREF pointers,
 * such as protected object pointers and the related objects of credentials.
 */
package de.bund.bsi.tr_esor.xaip._1;

import jakarta.activation.DataHandler;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlMimeType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for the DataObjectType complex type of the TR-ESOR XAIP schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataObjectType", propOrder = {"binaryData"})
public class DataObjectType {

    @XmlElement(name = "binaryData")
    protected BinaryData binaryData;
    @XmlAttribute(name = "dataObjectID", required = true) @XmlID @XmlSchemaType(name = "ID")
    protected String dataObjectID;

    public BinaryData getBinaryData() {
        return binaryData;
    }

    public String getDataObjectID() {
        return dataObjectID;
    }

    /**
     * The base64 encoded content of a data object, read as a stream, with its MIME type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"value"})
    public static class BinaryData {

        // When marshalling, JAXB encodes the handler's bytes as the element text; when
        // unmarshalling, it wraps the decoded text in a handler.
        @XmlValue
        @XmlMimeType("application/octet-stream")
        protected DataHandler value;
        // Independent of the @XmlMimeType above: setting it changes only the MimeType attribute,
        // not how the content is encoded.
        @XmlAttribute(name = "MimeType")
        protected String mimeType;

        public DataHandler getValue() {
            return value;
        }

        public void setValue(DataHandler value) {
            this.value = value;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setMimeType(String value) {
            this.mimeType = value;
        }

    }

}
