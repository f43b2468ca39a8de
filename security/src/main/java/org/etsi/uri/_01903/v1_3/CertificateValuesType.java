/*
 * Holds an ordered mix of certificates, each either an encapsulated X.509 certificate or an
 * other-certificate entry, plus an optional ID attribute. On reading, JAXB fills the single list
 * in document order. On writing, it picks each entry's element name from the entry's Java class.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.*;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the CertificateValuesType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValuesType", propOrder = {"encapsulatedX509CertificateOrOtherCertificate"})
public class CertificateValuesType {

    // The class of each entry selects its tag: an EncapsulatedPKIDataType is written as
    // EncapsulatedX509Certificate, and an AnyType as OtherCertificate.
    @XmlElements({
        @XmlElement(name = "EncapsulatedX509Certificate", type = EncapsulatedPKIDataType.class),
        @XmlElement(name = "OtherCertificate", type = AnyType.class)
    })
    protected List<Object> encapsulatedX509CertificateOrOtherCertificate;
    // Whitespace in the attribute is collapsed on reading. @XmlID registers the value as an XML ID
    // that IDREF fields can resolve to this object.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    /**
     * Live list of {@link EncapsulatedPKIDataType} (EncapsulatedX509Certificate) and {@link AnyType}
     * (OtherCertificate) entries.
     */
    public List<Object> getEncapsulatedX509CertificateOrOtherCertificate() {
        // The list is created on first access so callers add to it in place. When the XML has no
        // entries, the getter returns an empty list rather than null.
        if (encapsulatedX509CertificateOrOtherCertificate == null) {
            encapsulatedX509CertificateOrOtherCertificate = new ArrayList<Object>();
        }
        return this.encapsulatedX509CertificateOrOtherCertificate;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
