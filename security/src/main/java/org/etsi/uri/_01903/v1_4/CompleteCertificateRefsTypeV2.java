package org.etsi.uri._01903.v1_4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.etsi.uri._01903.v1_3.CertIDListV2Type;

/**
 * <p>Java class for CompleteCertificateRefsTypeV2 complex type.</p>
 * <p>Java-klasse til complex typen CompleteCertificateRefsTypeV2 i skemaet <code>&lt;xsd:complexType name="CompleteCertificateRefsTypeV2"&gt;</code>.</p>
 *
 * <pre>{@code
 * <xsd:complexType name="CompleteCertificateRefsTypeV2">
 *   <xsd:sequence>
 *     <xsd:element name="CertRefs" type="xades:CertIDListV2Type"/>
 *   </xsd:sequence>
 *   <xsd:attribute name="Id" type="xsd:ID" use="optional"/>
 * </xsd:complexType>}</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompleteCertificateRefsTypeV2", propOrder = {
        "certRefs"
})
public class CompleteCertificateRefsTypeV2 {

    // Marked required for the schema, but nothing here rejects null. A null value is simply left
    // out when marshalling, which makes the output invalid against the schema.
    @XmlElement(name = "CertRefs", required = true)
    protected CertIDListV2Type certRefs;
    // xsd:ID value: it must be unique in the document and a valid NCName. Whitespace is trimmed
    // and collapsed on unmarshal, so " a  b " reads as "a b". Null omits the attribute.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    /**
     * Henter værdien af certRefs-egenskaben.
     *
     * @return Et objekt af typen {@link CertIDListV2Type}.
     */
    public CertIDListV2Type getCertRefs() {
        return certRefs;
    }

    /**
     * Indstiller en ny værdi til certRefs-egenskaben.
     */
    public void setCertRefs(CertIDListV2Type value) {
        this.certRefs = value;
    }

    /**
     * Henter værdien af id-egenskaben.
     */
    public String getId() {
        return id;
    }

    /**
     * Indstiller en ny værdi til id-egenskaben.
     */
    public void setId(String value) {
        this.id = value;
    }

}
