/*
 * Binds an evidence record given as ASN.1 bytes, tagged with the archive object ID and version it
 * belongs to.
 */
package de.bund.bsi.tr_esor.xaip._1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the EvidenceRecordType complex type of the TR-ESOR XAIP schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EvidenceRecordType", propOrder = {"asn1EvidenceRecord"})
public class EvidenceRecordType {

    // JAXB maps byte[] to base64 text. The getter returns this array itself, so changes made by a
    // caller show up in the object.
    @XmlElement(name = "asn1EvidenceRecord")
    protected byte[] asn1EvidenceRecord;
    // Both attributes are optional and stay null when absent.
    @XmlAttribute(name = "AOID")
    protected String aoid;
    @XmlAttribute(name = "VersionID")
    protected String versionID;

    public byte[] getAsn1EvidenceRecord() {
        return asn1EvidenceRecord;
    }

    public String getAOID() {
        return aoid;
    }

    public void setAOID(String value) {
        this.aoid = value;
    }

    public String getVersionID() {
        return versionID;
    }

    public void setVersionID(String value) {
        this.versionID = value;
    }

}
