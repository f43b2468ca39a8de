/*
 * Names an object by a required identifier, which is itself text plus an optional qualifier, and
 * by an optional description. It serves as the policy identifier in SignaturePolicyIdType and as
 * the commitment identifier in CommitmentTypeIndicationType.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the ObjectIdentifierType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectIdentifierType", propOrder = {"identifier", "description"})
public class ObjectIdentifierType {

    // Marked required for the schema. A null identifier is simply omitted on output.
    @XmlElement(name = "Identifier", required = true)
    protected IdentifierType identifier;
    @XmlElement(name = "Description")
    protected String description;

    public IdentifierType getIdentifier() {
        return identifier;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

}
