/*
 * Binds the root content of an XAIP package, which ObjectFactory.createXAIP wraps as the XAIP
 * element. The header, meta data, data objects and credentials are written in that order.
 */
package de.bund.bsi.tr_esor.xaip._1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the XAIPType complex type of the TR-ESOR XAIP schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XAIPType", propOrder = {"packageHeader", "metaDataSection", "dataObjectsSection", "credentialsSection"})
public class XAIPType {

    // Only the header is marked required. The three sections stay null when absent, so callers of
    // the getters below must check for null.
    @XmlElement(name = "packageHeader", required = true)
    protected PackageHeaderType packageHeader;
    @XmlElement(name = "metaDataSection")
    protected MetaDataSectionType metaDataSection;
    @XmlElement(name = "dataObjectsSection")
    protected DataObjectsSectionType dataObjectsSection;
    @XmlElement(name = "credentialsSection")
    protected CredentialsSectionType credentialsSection;

    public PackageHeaderType getPackageHeader() {
        return packageHeader;
    }

    public DataObjectsSectionType getDataObjectsSection() {
        return dataObjectsSection;
    }

    public CredentialsSectionType getCredentialsSection() {
        return credentialsSection;
    }

}
