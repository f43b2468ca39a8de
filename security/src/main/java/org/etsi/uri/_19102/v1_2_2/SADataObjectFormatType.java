package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SADataObjectFormatType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SADataObjectFormatType", propOrder = {
    "contentType",
    "mimeType"
})
public class SADataObjectFormatType extends AttributeBaseType {

    @XmlElement(name = "ContentType")
    protected String contentType;
    @XmlElement(name = "MimeType")
    protected String mimeType;

    /**
     * Gets the value of the contentType property.
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Sets the value of the contentType property.
     */
    public void setContentType(String value) {
        this.contentType = value;
    }

    /**
     * Gets the value of the mimeType property.
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Sets the value of the mimeType property.
     */
    public void setMimeType(String value) {
        this.mimeType = value;
    }

}
