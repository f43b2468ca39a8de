/*
 * Points at data by URI through attributes only, and the empty propOrder reflects that it has no
 * child elements.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the IncludeType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IncludeType", propOrder = {})
public class IncludeType {

    @XmlAttribute(name = "URI", required = true)
    protected String uri;
    // Typed as Boolean rather than boolean, so null means the attribute is absent from the XML.
    @XmlAttribute(name = "referencedData")
    protected Boolean referencedData;

    public String getURI() {
        return uri;
    }

    public void setURI(String value) {
        this.uri = value;
    }

}
