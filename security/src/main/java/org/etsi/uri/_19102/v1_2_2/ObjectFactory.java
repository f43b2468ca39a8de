/*
 * Builds the JAXB objects for the validation report namespace: one no-argument creator per complex
 * type, which returns a fresh instance with every field unset, and one creator per declared
 * element, which wraps a value in a JAXBElement carrying the element's QName, its declared class
 * and its scope. The QName constants are static and final, so they are built once when the class
 * loads and shared by all factory instances, and the empty constructor keeps no state. Each
 * @XmlElementDecl name and namespace must match the QName its method passes: the runtime learns
 * the element mapping from the annotation, while a marshalled JAXBElement is written under the
 * QName it carries.
 */
package org.etsi.uri._19102.v1_2_2;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlRegistry;
import java.math.BigInteger;
import java.util.List;


/**
 * Factory for the schema classes of the namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The only element here declared without a scope: createValidationReport passes null as scope,
     * so ValidationReport is global and may stand as a document root, while every other name below
     * applies only inside SignatureAttributesType.
     */
    private static final QName _ValidationReport_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "ValidationReport");
    /**
     * Each scoped constant repeats the full namespace string, and the SignatureAttributesType
     * prefix in its Java name records the scope, keeping these constants apart from the global one
     * above even where local names could coincide.
     */
    private static final QName _SignatureAttributesType_SigningTime_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "SigningTime");
    /**
     * SigningCertificate, CompleteCertificateRefs and AttributeCertificateRefs all wrap
     * SACertIDListType, so when one of them is marshalled the QName is the only thing telling them
     * apart; calling the wrong creator writes the same list under a different element without any
     * error.
     */
    private static final QName _SignatureAttributesType_SigningCertificate_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "SigningCertificate");
    private static final QName _SignatureAttributesType_DataObjectFormat_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "DataObjectFormat");
    private static final QName _SignatureAttributesType_CommitmentTypeIndication_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "CommitmentTypeIndication");
    /**
     * Seven names carry SATimestampType: AllDataObjectsTimeStamp, IndividualDataObjectsTimeStamp,
     * SignatureTimeStamp, SigAndRefsTimeStamp, RefsOnlyTimeStamp, ArchiveTimeStamp and
     * DocTimeStamp. The value object has the same shape for each, so the element name picked here
     * is what records which kind of timestamp it is.
     */
    private static final QName _SignatureAttributesType_AllDataObjectsTimeStamp_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "AllDataObjectsTimeStamp");
    private static final QName _SignatureAttributesType_IndividualDataObjectsTimeStamp_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "IndividualDataObjectsTimeStamp");
    /**
     * SigPolicyIdentifier, SignatureProductionPlace and SignerRole each map to a value class used
     * by no other element in this factory, so for these the name and the value class match one to
     * one.
     */
    private static final QName _SignatureAttributesType_SigPolicyIdentifier_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "SigPolicyIdentifier");
    private static final QName _SignatureAttributesType_SignatureProductionPlace_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "SignatureProductionPlace");
    private static final QName _SignatureAttributesType_SignerRole_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "SignerRole");
    private static final QName _SignatureAttributesType_CounterSignature_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "CounterSignature");
    private static final QName _SignatureAttributesType_SignatureTimeStamp_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "SignatureTimeStamp");
    private static final QName _SignatureAttributesType_CompleteCertificateRefs_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "CompleteCertificateRefs");
    /**
     * CompleteRevocationRefs and AttributeRevocationRefs both wrap SARevIDListType, mirroring the
     * certificate-refs trio above: the value alone cannot say which of the two it belongs to, only
     * the name does.
     */
    private static final QName _SignatureAttributesType_CompleteRevocationRefs_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "CompleteRevocationRefs");
    private static final QName _SignatureAttributesType_AttributeCertificateRefs_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "AttributeCertificateRefs");
    private static final QName _SignatureAttributesType_AttributeRevocationRefs_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "AttributeRevocationRefs");
    private static final QName _SignatureAttributesType_SigAndRefsTimeStamp_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "SigAndRefsTimeStamp");
    private static final QName _SignatureAttributesType_RefsOnlyTimeStamp_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "RefsOnlyTimeStamp");
    /**
     * CertificateValues, RevocationValues, AttrAuthoritiesCertValues, AttributeRevocationValues
     * and TimeStampValidationData all carry AttributeBaseType, whose list of VOReferenceType
     * entries and optional Signed flag make up the whole payload of each.
     */
    private static final QName _SignatureAttributesType_CertificateValues_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "CertificateValues");
    private static final QName _SignatureAttributesType_RevocationValues_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "RevocationValues");
    private static final QName _SignatureAttributesType_AttrAuthoritiesCertValues_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "AttrAuthoritiesCertValues");
    private static final QName _SignatureAttributesType_AttributeRevocationValues_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "AttributeRevocationValues");
    private static final QName _SignatureAttributesType_TimeStampValidationData_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "TimeStampValidationData");
    private static final QName _SignatureAttributesType_ArchiveTimeStamp_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "ArchiveTimeStamp");
    private static final QName _SignatureAttributesType_RenewedDigests_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "RenewedDigests");
    /**
     * The order of these constants and of the creator methods has no effect on marshalled output;
     * a name is only written when its creator is called and the wrapper is placed in a
     * SignatureAttributesType.
     */
    private static final QName _SignatureAttributesType_MessageDigest_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "MessageDigest");
    private static final QName _SignatureAttributesType_DocTimeStamp_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "DocTimeStamp");
    private static final QName _SignatureAttributesType_Reason_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "Reason");
    /**
     * Reason, Name, ContactInfo, SubFilter and Filter use short, generic local names; the scope on
     * their declarations confines the mapping to SignatureAttributesType, so a Name element met in
     * another context is not bound to SANameType through this declaration.
     */
    private static final QName _SignatureAttributesType_Name_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "Name");
    private static final QName _SignatureAttributesType_ContactInfo_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "ContactInfo");
    private static final QName _SignatureAttributesType_SubFilter_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "SubFilter");
    private static final QName _SignatureAttributesType_ByteRange_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "ByteRange");
    private static final QName _SignatureAttributesType_Filter_QNAME = new QName("http://uri.etsi.org/19102/v1.2.2#", "Filter");

    /**
     * Creates a new ObjectFactory for the schema classes of this package.
     */
    public ObjectFactory() {
    }

    /**
     * Creates an instance of {@link ValidationReportType}.
     */
    public ValidationReportType createValidationReportType() {
        // Returns an object with nothing set; wrap a filled instance with createValidationReport
        // to give it the ValidationReport element name for marshalling.
        return new ValidationReportType();
    }

    /**
     * Creates an instance of {@link SignatureValidationReportType}.
     */
    public SignatureValidationReportType createSignatureValidationReportType() {
        // A JAXBContext created for this package loads this @XmlRegistry factory and learns the
        // bound classes from it, so these creators matter to the context even where application
        // code constructs objects directly.
        return new SignatureValidationReportType();
    }

    /**
     * Creates an instance of {@link SignatureIdentifierType}.
     */
    public SignatureIdentifierType createSignatureIdentifierType() {
        return new SignatureIdentifierType();
    }

    /**
     * Creates an instance of {@link ValidationConstraintsEvaluationReportType}.
     */
    public ValidationConstraintsEvaluationReportType createValidationConstraintsEvaluationReportType() {
        return new ValidationConstraintsEvaluationReportType();
    }

    /**
     * Creates an instance of {@link IndividualValidationConstraintReportType}.
     */
    public IndividualValidationConstraintReportType createIndividualValidationConstraintReportType() {
        // The shown class exposes only setters, so the identifier, constraint status and
        // validation status are supplied through them after creation; any of them left null is
        // omitted from the output rather than written empty.
        return new IndividualValidationConstraintReportType();
    }

    /**
     * Creates an instance of {@link ConstraintStatusType}.
     */
    public ConstraintStatusType createConstraintStatusType() {
        // Status starts null even though its element is marked required, since nothing here fills
        // it; set it before marshalling, and note that OverriddenBy is only written once a value
        // has been set.
        return new ConstraintStatusType();
    }

    /**
     * Creates an instance of {@link ValidationTimeInfoType}.
     */
    public ValidationTimeInfoType createValidationTimeInfoType() {
        return new ValidationTimeInfoType();
    }

    /**
     * Creates an instance of {@link POEType}.
     */
    public POEType createPOEType() {
        return new POEType();
    }

    /**
     * Creates an instance of {@link SignersDocumentType}.
     */
    public SignersDocumentType createSignersDocumentType() {
        return new SignersDocumentType();
    }

    /**
     * Creates an instance of {@link SignerInformationType}.
     */
    public SignerInformationType createSignerInformationType() {
        return new SignerInformationType();
    }

    /**
     * Creates an instance of {@link SignatureValidationProcessType}.
     */
    public SignatureValidationProcessType createSignatureValidationProcessType() {
        return new SignatureValidationProcessType();
    }

    /**
     * Creates an instance of {@link ValidationStatusType}.
     */
    public ValidationStatusType createValidationStatusType() {
        return new ValidationStatusType();
    }

    /**
     * Creates an instance of {@link ValidationReportDataType}.
     */
    public ValidationReportDataType createValidationReportDataType() {
        return new ValidationReportDataType();
    }

    /**
     * Creates an instance of {@link CertificateChainType}.
     */
    public CertificateChainType createCertificateChainType() {
        // Signing certificate and trust anchor start null and the intermediate list starts absent;
        // getIntermediateCertificate creates that list on its first call, so code that merely
        // reads it leaves an empty list behind, which marshals as no IntermediateCertificate
        // elements at all.
        return new CertificateChainType();
    }

    /**
     * Creates an instance of {@link RevocationStatusInformationType}.
     */
    public RevocationStatusInformationType createRevocationStatusInformationType() {
        return new RevocationStatusInformationType();
    }

    /**
     * Creates an instance of {@link ValidationObjectListType}.
     */
    public ValidationObjectListType createValidationObjectListType() {
        return new ValidationObjectListType();
    }

    /**
     * Creates an instance of {@link ValidationObjectType}.
     */
    public ValidationObjectType createValidationObjectType() {
        return new ValidationObjectType();
    }

    /**
     * Creates an instance of {@link ValidationObjectRepresentationType}.
     */
    public ValidationObjectRepresentationType createValidationObjectRepresentationType() {
        return new ValidationObjectRepresentationType();
    }

    /**
     * Creates an instance of {@link SignatureValidatorType}.
     */
    public SignatureValidatorType createSignatureValidatorType() {
        return new SignatureValidatorType();
    }

    /**
     * Creates an instance of {@link SignatureAttributesType}.
     */
    public SignatureAttributesType createSignatureAttributesType() {
        // SignatureAttributesType is the scope for every wrapper from
        // createSignatureAttributesTypeSigningTime on; building its children through those
        // creators rather than by constructing JAXBElement by hand keeps the name, declared type
        // and scope consistent.
        return new SignatureAttributesType();
    }

    /**
     * Creates an instance of {@link AttributeBaseType}.
     */
    public AttributeBaseType createAttributeBaseType() {
        // Signed is a Boolean, so a fresh object has it null and the attribute is left out of the
        // XML, which differs from setSigned(false), which writes it; the AttributeObject list is
        // created on the first getAttributeObject call.
        return new AttributeBaseType();
    }

    /**
     * Creates an instance of {@link SATimestampType}.
     */
    public SATimestampType createSATimestampType() {
        return new SATimestampType();
    }

    /**
     * Creates an instance of {@link SASigningTimeType}.
     */
    public SASigningTimeType createSASigningTimeType() {
        return new SASigningTimeType();
    }

    /**
     * Creates an instance of {@link SACertIDListType}.
     */
    public SACertIDListType createSACertIDListType() {
        return new SACertIDListType();
    }

    /**
     * Creates an instance of {@link SACertIDType}.
     */
    public SACertIDType createSACertIDType() {
        // SACertIDType has no element declaration in this factory; only the list type
        // SACertIDListType is wrapped, under the three certificate-refs names.
        return new SACertIDType();
    }

    /**
     * Creates an instance of {@link SARevIDListType}.
     */
    public SARevIDListType createSARevIDListType() {
        return new SARevIDListType();
    }

    /**
     * Creates an instance of {@link SACRLIDType}.
     */
    public SACRLIDType createSACRLIDType() {
        // SACRLIDType here and SAOCSPIDType below have creators but no element of their own in
        // this factory; SARevIDListType is the type wrapped under the two revocation-refs names.
        return new SACRLIDType();
    }

    /**
     * Creates an instance of {@link SAOCSPIDType}.
     */
    public SAOCSPIDType createSAOCSPIDType() {
        return new SAOCSPIDType();
    }

    /**
     * Creates an instance of {@link SADataObjectFormatType}.
     */
    public SADataObjectFormatType createSADataObjectFormatType() {
        return new SADataObjectFormatType();
    }

    /**
     * Creates an instance of {@link SACommitmentTypeIndicationType}.
     */
    public SACommitmentTypeIndicationType createSACommitmentTypeIndicationType() {
        return new SACommitmentTypeIndicationType();
    }

    /**
     * Creates an instance of {@link SASigPolicyIdentifierType}.
     */
    public SASigPolicyIdentifierType createSASigPolicyIdentifierType() {
        return new SASigPolicyIdentifierType();
    }

    /**
     * Creates an instance of {@link SASignatureProductionPlaceType}.
     */
    public SASignatureProductionPlaceType createSASignatureProductionPlaceType() {
        return new SASignatureProductionPlaceType();
    }

    /**
     * Creates an instance of {@link SASignerRoleType}.
     */
    public SASignerRoleType createSASignerRoleType() {
        // This is the class the SignerRole wrapper accepts; the parameter type there is
        // SASignerRoleType, so the compiler rejects an SAOneSignerRoleType passed to it even
        // though both have creators here.
        return new SASignerRoleType();
    }

    /**
     * Creates an instance of {@link SAOneSignerRoleType}.
     */
    public SAOneSignerRoleType createSAOneSignerRoleType() {
        return new SAOneSignerRoleType();
    }

    /**
     * Creates an instance of {@link SACounterSignatureType}.
     */
    public SACounterSignatureType createSACounterSignatureType() {
        return new SACounterSignatureType();
    }

    /**
     * Creates an instance of {@link SignatureReferenceType}.
     */
    public SignatureReferenceType createSignatureReferenceType() {
        return new SignatureReferenceType();
    }

    /**
     * Creates an instance of {@link SAMessageDigestType}.
     */
    public SAMessageDigestType createSAMessageDigestType() {
        return new SAMessageDigestType();
    }

    /**
     * Creates an instance of {@link SAReasonType}.
     */
    public SAReasonType createSAReasonType() {
        return new SAReasonType();
    }

    /**
     * Creates an instance of {@link SANameType}.
     */
    public SANameType createSANameType() {
        return new SANameType();
    }

    /**
     * Creates an instance of {@link SAContactInfoType}.
     */
    public SAContactInfoType createSAContactInfoType() {
        return new SAContactInfoType();
    }

    /**
     * Creates an instance of {@link SASubFilterType}.
     */
    public SASubFilterType createSASubFilterType() {
        return new SASubFilterType();
    }

    /**
     * Creates an instance of {@link SAFilterType}.
     */
    public SAFilterType createSAFilterType() {
        return new SAFilterType();
    }

    /**
     * Creates an instance of {@link VOReferenceType}.
     */
    public VOReferenceType createVOReferenceType() {
        // Last of the plain creators; each call returns a new instance with no caching, so two
        // calls never share an object and a change to one never shows in the other.
        return new VOReferenceType();
    }

    /**
     * Creates the element <code>ValidationReport</code> holding a {@link ValidationReportType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "ValidationReport")
    public JAXBElement<ValidationReportType> createValidationReport(ValidationReportType value) {
        // The second argument is the declared type and the third the scope, null here for a global
        // element. When the value's runtime class differs from the declared type, as with a
        // subclass, JAXB adds xsi:type on output; a null value is allowed and makes the wrapper
        // report isNil() as true.
        return new JAXBElement<>(_ValidationReport_QNAME, ValidationReportType.class, null, value);
    }

    /**
     * Creates the element <code>SigningTime</code> holding a {@link SASigningTimeType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "SigningTime", scope = SignatureAttributesType.class)
    public JAXBElement<SASigningTimeType> createSignatureAttributesTypeSigningTime(SASigningTimeType value) {
        // Passes SignatureAttributesType.class as scope to match the scope in the annotation, so
        // the pairing of SigningTime with SASigningTimeType is meant to hold within that type's
        // content only.
        return new JAXBElement<>(_SignatureAttributesType_SigningTime_QNAME, SASigningTimeType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>SigningCertificate</code> holding a {@link SACertIDListType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "SigningCertificate", scope = SignatureAttributesType.class)
    public JAXBElement<SACertIDListType> createSignatureAttributesTypeSigningCertificate(SACertIDListType value) {
        return new JAXBElement<>(_SignatureAttributesType_SigningCertificate_QNAME, SACertIDListType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>DataObjectFormat</code> holding a {@link SADataObjectFormatType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "DataObjectFormat", scope = SignatureAttributesType.class)
    public JAXBElement<SADataObjectFormatType> createSignatureAttributesTypeDataObjectFormat(SADataObjectFormatType value) {
        return new JAXBElement<>(_SignatureAttributesType_DataObjectFormat_QNAME, SADataObjectFormatType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>CommitmentTypeIndication</code> holding a {@link SACommitmentTypeIndicationType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "CommitmentTypeIndication", scope = SignatureAttributesType.class)
    public JAXBElement<SACommitmentTypeIndicationType> createSignatureAttributesTypeCommitmentTypeIndication(SACommitmentTypeIndicationType value) {
        return new JAXBElement<>(_SignatureAttributesType_CommitmentTypeIndication_QNAME, SACommitmentTypeIndicationType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>AllDataObjectsTimeStamp</code> holding a {@link SATimestampType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "AllDataObjectsTimeStamp", scope = SignatureAttributesType.class)
    public JAXBElement<SATimestampType> createSignatureAttributesTypeAllDataObjectsTimeStamp(SATimestampType value) {
        // The seven SATimestampType creators differ only in the QName constant passed, so when
        // adding or renaming one the constant, the annotation name and the method name must change
        // together.
        return new JAXBElement<>(_SignatureAttributesType_AllDataObjectsTimeStamp_QNAME, SATimestampType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>IndividualDataObjectsTimeStamp</code> holding a {@link SATimestampType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "IndividualDataObjectsTimeStamp", scope = SignatureAttributesType.class)
    public JAXBElement<SATimestampType> createSignatureAttributesTypeIndividualDataObjectsTimeStamp(SATimestampType value) {
        return new JAXBElement<>(_SignatureAttributesType_IndividualDataObjectsTimeStamp_QNAME, SATimestampType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>SigPolicyIdentifier</code> holding a {@link SASigPolicyIdentifierType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "SigPolicyIdentifier", scope = SignatureAttributesType.class)
    public JAXBElement<SASigPolicyIdentifierType> createSignatureAttributesTypeSigPolicyIdentifier(SASigPolicyIdentifierType value) {
        return new JAXBElement<>(_SignatureAttributesType_SigPolicyIdentifier_QNAME, SASigPolicyIdentifierType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>SignatureProductionPlace</code> holding a {@link SASignatureProductionPlaceType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "SignatureProductionPlace", scope = SignatureAttributesType.class)
    public JAXBElement<SASignatureProductionPlaceType> createSignatureAttributesTypeSignatureProductionPlace(SASignatureProductionPlaceType value) {
        return new JAXBElement<>(_SignatureAttributesType_SignatureProductionPlace_QNAME, SASignatureProductionPlaceType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>SignerRole</code> holding a {@link SASignerRoleType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "SignerRole", scope = SignatureAttributesType.class)
    public JAXBElement<SASignerRoleType> createSignatureAttributesTypeSignerRole(SASignerRoleType value) {
        return new JAXBElement<>(_SignatureAttributesType_SignerRole_QNAME, SASignerRoleType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>CounterSignature</code> holding a {@link SACounterSignatureType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "CounterSignature", scope = SignatureAttributesType.class)
    public JAXBElement<SACounterSignatureType> createSignatureAttributesTypeCounterSignature(SACounterSignatureType value) {
        return new JAXBElement<>(_SignatureAttributesType_CounterSignature_QNAME, SACounterSignatureType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>SignatureTimeStamp</code> holding a {@link SATimestampType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "SignatureTimeStamp", scope = SignatureAttributesType.class)
    public JAXBElement<SATimestampType> createSignatureAttributesTypeSignatureTimeStamp(SATimestampType value) {
        return new JAXBElement<>(_SignatureAttributesType_SignatureTimeStamp_QNAME, SATimestampType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>CompleteCertificateRefs</code> holding a {@link SACertIDListType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "CompleteCertificateRefs", scope = SignatureAttributesType.class)
    public JAXBElement<SACertIDListType> createSignatureAttributesTypeCompleteCertificateRefs(SACertIDListType value) {
        return new JAXBElement<>(_SignatureAttributesType_CompleteCertificateRefs_QNAME, SACertIDListType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>CompleteRevocationRefs</code> holding a {@link SARevIDListType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "CompleteRevocationRefs", scope = SignatureAttributesType.class)
    public JAXBElement<SARevIDListType> createSignatureAttributesTypeCompleteRevocationRefs(SARevIDListType value) {
        return new JAXBElement<>(_SignatureAttributesType_CompleteRevocationRefs_QNAME, SARevIDListType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>AttributeCertificateRefs</code> holding a {@link SACertIDListType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "AttributeCertificateRefs", scope = SignatureAttributesType.class)
    public JAXBElement<SACertIDListType> createSignatureAttributesTypeAttributeCertificateRefs(SACertIDListType value) {
        return new JAXBElement<>(_SignatureAttributesType_AttributeCertificateRefs_QNAME, SACertIDListType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>AttributeRevocationRefs</code> holding a {@link SARevIDListType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "AttributeRevocationRefs", scope = SignatureAttributesType.class)
    public JAXBElement<SARevIDListType> createSignatureAttributesTypeAttributeRevocationRefs(SARevIDListType value) {
        return new JAXBElement<>(_SignatureAttributesType_AttributeRevocationRefs_QNAME, SARevIDListType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>SigAndRefsTimeStamp</code> holding a {@link SATimestampType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "SigAndRefsTimeStamp", scope = SignatureAttributesType.class)
    public JAXBElement<SATimestampType> createSignatureAttributesTypeSigAndRefsTimeStamp(SATimestampType value) {
        return new JAXBElement<>(_SignatureAttributesType_SigAndRefsTimeStamp_QNAME, SATimestampType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>RefsOnlyTimeStamp</code> holding a {@link SATimestampType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "RefsOnlyTimeStamp", scope = SignatureAttributesType.class)
    public JAXBElement<SATimestampType> createSignatureAttributesTypeRefsOnlyTimeStamp(SATimestampType value) {
        return new JAXBElement<>(_SignatureAttributesType_RefsOnlyTimeStamp_QNAME, SATimestampType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>CertificateValues</code> holding a {@link AttributeBaseType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "CertificateValues", scope = SignatureAttributesType.class)
    public JAXBElement<AttributeBaseType> createSignatureAttributesTypeCertificateValues(AttributeBaseType value) {
        return new JAXBElement<>(_SignatureAttributesType_CertificateValues_QNAME, AttributeBaseType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>RevocationValues</code> holding a {@link AttributeBaseType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "RevocationValues", scope = SignatureAttributesType.class)
    public JAXBElement<AttributeBaseType> createSignatureAttributesTypeRevocationValues(AttributeBaseType value) {
        return new JAXBElement<>(_SignatureAttributesType_RevocationValues_QNAME, AttributeBaseType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>AttrAuthoritiesCertValues</code> holding a {@link AttributeBaseType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "AttrAuthoritiesCertValues", scope = SignatureAttributesType.class)
    public JAXBElement<AttributeBaseType> createSignatureAttributesTypeAttrAuthoritiesCertValues(AttributeBaseType value) {
        return new JAXBElement<>(_SignatureAttributesType_AttrAuthoritiesCertValues_QNAME, AttributeBaseType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>AttributeRevocationValues</code> holding a {@link AttributeBaseType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "AttributeRevocationValues", scope = SignatureAttributesType.class)
    public JAXBElement<AttributeBaseType> createSignatureAttributesTypeAttributeRevocationValues(AttributeBaseType value) {
        return new JAXBElement<>(_SignatureAttributesType_AttributeRevocationValues_QNAME, AttributeBaseType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>TimeStampValidationData</code> holding a {@link AttributeBaseType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "TimeStampValidationData", scope = SignatureAttributesType.class)
    public JAXBElement<AttributeBaseType> createSignatureAttributesTypeTimeStampValidationData(AttributeBaseType value) {
        return new JAXBElement<>(_SignatureAttributesType_TimeStampValidationData_QNAME, AttributeBaseType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>ArchiveTimeStamp</code> holding a {@link SATimestampType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "ArchiveTimeStamp", scope = SignatureAttributesType.class)
    public JAXBElement<SATimestampType> createSignatureAttributesTypeArchiveTimeStamp(SATimestampType value) {
        return new JAXBElement<>(_SignatureAttributesType_ArchiveTimeStamp_QNAME, SATimestampType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>RenewedDigests</code> holding a {@link List}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "RenewedDigests", scope = SignatureAttributesType.class)
    @XmlList
    @SuppressWarnings({"unchecked", "rawtypes"})
    public JAXBElement<List<BigInteger>> createSignatureAttributesTypeRenewedDigests(List<BigInteger> value) {
        // List<BigInteger>.class cannot be written in Java, so the raw List class is cast to Class
        // and the unchecked and rawtypes warnings are suppressed; at run time the declared type is
        // just List, and the element type comes from the method signature the runtime reads
        // alongside @XmlList.
        return new JAXBElement<>(_SignatureAttributesType_RenewedDigests_QNAME, (Class) List.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>MessageDigest</code> holding a {@link SAMessageDigestType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "MessageDigest", scope = SignatureAttributesType.class)
    public JAXBElement<SAMessageDigestType> createSignatureAttributesTypeMessageDigest(SAMessageDigestType value) {
        return new JAXBElement<>(_SignatureAttributesType_MessageDigest_QNAME, SAMessageDigestType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>DocTimeStamp</code> holding a {@link SATimestampType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "DocTimeStamp", scope = SignatureAttributesType.class)
    public JAXBElement<SATimestampType> createSignatureAttributesTypeDocTimeStamp(SATimestampType value) {
        return new JAXBElement<>(_SignatureAttributesType_DocTimeStamp_QNAME, SATimestampType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>Reason</code> holding a {@link SAReasonType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "Reason", scope = SignatureAttributesType.class)
    public JAXBElement<SAReasonType> createSignatureAttributesTypeReason(SAReasonType value) {
        // Reason, Name and ContactInfo each take their own value class, so passing, say, an
        // SANameType to this creator fails to compile, unlike the shared-type groups above where a
        // misplaced value compiles and is written under the wrong name.
        return new JAXBElement<>(_SignatureAttributesType_Reason_QNAME, SAReasonType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>Name</code> holding a {@link SANameType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "Name", scope = SignatureAttributesType.class)
    public JAXBElement<SANameType> createSignatureAttributesTypeName(SANameType value) {
        return new JAXBElement<>(_SignatureAttributesType_Name_QNAME, SANameType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>ContactInfo</code> holding a {@link SAContactInfoType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "ContactInfo", scope = SignatureAttributesType.class)
    public JAXBElement<SAContactInfoType> createSignatureAttributesTypeContactInfo(SAContactInfoType value) {
        return new JAXBElement<>(_SignatureAttributesType_ContactInfo_QNAME, SAContactInfoType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>SubFilter</code> holding a {@link SASubFilterType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "SubFilter", scope = SignatureAttributesType.class)
    public JAXBElement<SASubFilterType> createSignatureAttributesTypeSubFilter(SASubFilterType value) {
        return new JAXBElement<>(_SignatureAttributesType_SubFilter_QNAME, SASubFilterType.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>ByteRange</code> holding a {@link List}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "ByteRange", scope = SignatureAttributesType.class)
    @XmlList
    @SuppressWarnings({"unchecked", "rawtypes"})
    public JAXBElement<List<BigInteger>> createSignatureAttributesTypeByteRange(List<BigInteger> value) {
        // @XmlList writes the list as one whitespace-separated text value rather than one element
        // per item: a ByteRange list of 0, 1024, 2048 and 512 becomes the content "0 1024 2048
        // 512", and reading that back gives four BigInteger values in the same order; an empty
        // list gives an element with empty content.
        return new JAXBElement<>(_SignatureAttributesType_ByteRange_QNAME, (Class) List.class, SignatureAttributesType.class, value);
    }

    /**
     * Creates the element <code>Filter</code> holding a {@link SAFilterType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/19102/v1.2.2#", name = "Filter", scope = SignatureAttributesType.class)
    public JAXBElement<SAFilterType> createSignatureAttributesTypeFilter(SAFilterType value) {
        // Like every creator here it checks nothing, so a null value or an SAFilterType with no
        // fields set is wrapped exactly as given.
        return new JAXBElement<>(_SignatureAttributesType_Filter_QNAME, SAFilterType.class, SignatureAttributesType.class, value);
    }

}
