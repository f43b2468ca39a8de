/*
 * Describes a commitment: a required identifier, a list of object references, an
 * AllSignedDataObjects element and optional qualifiers. JAXB writes these four elements in
 * propOrder order.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the CommitmentTypeIndicationType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommitmentTypeIndicationType", propOrder = {"commitmentTypeId", "objectReference", "allSignedDataObjects", "commitmentTypeQualifiers"})
public class CommitmentTypeIndicationType {

    // Marked required for the schema. A null value is simply not written.
    @XmlElement(name = "CommitmentTypeId", required = true)
    protected ObjectIdentifierType commitmentTypeId;
    // Each string becomes one ObjectReference element, in list order. An empty list writes none.
    @XmlElement(name = "ObjectReference")
    protected List<String> objectReference;
    // Declared as Object, so JAXB binds the element as xs:anyType. A null field leaves the element
    // out of the output.
    @XmlElement(name = "AllSignedDataObjects")
    protected Object allSignedDataObjects;
    @XmlElement(name = "CommitmentTypeQualifiers")
    protected CommitmentTypeQualifiersListType commitmentTypeQualifiers;

    public ObjectIdentifierType getCommitmentTypeId() {
        return commitmentTypeId;
    }

    public void setCommitmentTypeId(ObjectIdentifierType value) {
        this.commitmentTypeId = value;
    }

    /**
     * Gets the live list of the ObjectReference entries; changes to it are marshalled.
     */
    public List<String> getObjectReference() {
        // The list is created lazily, and the field itself is returned, so references appended by
        // the caller are marshalled.
        if (objectReference == null) {
            objectReference = new ArrayList<String>();
        }
        return this.objectReference;
    }

    public CommitmentTypeQualifiersListType getCommitmentTypeQualifiers() {
        return commitmentTypeQualifiers;
    }

    public void setCommitmentTypeQualifiers(CommitmentTypeQualifiersListType value) {
        this.commitmentTypeQualifiers = value;
    }

}
