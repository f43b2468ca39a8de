package org.etsi.uri._02918.v1_3_1;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * Creates the ASiC manifest types; declares the global ASiCManifest element, so a context made
 * from {@link ASiCManifestType} can unmarshal a manifest file.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _ASiCManifest_QNAME = new QName("http://uri.etsi.org/02918/v1.2.1#", "ASiCManifest");

    public ObjectFactory() {
    }

    public ExtensionsListType createExtensionsListType() {
        return new ExtensionsListType();
    }

    public ExtensionType createExtensionType() {
        return new ExtensionType();
    }

    @XmlElementDecl(namespace = "http://uri.etsi.org/02918/v1.2.1#", name = "ASiCManifest")
    public JAXBElement<ASiCManifestType> createASiCManifest(ASiCManifestType value) {
        return new JAXBElement<ASiCManifestType>(_ASiCManifest_QNAME, ASiCManifestType.class, null, value);
    }

}
