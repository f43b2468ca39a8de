/*
 * Identifies a signature policy: its identifier, optional XML-DSig transforms, the required hash
 * of the policy, and optional qualifiers, written in that order. The hash is a
 * DigestAlgAndValueType, the same digest holder used for certificate references.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import org.w3._2000._09.xmldsig.TransformsType;

/**
 * <p>Java class for the SignaturePolicyIdType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturePolicyIdType", propOrder = {"sigPolicyId", "transforms", "sigPolicyHash", "sigPolicyQualifiers"})
public class SignaturePolicyIdType {

    // Marked required for the schema. A null identifier is omitted on output.
    @XmlElement(name = "SigPolicyId", required = true)
    protected ObjectIdentifierType sigPolicyId;
    // Named in the XML-DSig namespace, like the type it holds. It is optional, so a null field
    // writes no element.
    @XmlElement(name = "Transforms", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected TransformsType transforms;
    // Marked required for the schema. This class only stores the algorithm and digest bytes;
    // nothing here computes or checks them.
    @XmlElement(name = "SigPolicyHash", required = true)
    protected DigestAlgAndValueType sigPolicyHash;
    // Leaving this wrapper null writes no SigPolicyQualifiers element, while an empty wrapper
    // writes an empty one. The wrapper's own list is created lazily on first access.
    @XmlElement(name = "SigPolicyQualifiers")
    protected SigPolicyQualifiersListType sigPolicyQualifiers;

    public ObjectIdentifierType getSigPolicyId() {
        return sigPolicyId;
    }

    public void setSigPolicyId(ObjectIdentifierType value) {
        this.sigPolicyId = value;
    }

    public void setTransforms(TransformsType value) {
        this.transforms = value;
    }

    public DigestAlgAndValueType getSigPolicyHash() {
        return sigPolicyHash;
    }

    public void setSigPolicyHash(DigestAlgAndValueType value) {
        this.sigPolicyHash = value;
    }

    public SigPolicyQualifiersListType getSigPolicyQualifiers() {
        return sigPolicyQualifiers;
    }

    public void setSigPolicyQualifiers(SigPolicyQualifiersListType value) {
        this.sigPolicyQualifiers = value;
    }

}
