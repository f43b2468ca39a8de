/*
 * Binds a package information unit: a list of pointers to protected objects, plus an optional ID
 * of its own.
 */
package de.bund.bsi.tr_esor.xaip._1;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the PackageInfoUnitType complex type of the TR-ESOR XAIP schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageInfoUnitType", propOrder = {"protectedObjectPointer"})
public class PackageInfoUnitType {

    // Each entry wraps the referenced object in a JAXBElement.
    // ObjectFactory.createPackageInfoUnitTypeProtectedObjectPointer builds it with the matching
    // name, scope and IDREF mapping, so JAXB writes only the target's ID and resolves it back when
    // reading.
    @XmlElementRef(name = "protectedObjectPointer", namespace = "http://www.bsi.bund.de/tr-esor/xaip/1.2", type = JAXBElement.class, required = false)
    protected List<JAXBElement<Object>> protectedObjectPointer;
    @XmlAttribute(name = "packageUnitID") @XmlID @XmlSchemaType(name = "ID")
    protected String packageUnitID;

    /**
     * Gets the live list of the protectedObjectPointer entries; changes to it are marshalled.
     */
    public List<JAXBElement<Object>> getProtectedObjectPointer() {
        // Lazy creation keeps the getter non-null; the returned list is the field itself.
        if (protectedObjectPointer == null) {
            protectedObjectPointer = new ArrayList<JAXBElement<Object>>();
        }
        return this.protectedObjectPointer;
    }

}
