/*
 * Serves as the JAXB registry for this package. Each plain create method returns a fresh instance
 * of one bound type. Each @XmlElementDecl method wraps a value in a JAXBElement that carries a
 * global element name in the XAdES namespace. A JAXBContext built on this package reads those
 * declarations to learn which root elements exist and which type each maps to. So unmarshalling a
 * document rooted at QualifyingProperties yields a JAXBElement holding a QualifyingPropertiesType.
 * Classes such as QualifyingPropertiesType carry no @XmlRootElement, so callers marshal them by
 * first wrapping them with the matching create method.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;
import jakarta.xml.bind.annotation.XmlSchemaType;

import javax.xml.namespace.QName;

/**
 * Creates the XAdES v1.3.2 types and the global elements callers need as {@link JAXBElement}.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Shared by every element declaration and every QName below, so the declared namespace and the
     * runtime element name stay identical.
     */
    private static final String NS = "http://uri.etsi.org/01903/v1.3.2#";

    /**
     * JAXB instantiates the registry reflectively, so the public no-argument constructor must
     * remain.
     */
    public ObjectFactory() {
    }

    /**
     * The plain factory methods hold no state. Each call returns a new instance from the type's
     * no-argument constructor, and nothing is shared between calls.
     */
    public AnyType createAnyType() {
        return new AnyType();
    }

    public CRLValuesType createCRLValuesType() {
        return new CRLValuesType();
    }

    public CertIDListType createCertIDListType() {
        return new CertIDListType();
    }

    public CertIDListV2Type createCertIDListV2Type() {
        return new CertIDListV2Type();
    }

    public CertIDType createCertIDType() {
        return new CertIDType();
    }

    /**
     * V1 and V2 types such as CertIDType and CertIDTypeV2 are separate classes with separate
     * factory methods. Picking one decides which schema type is produced.
     */
    public CertIDTypeV2 createCertIDTypeV2() {
        return new CertIDTypeV2();
    }

    public CertificateValuesType createCertificateValuesType() {
        return new CertificateValuesType();
    }

    public CertifiedRoleTypeV2 createCertifiedRoleTypeV2() {
        return new CertifiedRoleTypeV2();
    }

    public CertifiedRolesListType createCertifiedRolesListType() {
        return new CertifiedRolesListType();
    }

    public CertifiedRolesListTypeV2 createCertifiedRolesListTypeV2() {
        return new CertifiedRolesListTypeV2();
    }

    public ClaimedRolesListType createClaimedRolesListType() {
        return new ClaimedRolesListType();
    }

    public CommitmentTypeIndicationType createCommitmentTypeIndicationType() {
        return new CommitmentTypeIndicationType();
    }

    public CommitmentTypeQualifiersListType createCommitmentTypeQualifiersListType() {
        return new CommitmentTypeQualifiersListType();
    }

    public CounterSignatureType createCounterSignatureType() {
        return new CounterSignatureType();
    }

    public DataObjectFormatType createDataObjectFormatType() {
        return new DataObjectFormatType();
    }

    public DigestAlgAndValueType createDigestAlgAndValueType() {
        return new DigestAlgAndValueType();
    }

    public EncapsulatedPKIDataType createEncapsulatedPKIDataType() {
        return new EncapsulatedPKIDataType();
    }

    public IncludeType createIncludeType() {
        return new IncludeType();
    }

    public OCSPValuesType createOCSPValuesType() {
        return new OCSPValuesType();
    }

    public QualifyingPropertiesType createQualifyingPropertiesType() {
        return new QualifyingPropertiesType();
    }

    public RevocationValuesType createRevocationValuesType() {
        return new RevocationValuesType();
    }

    public SigPolicyQualifiersListType createSigPolicyQualifiersListType() {
        return new SigPolicyQualifiersListType();
    }

    public SignaturePolicyIdType createSignaturePolicyIdType() {
        return new SignaturePolicyIdType();
    }

    public SignaturePolicyIdentifierType createSignaturePolicyIdentifierType() {
        return new SignaturePolicyIdentifierType();
    }

    public SignatureProductionPlaceType createSignatureProductionPlaceType() {
        return new SignatureProductionPlaceType();
    }

    public SignatureProductionPlaceV2Type createSignatureProductionPlaceV2Type() {
        return new SignatureProductionPlaceV2Type();
    }

    public SignedDataObjectPropertiesType createSignedDataObjectPropertiesType() {
        return new SignedDataObjectPropertiesType();
    }

    public SignedPropertiesType createSignedPropertiesType() {
        return new SignedPropertiesType();
    }

    public SignedSignaturePropertiesType createSignedSignaturePropertiesType() {
        return new SignedSignaturePropertiesType();
    }

    public SignerRoleType createSignerRoleType() {
        return new SignerRoleType();
    }

    public SignerRoleV2Type createSignerRoleV2Type() {
        return new SignerRoleV2Type();
    }

    public UnsignedPropertiesType createUnsignedPropertiesType() {
        return new UnsignedPropertiesType();
    }

    public UnsignedSignaturePropertiesType createUnsignedSignaturePropertiesType() {
        return new UnsignedSignaturePropertiesType();
    }

    public XAdESTimeStampType createXAdESTimeStampType() {
        return new XAdESTimeStampType();
    }

    /**
     * The annotation's name and namespace must match the QName built below. JAXB uses the
     * annotation to map the element when reading, and uses the JAXBElement's QName as the element
     * name when writing.
     */
    @XmlElementDecl(namespace = NS, name = "QualifyingProperties")
    public JAXBElement<QualifyingPropertiesType> createQualifyingProperties(QualifyingPropertiesType value) {
        // A null scope argument makes JAXBElement treat this as a global element rather than one
        // local to a class.
        return new JAXBElement<QualifyingPropertiesType>(new QName(NS, "QualifyingProperties"), QualifyingPropertiesType.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "SignedProperties")
    public JAXBElement<SignedPropertiesType> createSignedProperties(SignedPropertiesType value) {
        return new JAXBElement<SignedPropertiesType>(new QName(NS, "SignedProperties"), SignedPropertiesType.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "UnsignedProperties")
    public JAXBElement<UnsignedPropertiesType> createUnsignedProperties(UnsignedPropertiesType value) {
        return new JAXBElement<UnsignedPropertiesType>(new QName(NS, "UnsignedProperties"), UnsignedPropertiesType.class, null, value);
    }

    /**
     * Wraps a CounterSignatureType, whose nested Signature is in the XML-DSig namespace, under a
     * XAdES-namespace CounterSignature element.
     */
    @XmlElementDecl(namespace = NS, name = "CounterSignature")
    public JAXBElement<CounterSignatureType> createCounterSignature(CounterSignatureType value) {
        return new JAXBElement<CounterSignatureType>(new QName(NS, "CounterSignature"), CounterSignatureType.class, null, value);
    }

    /**
     * SignatureTimeStamp and ArchiveTimeStamp both wrap XAdESTimeStampType, and only the QName
     * tells them apart. So the factory method a caller picks decides which element is written.
     */
    @XmlElementDecl(namespace = NS, name = "SignatureTimeStamp")
    public JAXBElement<XAdESTimeStampType> createSignatureTimeStamp(XAdESTimeStampType value) {
        return new JAXBElement<XAdESTimeStampType>(new QName(NS, "SignatureTimeStamp"), XAdESTimeStampType.class, null, value);
    }

    /**
     * Same declared type as SignatureTimeStamp; only the element name differs.
     */
    @XmlElementDecl(namespace = NS, name = "ArchiveTimeStamp")
    public JAXBElement<XAdESTimeStampType> createArchiveTimeStamp(XAdESTimeStampType value) {
        return new JAXBElement<XAdESTimeStampType>(new QName(NS, "ArchiveTimeStamp"), XAdESTimeStampType.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "CertificateValues")
    public JAXBElement<CertificateValuesType> createCertificateValues(CertificateValuesType value) {
        return new JAXBElement<CertificateValuesType>(new QName(NS, "CertificateValues"), CertificateValuesType.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "RevocationValues")
    public JAXBElement<RevocationValuesType> createRevocationValues(RevocationValuesType value) {
        return new JAXBElement<RevocationValuesType>(new QName(NS, "RevocationValues"), RevocationValuesType.class, null, value);
    }

    /**
     * Declares X509AttributeCertificate as a global element over EncapsulatedPKIDataType, the same
     * type CertifiedRoleTypeV2 holds in its field of that name.
     */
    @XmlElementDecl(namespace = NS, name = "X509AttributeCertificate")
    public JAXBElement<EncapsulatedPKIDataType> createX509AttributeCertificate(EncapsulatedPKIDataType value) {
        return new JAXBElement<EncapsulatedPKIDataType>(new QName(NS, "X509AttributeCertificate"), EncapsulatedPKIDataType.class, null, value);
    }

    /**
     * Likewise declares OtherAttributeCertificate as a global element over AnyType, matching the
     * other optional field of CertifiedRoleTypeV2.
     */
    @XmlElementDecl(namespace = NS, name = "OtherAttributeCertificate")
    public JAXBElement<AnyType> createOtherAttributeCertificate(AnyType value) {
        return new JAXBElement<AnyType>(new QName(NS, "OtherAttributeCertificate"), AnyType.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "SPURI")
    @XmlSchemaType(name = "anyURI")
    public JAXBElement<String> createSPURI(String value) {
        // The declared type is String.class, so the element's content is written as plain text.
        return new JAXBElement<String>(new QName(NS, "SPURI"), String.class, null, value);
    }

}
