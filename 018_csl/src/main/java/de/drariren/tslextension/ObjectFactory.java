package de.drariren.tslextension;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlRegistry;


/**
 * Factory for the schema classes of the namespace <code>http://www.drariren.de/tslextension</code>.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Creates a new ObjectFactory for the schema classes of this package.
     */
    public ObjectFactory() {
    }

    /**
     * Creates an instance of {@link GovTSLExtension}.
     */
    public GovTSLExtension createGovTSLExtension() {
        return new GovTSLExtension();
    }

    /**
     * Creates an instance of {@link InternationalNamesType}.
     */
    public InternationalNamesType createInternationalNamesType() {
        return new InternationalNamesType();
    }

    /**
     * Creates an instance of {@link MultiLangNormStringType}.
     */
    public MultiLangNormStringType createMultiLangNormStringType() {
        return new MultiLangNormStringType();
    }

    /**
     * Creates an instance of {@link AdditionalCertificateInformations}.
     */
    public AdditionalCertificateInformations createAdditionalCertificateInformations() {
        return new AdditionalCertificateInformations();
    }

    /**
     * Creates an instance of {@link AdditionalCertificateInformation}.
     */
    public AdditionalCertificateInformation createAdditionalCertificateInformation() {
        return new AdditionalCertificateInformation();
    }

    /**
     * Creates an instance of {@link ValMethod}.
     */
    public ValMethod createValMethod() {
        return new ValMethod();
    }

    /**
     * Creates an instance of {@link ValMethodCRL}.
     */
    public ValMethodCRL createValMethodCRL() {
        return new ValMethodCRL();
    }

    /**
     * Creates an instance of {@link ValMethodOCSP}.
     */
    public ValMethodOCSP createValMethodOCSP() {
        return new ValMethodOCSP();
    }

}
