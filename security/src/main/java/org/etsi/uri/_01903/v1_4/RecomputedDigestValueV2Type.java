package org.etsi.uri._01903.v1_4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RecomputedDigestValueV2Type complex type.</p>
 * <p>Java-klasse til complex typen RecomputedDigestValueV2Type i skemaet <code>&lt;xsd:complexType name="RecomputedDigestValueV2Type"&gt;</code>.</p>
 *
 * <pre>{@code
 * <xsd:complexType name="RecomputedDigestValueV2Type">
 *   <xsd:sequence>
 *     <xsd:element name="NewSDODigestValue" type="xsd:base64Binary"/>
 *     <xsd:element name="OriginalRefDigest" type="xsd:base64Binary"/>
 *   </xsd:sequence>
 * </xsd:complexType>}</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecomputedDigestValueV2Type", propOrder = {
        "newSDODigestValue",
        "originalRefDigest"
})
public class RecomputedDigestValueV2Type {

    // propOrder keeps NewSDODigestValue before OriginalRefDigest, as the schema sequence requires.
    // Both are base64 in the XML and raw bytes here. A null value is omitted when marshalling.
    @XmlElement(name = "NewSDODigestValue", required = true)
    protected byte[] newSDODigestValue;
    @XmlElement(name = "OriginalRefDigest", required = true)
    protected byte[] originalRefDigest;

    /**
     * Henter værdien af newSDODigestValue-egenskaben.
     */
    public byte[] getNewSDODigestValue() {
        // Returns the stored array itself, so changes through it alter this object.
        return newSDODigestValue;
    }

    /**
     * Indstiller en ny værdi til newSDODigestValue-egenskaben.
     */
    public void setNewSDODigestValue(byte[] value) {
        this.newSDODigestValue = value;
    }

    /**
     * Henter værdien af originalRefDigest-egenskaben.
     */
    public byte[] getOriginalRefDigest() {
        return originalRefDigest;
    }

    /**
     * Indstiller en ny værdi til originalRefDigest-egenskaben.
     */
    public void setOriginalRefDigest(byte[] value) {
        this.originalRefDigest = value;
    }

}
