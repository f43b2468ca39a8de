/*
 * Maps the content of a SignaturePolicyIdentifier element for JAXB. With FIELD access, JAXB reads
 * and writes the two protected fields directly, so marshalling never goes through accessor
 * methods.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the SignaturePolicyIdentifierType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturePolicyIdentifierType", propOrder = {"signaturePolicyId", "signaturePolicyImplied"})
public class SignaturePolicyIdentifierType {

    @XmlElement(name = "SignaturePolicyId")
    protected SignaturePolicyIdType signaturePolicyId;
    // Typed as Object, so whatever value is stored is marshalled under this element name. A null
    // field is omitted, as with signaturePolicyId.
    @XmlElement(name = "SignaturePolicyImplied")
    protected Object signaturePolicyImplied;

    // Replaces the stored reference as given. Passing null drops the SignaturePolicyId element
    // from the marshalled output.
    public void setSignaturePolicyId(SignaturePolicyIdType value) {
        this.signaturePolicyId = value;
    }

}
