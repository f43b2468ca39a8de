package org.etsi.uri._01903.v1_4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.math.BigInteger;

/**
 * <p>Java class for RecomputedDigestValueType complex type.</p>
 * <p>Java-klasse til complex typen RecomputedDigestValueType i skemaet <code>&lt;xsd:complexType name="RecomputedDigestValueType"&gt;</code>.</p>
 *
 * <pre>{@code
 * <xsd:complexType name="RecomputedDigestValueType">
 *   <xsd:simpleContent>
 *     <xsd:extension base="xsd:base64Binary">
 *       <xsd:attribute name="Order" use="required"/>
 *     </xsd:extension>
 *   </xsd:simpleContent>
 * </xsd:complexType>}</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecomputedDigestValueType", propOrder = {
        "value"
})
public class RecomputedDigestValueType {

    // The element's text content is base64 in the XML and raw bytes here. The array is stored and
    // returned as the same reference, so later changes to it are visible.
    @XmlValue
    protected byte[] value;
    // BigInteger holds any xsd:integer without overflow. The attribute is required but never
    // checked at runtime.
    @XmlAttribute(name = "Order", required = true)
    protected BigInteger order;

    /**
     * Henter værdien af valueegenskaben.
     */
    public byte[] getValue() {
        return value;
    }

    /**
     * Indstiller en ny værdi til valueegenskaben.
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * Henter værdien af orderegenskaben.
     */
    public BigInteger getOrder() {
        return order;
    }

    /**
     * Indstiller en ny værdi til orderegenskaben.
     */
    public void setOrder(BigInteger value) {
        this.order = value;
    }

}
