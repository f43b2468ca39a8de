/*
 * Binds one DataObjectReference entry of an ASiC manifest: a digest method and digest value from
 * the XML Signature namespace, then optional extensions in the manifest namespace, in that order,
 * with URI, MimeType and Rootfile carried as attributes. Field access means JAXB reads and writes
 * the fields directly, so the accessors add no checks.
 */
package org.etsi.uri._02918.v1_3_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the DataObjectReferenceType complex type of the ASiC manifest schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataObjectReferenceType", propOrder = {"digestMethod", "digestValue", "dataObjectReferenceExtensions"})
public class DataObjectReferenceType {

    @XmlElement(name = "DigestMethod", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected org.w3._2000._09.xmldsig.DigestMethodType digestMethod;
    // A byte array maps to base64Binary, so the element text is the base64 form of the raw digest
    // bytes.
    @XmlElement(name = "DigestValue", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected byte[] digestValue;
    @XmlElement(name = "DataObjectReferenceExtensions")
    protected ExtensionsListType dataObjectReferenceExtensions;
    @XmlAttribute(name = "URI", required = true)
    protected String uri;
    @XmlAttribute(name = "MimeType")
    protected String mimeType;
    // Boolean rather than boolean, so an absent Rootfile attribute reads as null, not false.
    @XmlAttribute(name = "Rootfile")
    protected Boolean rootfile;

    public org.w3._2000._09.xmldsig.DigestMethodType getDigestMethod() {
        return digestMethod;
    }

    public void setDigestMethod(org.w3._2000._09.xmldsig.DigestMethodType value) {
        this.digestMethod = value;
    }

    public byte[] getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(byte[] value) {
        this.digestValue = value;
    }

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
