/*
 * Binds the SigReference element as attributes only: a required URI and an optional MimeType. The
 * empty propOrder fits a type with no child elements. The setters store values as given, null
 * included.
 */
package org.etsi.uri._02918.v1_3_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the SigReferenceType complex type of the ASiC manifest schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SigReferenceType", propOrder = {})
public class SigReferenceType {

    @XmlAttribute(name = "URI", required = true)
    protected String uri;
    @XmlAttribute(name = "MimeType")
    protected String mimeType;

    public String getURI() {
        return uri;
    }

    public void setURI(String value) {
        this.uri = value;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

}
