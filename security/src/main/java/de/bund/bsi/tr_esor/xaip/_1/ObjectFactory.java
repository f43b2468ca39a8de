package de.bund.bsi.tr_esor.xaip._1;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlIDREF;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * Creates the XAIP types and declares the XAIP root element and the protected object pointers,
 * which refer by ID to data objects, meta data objects, credentials or version manifests.
 */
@XmlRegistry
public class ObjectFactory {

    private static final String NS = "http://www.bsi.bund.de/tr-esor/xaip/1.2";

    public ObjectFactory() {
    }

    public XAIPType createXAIPType() {
        return new XAIPType();
    }

    public DataObjectType.BinaryData createDataObjectTypeBinaryData() {
        return new DataObjectType.BinaryData();
    }

    @XmlElementDecl(namespace = NS, name = "XAIP")
    public JAXBElement<XAIPType> createXAIP(XAIPType value) {
        return new JAXBElement<XAIPType>(new QName(NS, "XAIP"), XAIPType.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "protectedObjectPointer", scope = PackageInfoUnitType.class)
    @XmlIDREF
    public JAXBElement<Object> createPackageInfoUnitTypeProtectedObjectPointer(Object value) {
        return new JAXBElement<Object>(new QName(NS, "protectedObjectPointer"), Object.class, PackageInfoUnitType.class, value);
    }

}
