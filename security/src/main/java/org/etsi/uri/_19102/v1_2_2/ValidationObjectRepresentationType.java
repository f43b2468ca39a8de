package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for ValidationObjectRepresentationType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationObjectRepresentationType", propOrder = {
    "base64"
})
public class ValidationObjectRepresentationType {

    @XmlElement(name = "base64")
    protected byte[] base64;

    /**
     * Sets the value of the base64 property.
     */
    public void setBase64(byte[] value) {
        this.base64 = value;
    }

}
