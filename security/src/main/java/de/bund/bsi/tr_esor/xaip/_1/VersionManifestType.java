package de.bund.bsi.tr_esor.xaip._1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the VersionManifestType complex type of the TR-ESOR XAIP schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VersionManifestType", propOrder = {"packageInfoUnit"})
public class VersionManifestType {

    @XmlElement(name = "packageInfoUnit")
    protected List<PackageInfoUnitType> packageInfoUnit;
    @XmlAttribute(name = "VersionID", required = true) @XmlID @XmlSchemaType(name = "ID")
    protected String versionID;

    /**
     * Gets the live list of the packageInfoUnit entries; changes to it are marshalled.
     */
    public List<PackageInfoUnitType> getPackageInfoUnit() {
        if (packageInfoUnit == null) {
            packageInfoUnit = new ArrayList<PackageInfoUnitType>();
        }
        return this.packageInfoUnit;
    }

    public String getVersionID() {
        return versionID;
    }

    public void setVersionID(String value) {
        this.versionID = value;
    }

}
