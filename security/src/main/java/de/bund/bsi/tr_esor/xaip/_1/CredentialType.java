/*
 * Binds one credential of an XAIP package to XML through JAXB field access, so the annotated
 * fields decide what is read and written, not the accessors. Its child elements come from three
 * namespaces and are written in propOrder order. The credentialID gives the credential an XML ID
 * that IDREF fields in other types can point to.
 */
package de.bund.bsi.tr_esor.xaip._1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlIDREF;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the CredentialType complex type of the TR-ESOR XAIP schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CredentialType", propOrder = {"signatureObject", "certificateValues", "revocationValues", "evidenceRecord"})
public class CredentialType {

    // Field access lets JAXB fill this when unmarshalling, even though the class offers only a
    // getter.
    @XmlElement(name = "SignatureObject", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected oasis.names.tc.dss._1_0.core.schema.SignatureObject signatureObject;
    @XmlElement(name = "CertificateValues", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected org.etsi.uri._01903.v1_3.CertificateValuesType certificateValues;
    @XmlElement(name = "RevocationValues", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected org.etsi.uri._01903.v1_3.RevocationValuesType revocationValues;
    @XmlElement(name = "evidenceRecord")
    protected EvidenceRecordType evidenceRecord;
    // Holds the referenced objects themselves rather than their IDs. JAXB writes the IDs of the
    // entries as a space-separated list and resolves them back to objects when reading. Each
    // entry's class therefore needs an @XmlID property, as DataObjectType, MetaDataObjectType,
    // VersionManifestType and this class have.
    @XmlAttribute(name = "relatedObjects") @XmlIDREF
    protected List<Object> relatedObjects;
    // Must be unique among all XML IDs of the document, because JAXB resolves IDREFs by this
    // value.
    @XmlAttribute(name = "credentialID", required = true) @XmlID @XmlSchemaType(name = "ID")
    protected String credentialID;

    public oasis.names.tc.dss._1_0.core.schema.SignatureObject getSignatureObject() {
        return signatureObject;
    }

    public org.etsi.uri._01903.v1_3.CertificateValuesType getCertificateValues() {
        return certificateValues;
    }

    public void setCertificateValues(org.etsi.uri._01903.v1_3.CertificateValuesType value) {
        this.certificateValues = value;
    }

    public org.etsi.uri._01903.v1_3.RevocationValuesType getRevocationValues() {
        return revocationValues;
    }

    public void setRevocationValues(org.etsi.uri._01903.v1_3.RevocationValuesType value) {
        this.revocationValues = value;
    }

    public EvidenceRecordType getEvidenceRecord() {
        return evidenceRecord;
    }

    public void setEvidenceRecord(EvidenceRecordType value) {
        this.evidenceRecord = value;
    }

    /**
     * Gets the live list of the relatedObjects entries; changes to it are marshalled.
     */
    public List<Object> getRelatedObjects() {
        // Created on first call so callers can add entries without a null check. The field stays
        // null when the attribute was absent and this getter was never called.
        if (relatedObjects == null) {
            relatedObjects = new ArrayList<Object>();
        }
        return this.relatedObjects;
    }

    public String getCredentialID() {
        return credentialID;
    }

}
