package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SAMessageDigestType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SAMessageDigestType", propOrder = {
    "digest"
})
public class SAMessageDigestType extends AttributeBaseType {

    @XmlElement(name = "Digest", required = true)
    protected byte[] digest;

    /**
     * Gets the value of the digest property.
     */
    public byte[] getDigest() {
        return digest;
    }

    /**
     * Sets the value of the digest property.
     */
    public void setDigest(byte[] value) {
        this.digest = value;
    }

}
