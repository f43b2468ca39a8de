/*
 * Binds the header of an XAIP package: the archive object ID, the package ID, an optional
 * canonicalization method and the version manifests, written in that order. Field access lets JAXB
 * fill packageID even though the class offers no accessor for it.
 */
package de.bund.bsi.tr_esor.xaip._1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the PackageHeaderType complex type of the TR-ESOR XAIP schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageHeaderType", propOrder = {"aoid", "packageID", "canonicalizationMethod", "versionManifest"})
public class PackageHeaderType {

    @XmlElement(name = "AOID")
    protected String aoid;
    @XmlElement(name = "packageID")
    protected String packageID;
    @XmlElement(name = "CanonicalizationMethod", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected org.w3._2000._09.xmldsig.CanonicalizationMethodType canonicalizationMethod;
    // Marked required, so the schema expects at least one versionManifest element; an unmarshaller
    // checks this only when a schema is set for validation.
    @XmlElement(name = "versionManifest", required = true)
    protected List<VersionManifestType> versionManifest;

    public String getAOID() {
        return aoid;
    }

    public void setAOID(String value) {
        this.aoid = value;
    }

    public org.w3._2000._09.xmldsig.CanonicalizationMethodType getCanonicalizationMethod() {
        return canonicalizationMethod;
    }

    public void setCanonicalizationMethod(org.w3._2000._09.xmldsig.CanonicalizationMethodType value) {
        this.canonicalizationMethod = value;
    }

    /**
     * Gets the live list of the versionManifest entries; changes to it are marshalled.
     */
    public List<VersionManifestType> getVersionManifest() {
        // Created lazily, so the getter never returns null. Each added manifest is written as one
        // versionManifest element, in list order.
        if (versionManifest == null) {
            versionManifest = new ArrayList<VersionManifestType>();
        }
        return this.versionManifest;
    }

}
