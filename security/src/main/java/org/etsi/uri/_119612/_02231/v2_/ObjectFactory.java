package org.etsi.uri._119612._02231.v2_;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;
import java.util.Date;


/**
 * Factory for the schema classes of the namespace <code>http://uri.etsi.org/02231/v2#</code>.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _TrustServiceStatusList_QNAME = new QName("http://uri.etsi.org/02231/v2#", "TrustServiceStatusList");
    private static final QName _AdditionalServiceInformation_QNAME = new QName("http://uri.etsi.org/02231/v2#", "AdditionalServiceInformation");
    private static final QName _ExpiredCertsRevocationInfo_QNAME = new QName("http://uri.etsi.org/02231/v2#", "ExpiredCertsRevocationInfo");
    private static final QName _SchemeTerritory_QNAME = new QName("http://uri.etsi.org/02231/v2#", "SchemeTerritory");

    /**
     * Creates a new ObjectFactory for the schema classes of this package.
     */
    public ObjectFactory() {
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
     * Creates an instance of {@link MultiLangStringType}.
     */
    public MultiLangStringType createMultiLangStringType() {
        return new MultiLangStringType();
    }

    /**
     * Creates an instance of {@link AnyType}.
     */
    public AnyType createAnyType() {
        return new AnyType();
    }

    /**
     * Creates an instance of {@link ExtensionsListType}.
     */
    public ExtensionsListType createExtensionsListType() {
        return new ExtensionsListType();
    }

    /**
     * Creates an instance of {@link ExtensionType}.
     */
    public ExtensionType createExtensionType() {
        return new ExtensionType();
    }

    /**
     * Creates an instance of {@link AdditionalServiceInformationType}.
     */
    public AdditionalServiceInformationType createAdditionalServiceInformationType() {
        return new AdditionalServiceInformationType();
    }

    /**
     * Creates the element <code>TrustServiceStatusList</code> holding a {@link TrustStatusListType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/02231/v2#", name = "TrustServiceStatusList")
    public JAXBElement<TrustStatusListType> createTrustServiceStatusList(TrustStatusListType value) {
        return new JAXBElement<>(_TrustServiceStatusList_QNAME, TrustStatusListType.class, null, value);
    }

    /**
     * Creates the element <code>AdditionalServiceInformation</code> holding a {@link AdditionalServiceInformationType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/02231/v2#", name = "AdditionalServiceInformation")
    public JAXBElement<AdditionalServiceInformationType> createAdditionalServiceInformation(AdditionalServiceInformationType value) {
        return new JAXBElement<>(_AdditionalServiceInformation_QNAME, AdditionalServiceInformationType.class, null, value);
    }

    /**
     * Creates the element <code>ExpiredCertsRevocationInfo</code> holding a {@link Date}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/02231/v2#", name = "ExpiredCertsRevocationInfo")
    public JAXBElement<Date> createExpiredCertsRevocationInfo(Date value) {
        return new JAXBElement<>(_ExpiredCertsRevocationInfo_QNAME, Date.class, null, value);
    }

    /**
     * Creates the element <code>SchemeTerritory</code> holding a {@link String}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/02231/v2#", name = "SchemeTerritory")
    public JAXBElement<String> createSchemeTerritory(String value) {
        return new JAXBElement<>(_SchemeTerritory_QNAME, String.class, null, value);
    }

}
