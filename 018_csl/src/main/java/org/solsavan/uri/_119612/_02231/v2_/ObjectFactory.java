package org.solsavan.uri._119612._02231.v2_;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlRegistry;
import java.util.Date;
import javax.xml.datatype.XMLGregorianCalendar;


/**
 * Factory for the schema classes of the namespace <code>http://uri.solsavan.org/02231/v2#</code>.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _TrustServiceStatusList_QNAME = new QName("http://uri.solsavan.org/02231/v2#", "TrustServiceStatusList");
    private static final QName _AdditionalServiceInformation_QNAME = new QName("http://uri.solsavan.org/02231/v2#", "AdditionalServiceInformation");
    private static final QName _ExpiredCertsRevocationInfo_QNAME = new QName("http://uri.solsavan.org/02231/v2#", "ExpiredCertsRevocationInfo");
    private static final QName _SchemeTerritory_QNAME = new QName("http://uri.solsavan.org/02231/v2#", "SchemeTerritory");

    /**
     * Creates a new ObjectFactory for the schema classes of this package.
     */
    public ObjectFactory() {
    }

    /**
     * Creates an instance of {@link TrustStatusListType}.
     */
    public TrustStatusListType createTrustStatusListType() {
        return new TrustStatusListType();
    }

    /**
     * Creates an instance of {@link TSLSchemeInformationType}.
     */
    public TSLSchemeInformationType createTSLSchemeInformationType() {
        return new TSLSchemeInformationType();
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
     * Creates an instance of {@link NonEmptyMultiLangURIType}.
     */
    public NonEmptyMultiLangURIType createNonEmptyMultiLangURIType() {
        return new NonEmptyMultiLangURIType();
    }

    /**
     * Creates an instance of {@link NonEmptyMultiLangURIListType}.
     */
    public NonEmptyMultiLangURIListType createNonEmptyMultiLangURIListType() {
        return new NonEmptyMultiLangURIListType();
    }

    /**
     * Creates an instance of {@link NextUpdateType}.
     */
    public NextUpdateType createNextUpdateType() {
        return new NextUpdateType();
    }

    /**
     * Creates an instance of {@link OtherTSLPointersType}.
     */
    public OtherTSLPointersType createOtherTSLPointersType() {
        return new OtherTSLPointersType();
    }

    /**
     * Creates an instance of {@link OtherTSLPointerType}.
     */
    public OtherTSLPointerType createOtherTSLPointerType() {
        return new OtherTSLPointerType();
    }

    /**
     * Creates an instance of {@link ServiceDigitalIdentityListType}.
     */
    public ServiceDigitalIdentityListType createServiceDigitalIdentityListType() {
        return new ServiceDigitalIdentityListType();
    }

    /**
     * Creates an instance of {@link DigitalIdentityListType}.
     */
    public DigitalIdentityListType createDigitalIdentityListType() {
        return new DigitalIdentityListType();
    }

    /**
     * Creates an instance of {@link DigitalIdentityType}.
     */
    public DigitalIdentityType createDigitalIdentityType() {
        return new DigitalIdentityType();
    }

    /**
     * Creates an instance of {@link AdditionalInformationType}.
     */
    public AdditionalInformationType createAdditionalInformationType() {
        return new AdditionalInformationType();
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
     * Creates an instance of {@link TrustServiceProviderListType}.
     */
    public TrustServiceProviderListType createTrustServiceProviderListType() {
        return new TrustServiceProviderListType();
    }

    /**
     * Creates an instance of {@link TSPType}.
     */
    public TSPType createTSPType() {
        return new TSPType();
    }

    /**
     * Creates an instance of {@link TSPInformationType}.
     */
    public TSPInformationType createTSPInformationType() {
        return new TSPInformationType();
    }

    /**
     * Creates an instance of {@link AddressType}.
     */
    public AddressType createAddressType() {
        return new AddressType();
    }

    /**
     * Creates an instance of {@link PostalAddressListType}.
     */
    public PostalAddressListType createPostalAddressListType() {
        return new PostalAddressListType();
    }

    /**
     * Creates an instance of {@link PostalAddressType}.
     */
    public PostalAddressType createPostalAddressType() {
        return new PostalAddressType();
    }

    /**
     * Creates an instance of {@link ElectronicAddressType}.
     */
    public ElectronicAddressType createElectronicAddressType() {
        return new ElectronicAddressType();
    }

    /**
     * Creates an instance of {@link TSPServicesListType}.
     */
    public TSPServicesListType createTSPServicesListType() {
        return new TSPServicesListType();
    }

    /**
     * Creates an instance of {@link TSPServiceType}.
     */
    public TSPServiceType createTSPServiceType() {
        return new TSPServiceType();
    }

    /**
     * Creates an instance of {@link TSPServiceInformationType}.
     */
    public TSPServiceInformationType createTSPServiceInformationType() {
        return new TSPServiceInformationType();
    }

    /**
     * Creates an instance of {@link ServiceHistoryType}.
     */
    public ServiceHistoryType createServiceHistoryType() {
        return new ServiceHistoryType();
    }

    /**
     * Creates an instance of {@link ServiceHistoryInstanceType}.
     */
    public ServiceHistoryInstanceType createServiceHistoryInstanceType() {
        return new ServiceHistoryInstanceType();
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
    @XmlElementDecl(namespace = "http://uri.solsavan.org/02231/v2#", name = "TrustServiceStatusList")
    public JAXBElement<TrustStatusListType> createTrustServiceStatusList(TrustStatusListType value) {
        return new JAXBElement<>(_TrustServiceStatusList_QNAME, TrustStatusListType.class, null, value);
    }

    /**
     * Creates the element <code>AdditionalServiceInformation</code> holding a {@link AdditionalServiceInformationType}.
     */
    @XmlElementDecl(namespace = "http://uri.solsavan.org/02231/v2#", name = "AdditionalServiceInformation")
    public JAXBElement<AdditionalServiceInformationType> createAdditionalServiceInformation(AdditionalServiceInformationType value) {
        return new JAXBElement<>(_AdditionalServiceInformation_QNAME, AdditionalServiceInformationType.class, null, value);
    }

    /**
     * Creates the element <code>ExpiredCertsRevocationInfo</code> holding a {@link Date}.
     */
    @XmlElementDecl(namespace = "http://uri.solsavan.org/02231/v2#", name = "ExpiredCertsRevocationInfo")
    public JAXBElement<Date> createExpiredCertsRevocationInfo(Date value) {
        return new JAXBElement<>(_ExpiredCertsRevocationInfo_QNAME, Date.class, null, value);
    }

    /**
     * Creates the element <code>SchemeTerritory</code> holding a {@link String}.
     */
    @XmlElementDecl(namespace = "http://uri.solsavan.org/02231/v2#", name = "SchemeTerritory")
    public JAXBElement<String> createSchemeTerritory(String value) {
        return new JAXBElement<>(_SchemeTerritory_QNAME, String.class, null, value);
    }

}
