package de.drariren.csl.validate.svp;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Date;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{
  private static final QName _Result_QNAME = new QName("http://www.drariren.de/csl/svp", "result");

  /**
   * All QNames from here down to cmsAlgorithmProtection belong to declarations scoped to
   * SignatureAttributesType. They match only as children of that type. The same local name
   * elsewhere in the namespace is not bound by these declarations.
   */
  private static final QName _SignatureAttributesTypeSigningTime_QNAME = new QName("http://www.drariren.de/csl/svp", "signingTime");

  private static final QName _SignatureAttributesTypeSigningCertificate_QNAME = new QName("http://www.drariren.de/csl/svp", "signingCertificate");

  private static final QName _SignatureAttributesTypeDataObjectFormat_QNAME = new QName("http://www.drariren.de/csl/svp", "dataObjectFormat");

  private static final QName _SignatureAttributesTypeCommitmentTypeIndication_QNAME = new QName("http://www.drariren.de/csl/svp", "commitmentTypeIndication");

  private static final QName _SignatureAttributesTypeAllDataObjectsTimeStamp_QNAME = new QName("http://www.drariren.de/csl/svp", "allDataObjectsTimeStamp");

  private static final QName _SignatureAttributesTypeIndividualDataObjectsTimeStamp_QNAME = new QName("http://www.drariren.de/csl/svp",
                                                                                                      "individualDataObjectsTimeStamp");

  private static final QName _SignatureAttributesTypeSignaturePolicyIdentifier_QNAME = new QName("http://www.drariren.de/csl/svp",
                                                                                                 "signaturePolicyIdentifier");

  private static final QName _SignatureAttributesTypeSignerLocation_QNAME = new QName("http://www.drariren.de/csl/svp", "signerLocation");

  private static final QName _SignatureAttributesTypeSignerRole_QNAME = new QName("http://www.drariren.de/csl/svp", "signerRole");

  private static final QName _SignatureAttributesTypeCounterSignature_QNAME = new QName("http://www.drariren.de/csl/svp", "counterSignature");

  private static final QName _SignatureAttributesTypeSignatureTimeStamp_QNAME = new QName("http://www.drariren.de/csl/svp", "signatureTimeStamp");

  private static final QName _SignatureAttributesTypeCompleteCertificateRefs_QNAME = new QName("http://www.drariren.de/csl/svp",
                                                                                               "completeCertificateRefs");

  private static final QName _SignatureAttributesTypeCompleteRevocationRefs_QNAME = new QName("http://www.drariren.de/csl/svp",
                                                                                              "completeRevocationRefs");

  private static final QName _SignatureAttributesTypeAttributeCertificateRefs_QNAME = new QName("http://www.drariren.de/csl/svp",
                                                                                                "attributeCertificateRefs");

  private static final QName _SignatureAttributesTypeAttributeRevocationRefs_QNAME = new QName("http://www.drariren.de/csl/svp",
                                                                                               "attributeRevocationRefs");

  private static final QName _SignatureAttributesTypeSigAndRefsTimeStamp_QNAME = new QName("http://www.drariren.de/csl/svp", "sigAndRefsTimeStamp");

  private static final QName _SignatureAttributesTypeRefsOnlyTimeStamp_QNAME = new QName("http://www.drariren.de/csl/svp", "refsOnlyTimeStamp");

  private static final QName _SignatureAttributesTypeCertificateValues_QNAME = new QName("http://www.drariren.de/csl/svp", "certificateValues");

  private static final QName _SignatureAttributesTypeRevocationValues_QNAME = new QName("http://www.drariren.de/csl/svp", "revocationValues");

  private static final QName _SignatureAttributesTypeAttrAuthoritiesCertValues_QNAME = new QName("http://www.drariren.de/csl/svp",
                                                                                                 "attrAuthoritiesCertValues");

  private static final QName _SignatureAttributesTypeAttributeRevocationValues_QNAME = new QName("http://www.drariren.de/csl/svp",
                                                                                                 "attributeRevocationValues");

  private static final QName _SignatureAttributesTypeTimeStampValidationData_QNAME = new QName("http://www.drariren.de/csl/svp",
                                                                                               "timeStampValidationData");

  private static final QName _SignatureAttributesTypeArchiveTimeStamp_QNAME = new QName("http://www.drariren.de/csl/svp", "archiveTimeStamp");

  private static final QName _SignatureAttributesTypeRenewedDigests_QNAME = new QName("http://www.drariren.de/csl/svp", "renewedDigests");

  private static final QName _SignatureAttributesTypeRenewedDigestsV2_QNAME = new QName("http://www.drariren.de/csl/svp", "renewedDigestsV2");

  private static final QName _SignatureAttributesTypeMessageDigest_QNAME = new QName("http://www.drariren.de/csl/svp", "messageDigest");

  private static final QName _SignatureAttributesTypeDss_QNAME = new QName("http://www.drariren.de/csl/svp", "dss");

  private static final QName _SignatureAttributesTypeVri_QNAME = new QName("http://www.drariren.de/csl/svp", "vri");

  private static final QName _SignatureAttributesTypeDocTimeStamp_QNAME = new QName("http://www.drariren.de/csl/svp", "docTimeStamp");

  private static final QName _SignatureAttributesTypeSignReason_QNAME = new QName("http://www.drariren.de/csl/svp", "signReason");

  /**
   * The local name "name" is generic. Because its declaration is scoped to
   * SignatureAttributesType, it maps to NameType only inside that type and cannot clash with an
   * element of the same name elsewhere in the namespace.
   */
  private static final QName _SignatureAttributesTypeName_QNAME = new QName("http://www.drariren.de/csl/svp", "name");

  private static final QName _SignatureAttributesTypeContactInfo_QNAME = new QName("http://www.drariren.de/csl/svp", "contactInfo");

  private static final QName _SignatureAttributesTypeSubFilter_QNAME = new QName("http://www.drariren.de/csl/svp", "subFilter");

  private static final QName _SignatureAttributesTypeByteRange_QNAME = new QName("http://www.drariren.de/csl/svp", "byteRange");

  private static final QName _SignatureAttributesTypeFilter_QNAME = new QName("http://www.drariren.de/csl/svp", "filter");

  private static final QName _SignatureAttributesTypeCmsAlgorithmProtection_QNAME = new QName("http://www.drariren.de/csl/svp", "cmsAlgorithmProtection");

  /**
   * The four ValidationMessageCode parameter elements differ only in the Java type they bind:
   * stringParam to String, dateParam to Date, intParam to Integer and doubleParam to Double. The
   * element name is what tells a reader of the XML how to convert the parameter. These
   * declarations are scoped to ValidationMessageCode, not to SignatureAttributesType.
   */
  private static final QName _ValidationMessageCodeStringParam_QNAME = new QName("http://www.drariren.de/csl/svp", "stringParam");

  private static final QName _ValidationMessageCodeDateParam_QNAME = new QName("http://www.drariren.de/csl/svp", "dateParam");

  private static final QName _ValidationMessageCodeIntParam_QNAME = new QName("http://www.drariren.de/csl/svp", "intParam");

  private static final QName _ValidationMessageCodeDoubleParam_QNAME = new QName("http://www.drariren.de/csl/svp", "doubleParam");

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.drariren.csl.validate.svp
   */
  public ObjectFactory()
  {}

  /**
   * Create an instance of {@link ObjectValidationResult }
   */
  public ObjectValidationResult createObjectValidationResult()
  {
    // ObjectValidationResult is also the declared type of the global "result" element. To write
    // one as a document root, pass it through createResult so that it carries an element name.
    return new ObjectValidationResult();
  }

  /**
   * Create an instance of {@link ValidationResult }
   */
  public ValidationResult createValidationResult()
  {
    // Returns a new, empty instance on every call. Populating it is up to the caller.
    return new ValidationResult();
  }

  /**
   * Create an instance of {@link ValidationMessageCode }
   */
  public ValidationMessageCode createValidationMessageCode()
  {
    // ValidationMessageCode is the scope class for the stringParam, dateParam, intParam and
    // doubleParam declarations below.
    return new ValidationMessageCode();
  }

  /**
   * Create an instance of {@link SignatureValidationResult }
   */
  public SignatureValidationResult createSignatureValidationResult()
  {
    return new SignatureValidationResult();
  }

  /**
   * Create an instance of {@link ContentSignatureValidationResult }
   */
  public ContentSignatureValidationResult createContentSignatureValidationResult()
  {
    return new ContentSignatureValidationResult();
  }

  /**
   * Create an instance of {@link AlgorithmValidityResult }
   */
  public AlgorithmValidityResult createAlgorithmValidityResult()
  {
    return new AlgorithmValidityResult();
  }

  /**
   * Create an instance of {@link DigestAlgorithmValidityInformation }
   */
  public DigestAlgorithmValidityInformation createDigestAlgorithmValidityInformation()
  {
    return new DigestAlgorithmValidityInformation();
  }

  /**
   * Create an instance of {@link ForwardedCVSInfo }
   */
  public ForwardedCVSInfo createForwardedCVSInfo()
  {
    return new ForwardedCVSInfo();
  }

  /**
   * Create an instance of {@link AttributeCertificateValidationResult }
   */
  public AttributeCertificateValidationResult createAttributeCertificateValidationResult()
  {
    return new AttributeCertificateValidationResult();
  }

  /**
   * Create an instance of {@link PublicKeyCertificateValidationResult }
   */
  public PublicKeyCertificateValidationResult createPublicKeyCertificateValidationResult()
  {
    return new PublicKeyCertificateValidationResult();
  }

  /**
   * Create an instance of {@link RevocationValueValidationResult }
   */
  public RevocationValueValidationResult createRevocationValueValidationResult()
  {
    return new RevocationValueValidationResult();
  }

  /**
   * Create an instance of {@link Principal }
   */
  public Principal createPrincipal()
  {
    return new Principal();
  }

  /**
   * Create an instance of {@link ServiceInfo }
   */
  public ServiceInfo createServiceInfo()
  {
    return new ServiceInfo();
  }

  /**
   * Create an instance of {@link TLInfo }
   */
  public TLInfo createTLInfo()
  {
    return new TLInfo();
  }

  /**
   * Create an instance of {@link TSPInfo }
   */
  public TSPInfo createTSPInfo()
  {
    return new TSPInfo();
  }

  /**
   * Create an instance of {@link InternationalizedPostalAddress }
   */
  public InternationalizedPostalAddress createInternationalizedPostalAddress()
  {
    return new InternationalizedPostalAddress();
  }

  /**
   * Create an instance of {@link InternationalizedString }
   */
  public InternationalizedString createInternationalizedString()
  {
    return new InternationalizedString();
  }

  /**
   * Create an instance of {@link TimestampValidationResult }
   */
  public TimestampValidationResult createTimestampValidationResult()
  {
    return new TimestampValidationResult();
  }

  /**
   * Create an instance of {@link Algorithm }
   */
  public Algorithm createAlgorithm()
  {
    return new Algorithm();
  }

  /**
   * Create an instance of {@link DigestAlgorithm }
   */
  public DigestAlgorithm createDigestAlgorithm()
  {
    return new DigestAlgorithm();
  }

  /**
   * Create an instance of {@link PaddingAlgorithm }
   */
  public PaddingAlgorithm createPaddingAlgorithm()
  {
    return new PaddingAlgorithm();
  }

  /**
   * Create an instance of {@link SignatureAlgorithm }
   */
  public SignatureAlgorithm createSignatureAlgorithm()
  {
    return new SignatureAlgorithm();
  }

  /**
   * Create an instance of {@link SignatureAlgorithmParameterList }
   */
  public SignatureAlgorithmParameterList createSignatureAlgorithmParameterList()
  {
    return new SignatureAlgorithmParameterList();
  }

  /**
   * Create an instance of {@link CertificateQualificationInformation }
   */
  public CertificateQualificationInformation createCertificateQualificationInformation()
  {
    return new CertificateQualificationInformation();
  }

  /**
   * Create an instance of {@link TypedDate }
   */
  public TypedDate createTypedDate()
  {
    return new TypedDate();
  }

  /**
   * Create an instance of {@link EvaluatedPolicyEntry }
   */
  public EvaluatedPolicyEntry createEvaluatedPolicyEntry()
  {
    return new EvaluatedPolicyEntry();
  }

  /**
   * Create an instance of {@link ContainerObjectValidationResult }
   */
  public ContainerObjectValidationResult createContainerObjectValidationResult()
  {
    return new ContainerObjectValidationResult();
  }

  /**
   * Create an instance of {@link ZipDocumentValidationResult }
   */
  public ZipDocumentValidationResult createZipDocumentValidationResult()
  {
    return new ZipDocumentValidationResult();
  }

  /**
   * Create an instance of {@link AdESSignatureValidationResult }
   */
  public AdESSignatureValidationResult createAdESSignatureValidationResult()
  {
    return new AdESSignatureValidationResult();
  }

  /**
   * Create an instance of {@link ERSValidationResult }
   */
  public ERSValidationResult createERSValidationResult()
  {
    return new ERSValidationResult();
  }

  /**
   * Create an instance of {@link SignatureAttributesType }
   */
  public SignatureAttributesType createSignatureAttributesType()
  {
    // SignatureAttributesType is the scope class for most element declarations in this registry.
    // Its children are created through the createSignatureAttributesType methods further down, not
    // by instantiating the value types alone.
    return new SignatureAttributesType();
  }

  /**
   * Create an instance of {@link AttributeBaseType }
   */
  public AttributeBaseType createAttributeBaseType()
  {
    return new AttributeBaseType();
  }

  /**
   * Create an instance of {@link TimeAttributeType }
   */
  public TimeAttributeType createTimeAttributeType()
  {
    // TimeAttributeType objects made here are plain values. They become a specific timestamp or
    // time element only when wrapped by one of the scoped factory methods.
    return new TimeAttributeType();
  }

  /**
   * Create an instance of {@link CertIDListType }
   */
  public CertIDListType createCertIDListType()
  {
    // CertIDListType objects are plain values until wrapped. The same instance type serves three
    // differently named elements.
    return new CertIDListType();
  }

  /**
   * Create an instance of {@link CertIDType }
   */
  public CertIDType createCertIDType()
  {
    return new CertIDType();
  }

  /**
   * Create an instance of {@link CMSAlgorithmProtectionType }
   */
  public CMSAlgorithmProtectionType createCMSAlgorithmProtectionType()
  {
    return new CMSAlgorithmProtectionType();
  }

  /**
   * Create an instance of {@link DataObjectFormatType }
   */
  public DataObjectFormatType createDataObjectFormatType()
  {
    return new DataObjectFormatType();
  }

  /**
   * Create an instance of {@link CommitmentTypeIndicationType }
   */
  public CommitmentTypeIndicationType createCommitmentTypeIndicationType()
  {
    return new CommitmentTypeIndicationType();
  }

  /**
   * Create an instance of {@link SigPolicyIdentifierType }
   */
  public SigPolicyIdentifierType createSigPolicyIdentifierType()
  {
    return new SigPolicyIdentifierType();
  }

  /**
   * Create an instance of {@link SignerLocationType }
   */
  public SignerLocationType createSignerLocationType()
  {
    return new SignerLocationType();
  }

  /**
   * Create an instance of {@link SignerRoleType }
   */
  public SignerRoleType createSignerRoleType()
  {
    return new SignerRoleType();
  }

  /**
   * Create an instance of {@link RoleDetailsType }
   */
  public RoleDetailsType createRoleDetailsType()
  {
    return new RoleDetailsType();
  }

  /**
   * Create an instance of {@link CounterSignatureType }
   */
  public CounterSignatureType createCounterSignatureType()
  {
    return new CounterSignatureType();
  }

  /**
   * Create an instance of {@link SignatureReferenceType }
   */
  public SignatureReferenceType createSignatureReferenceType()
  {
    return new SignatureReferenceType();
  }

  /**
   * Create an instance of {@link RevIDListType }
   */
  public RevIDListType createRevIDListType()
  {
    // RevIDListType objects are plain values until wrapped under completeRevocationRefs or
    // attributeRevocationRefs.
    return new RevIDListType();
  }

  /**
   * Create an instance of {@link CRLIDType }
   */
  public CRLIDType createCRLIDType()
  {
    return new CRLIDType();
  }

  /**
   * Create an instance of {@link OCSPIDType }
   */
  public OCSPIDType createOCSPIDType()
  {
    return new OCSPIDType();
  }

  /**
   * Create an instance of {@link CertificateValuesType }
   */
  public CertificateValuesType createCertificateValuesType()
  {
    // CertificateValuesType objects are plain values until wrapped under certificateValues or
    // attrAuthoritiesCertValues.
    return new CertificateValuesType();
  }

  /**
   * Create an instance of {@link RevocationValuesType }
   */
  public RevocationValuesType createRevocationValuesType()
  {
    // RevocationValuesType objects are plain values until wrapped under revocationValues or
    // attributeRevocationValues.
    return new RevocationValuesType();
  }

  /**
   * Create an instance of {@link TimeStampValidationDataType }
   */
  public TimeStampValidationDataType createTimeStampValidationDataType()
  {
    return new TimeStampValidationDataType();
  }

  /**
   * Create an instance of {@link IntegerListType }
   */
  public IntegerListType createIntegerListType()
  {
    // IntegerListType objects are plain values; the byteRange declaration below is the only one
    // that wraps this type.
    return new IntegerListType();
  }

  /**
   * Create an instance of {@link RenewedDigestsType }
   */
  public RenewedDigestsType createRenewedDigestsType()
  {
    // The V1 digest type. It is kept apart from RenewedDigestsV2Type because each has its own
    // element.
    return new RenewedDigestsType();
  }

  /**
   * Create an instance of {@link RenewedDigestsV2Type }
   */
  public RenewedDigestsV2Type createRenewedDigestsV2Type()
  {
    // The V2 digest type. It is wrapped only by createSignatureAttributesTypeRenewedDigestsV2.
    return new RenewedDigestsV2Type();
  }

  /**
   * Create an instance of {@link RecomputedDigestValueType }
   */
  public RecomputedDigestValueType createRecomputedDigestValueType()
  {
    return new RecomputedDigestValueType();
  }

  /**
   * Create an instance of {@link RecomputedDigestValueV2Type }
   */
  public RecomputedDigestValueV2Type createRecomputedDigestValueV2Type()
  {
    return new RecomputedDigestValueV2Type();
  }

  /**
   * Create an instance of {@link MessageDigestType }
   */
  public MessageDigestType createMessageDigestType()
  {
    return new MessageDigestType();
  }

  /**
   * Create an instance of {@link DSSType }
   */
  public DSSType createDSSType()
  {
    return new DSSType();
  }

  /**
   * Create an instance of {@link VRIType }
   */
  public VRIType createVRIType()
  {
    return new VRIType();
  }

  /**
   * Create an instance of {@link SignReasonType }
   */
  public SignReasonType createSignReasonType()
  {
    return new SignReasonType();
  }

  /**
   * Create an instance of {@link NameType }
   */
  public NameType createNameType()
  {
    return new NameType();
  }

  /**
   * Create an instance of {@link ContactInfoType }
   */
  public ContactInfoType createContactInfoType()
  {
    return new ContactInfoType();
  }

  /**
   * Create an instance of {@link SubFilterType }
   */
  public SubFilterType createSubFilterType()
  {
    return new SubFilterType();
  }

  /**
   * Create an instance of {@link FilterType }
   */
  public FilterType createFilterType()
  {
    return new FilterType();
  }

  /**
   * Create an instance of {@link ERArchiveTimestampValidationResult }
   */
  public ERArchiveTimestampValidationResult createERArchiveTimestampValidationResult()
  {
    return new ERArchiveTimestampValidationResult();
  }

  /**
   * Create an instance of {@link ERHashTreeValidationResult }
   */
  public ERHashTreeValidationResult createERHashTreeValidationResult()
  {
    return new ERHashTreeValidationResult();
  }

  /**
   * Create an instance of {@link ERArchiveTimestampChainValidationResult }
   */
  public ERArchiveTimestampChainValidationResult createERArchiveTimestampChainValidationResult()
  {
    return new ERArchiveTimestampChainValidationResult();
  }

  /**
   * Create an instance of {@link EvidenceRecordValidationResult }
   */
  public EvidenceRecordValidationResult createEvidenceRecordValidationResult()
  {
    return new EvidenceRecordValidationResult();
  }

  /**
   * Create an instance of {@link ArchiveTimestampValidationResult }
   */
  public ArchiveTimestampValidationResult createArchiveTimestampValidationResult()
  {
    return new ArchiveTimestampValidationResult();
  }

  /**
   * Create an instance of {@link AsicDocumentValidationResult }
   */
  public AsicDocumentValidationResult createAsicDocumentValidationResult()
  {
    return new AsicDocumentValidationResult();
  }

  /**
   * Create an instance of {@link CAdESSignatureValidationResult }
   */
  public CAdESSignatureValidationResult createCAdESSignatureValidationResult()
  {
    return new CAdESSignatureValidationResult();
  }

  /**
   * Create an instance of {@link DeMailMimeDocumentValidationResult }
   */
  public DeMailMimeDocumentValidationResult createDeMailMimeDocumentValidationResult()
  {
    return new DeMailMimeDocumentValidationResult();
  }

  /**
   * Create an instance of {@link DeMailMessageHeaderData }
   */
  public DeMailMessageHeaderData createDeMailMessageHeaderData()
  {
    return new DeMailMessageHeaderData();
  }

  /**
   * Create an instance of {@link AcknowledgeMessageValidationResult }
   */
  public AcknowledgeMessageValidationResult createAcknowledgeMessageValidationResult()
  {
    return new AcknowledgeMessageValidationResult();
  }

  /**
   * Create an instance of {@link DeMailConfirmationValidationResult }
   */
  public DeMailConfirmationValidationResult createDeMailConfirmationValidationResult()
  {
    return new DeMailConfirmationValidationResult();
  }

  /**
   * Create an instance of {@link DeMailMimeMessageVerificationResult }
   */
  public DeMailMimeMessageVerificationResult createDeMailMimeMessageVerificationResult()
  {
    return new DeMailMimeMessageVerificationResult();
  }

  /**
   * Create an instance of {@link OSCIDocumentValidationResult }
   */
  public OSCIDocumentValidationResult createOSCIDocumentValidationResult()
  {
    return new OSCIDocumentValidationResult();
  }

  /**
   * Create an instance of {@link OSCIContainerData }
   */
  public OSCIContainerData createOSCIContainerData()
  {
    return new OSCIContainerData();
  }

  /**
   * Create an instance of {@link OSCIMessage }
   */
  public OSCIMessage createOSCIMessage()
  {
    return new OSCIMessage();
  }

  /**
   * Create an instance of {@link OSCIContentContainer }
   */
  public OSCIContentContainer createOSCIContentContainer()
  {
    return new OSCIContentContainer();
  }

  /**
   * Create an instance of {@link OSCIEncryptedData }
   */
  public OSCIEncryptedData createOSCIEncryptedData()
  {
    return new OSCIEncryptedData();
  }

  /**
   * Create an instance of {@link OSCISignatureValidationResult }
   */
  public OSCISignatureValidationResult createOSCISignatureValidationResult()
  {
    return new OSCISignatureValidationResult();
  }

  /**
   * Create an instance of {@link JAdESSignatureValidationResult }
   */
  public JAdESSignatureValidationResult createJAdESSignatureValidationResult()
  {
    return new JAdESSignatureValidationResult();
  }

  /**
   * Create an instance of {@link PAdESRevisionValidationResult }
   */
  public PAdESRevisionValidationResult createPAdESRevisionValidationResult()
  {
    return new PAdESRevisionValidationResult();
  }

  /**
   * Create an instance of {@link PAdESDocumentValidationResult }
   */
  public PAdESDocumentValidationResult createPAdESDocumentValidationResult()
  {
    return new PAdESDocumentValidationResult();
  }

  /**
   * Create an instance of {@link SMIMEDocumentValidationResult }
   */
  public SMIMEDocumentValidationResult createSMIMEDocumentValidationResult()
  {
    return new SMIMEDocumentValidationResult();
  }

  /**
   * Create an instance of {@link XAdESSignatureValidationResult }
   */
  public XAdESSignatureValidationResult createXAdESSignatureValidationResult()
  {
    return new XAdESSignatureValidationResult();
  }

  /**
   * Create an instance of {@link XAIPContainerValidationResult }
   */
  public XAIPContainerValidationResult createXAIPContainerValidationResult()
  {
    return new XAIPContainerValidationResult();
  }

  /**
   * Create an instance of {@link CertificateQualityConstraints }
   */
  public CertificateQualityConstraints createCertificateQualityConstraints()
  {
    return new CertificateQualityConstraints();
  }

  /**
   * Create an instance of {@link CertificateQualityResult }
   */
  public CertificateQualityResult createCertificateQualityResult()
  {
    return new CertificateQualityResult();
  }

  /**
   * Create an instance of {@link SignatureQualityResult }
   */
  public SignatureQualityResult createSignatureQualityResult()
  {
    return new SignatureQualityResult();
  }

  /**
   * Create an instance of {@link QualityResult }
   */
  public QualityResult createQualityResult()
  {
    return new QualityResult();
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link ObjectValidationResult }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "result")
  public JAXBElement<ObjectValidationResult> createResult(ObjectValidationResult value)
  {
    // The scope argument is null, and JAXBElement turns a null scope into JAXBElement.GlobalScope.
    // That makes "result" the only global element declared here and the one usable as a document
    // root. Every other declaration in this class is bound to a scope class and is not recognised
    // at top level.
    return new JAXBElement<ObjectValidationResult>(_Result_QNAME, ObjectValidationResult.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link TimeAttributeType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "signingTime", scope = SignatureAttributesType.class)
  public JAXBElement<TimeAttributeType> createSignatureAttributesTypeSigningTime(TimeAttributeType value)
  {
    // TimeAttributeType is the value type of eight elements declared here: signingTime,
    // allDataObjectsTimeStamp, individualDataObjectsTimeStamp, signatureTimeStamp,
    // sigAndRefsTimeStamp, refsOnlyTimeStamp, archiveTimeStamp and docTimeStamp. A bare
    // TimeAttributeType cannot say which of them it is. The JAXBElement wrapper carries the
    // element name, and that name is what is written out and what an unmarshalled value reports.
    // Callers must pick the factory method that matches the element they mean.
    return new JAXBElement<TimeAttributeType>(_SignatureAttributesTypeSigningTime_QNAME, TimeAttributeType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CertIDListType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "signingCertificate", scope = SignatureAttributesType.class)
  public JAXBElement<CertIDListType> createSignatureAttributesTypeSigningCertificate(CertIDListType value)
  {
    // The third constructor argument has to name the same class as the scope in the
    // @XmlElementDecl above. Otherwise getScope on an element built here differs from the scope of
    // one that JAXB unmarshals for the same name. CertIDListType is shared by signingCertificate,
    // completeCertificateRefs and attributeCertificateRefs, so the QName is the only thing that
    // separates them.
    return new JAXBElement<CertIDListType>(_SignatureAttributesTypeSigningCertificate_QNAME, CertIDListType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link DataObjectFormatType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "dataObjectFormat", scope = SignatureAttributesType.class)
  public JAXBElement<DataObjectFormatType> createSignatureAttributesTypeDataObjectFormat(DataObjectFormatType value)
  {
    return new JAXBElement<DataObjectFormatType>(_SignatureAttributesTypeDataObjectFormat_QNAME, DataObjectFormatType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CommitmentTypeIndicationType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "commitmentTypeIndication", scope = SignatureAttributesType.class)
  public JAXBElement<CommitmentTypeIndicationType> createSignatureAttributesTypeCommitmentTypeIndication(CommitmentTypeIndicationType value)
  {
    return new JAXBElement<CommitmentTypeIndicationType>(_SignatureAttributesTypeCommitmentTypeIndication_QNAME, CommitmentTypeIndicationType.class,
                                                         SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link TimeAttributeType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "allDataObjectsTimeStamp", scope = SignatureAttributesType.class)
  public JAXBElement<TimeAttributeType> createSignatureAttributesTypeAllDataObjectsTimeStamp(TimeAttributeType value)
  {
    return new JAXBElement<TimeAttributeType>(_SignatureAttributesTypeAllDataObjectsTimeStamp_QNAME, TimeAttributeType.class, SignatureAttributesType.class,
                                              value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link TimeAttributeType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "individualDataObjectsTimeStamp", scope = SignatureAttributesType.class)
  public JAXBElement<TimeAttributeType> createSignatureAttributesTypeIndividualDataObjectsTimeStamp(TimeAttributeType value)
  {
    return new JAXBElement<TimeAttributeType>(_SignatureAttributesTypeIndividualDataObjectsTimeStamp_QNAME, TimeAttributeType.class,
                                              SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link SigPolicyIdentifierType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "signaturePolicyIdentifier", scope = SignatureAttributesType.class)
  public JAXBElement<SigPolicyIdentifierType> createSignatureAttributesTypeSignaturePolicyIdentifier(SigPolicyIdentifierType value)
  {
    return new JAXBElement<SigPolicyIdentifierType>(_SignatureAttributesTypeSignaturePolicyIdentifier_QNAME, SigPolicyIdentifierType.class,
                                                    SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link SignerLocationType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "signerLocation", scope = SignatureAttributesType.class)
  public JAXBElement<SignerLocationType> createSignatureAttributesTypeSignerLocation(SignerLocationType value)
  {
    return new JAXBElement<SignerLocationType>(_SignatureAttributesTypeSignerLocation_QNAME, SignerLocationType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link SignerRoleType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "signerRole", scope = SignatureAttributesType.class)
  public JAXBElement<SignerRoleType> createSignatureAttributesTypeSignerRole(SignerRoleType value)
  {
    return new JAXBElement<SignerRoleType>(_SignatureAttributesTypeSignerRole_QNAME, SignerRoleType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CounterSignatureType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "counterSignature", scope = SignatureAttributesType.class)
  public JAXBElement<CounterSignatureType> createSignatureAttributesTypeCounterSignature(CounterSignatureType value)
  {
    return new JAXBElement<CounterSignatureType>(_SignatureAttributesTypeCounterSignature_QNAME, CounterSignatureType.class, SignatureAttributesType.class,
                                                 value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link TimeAttributeType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "signatureTimeStamp", scope = SignatureAttributesType.class)
  public JAXBElement<TimeAttributeType> createSignatureAttributesTypeSignatureTimeStamp(TimeAttributeType value)
  {
    return new JAXBElement<TimeAttributeType>(_SignatureAttributesTypeSignatureTimeStamp_QNAME, TimeAttributeType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CertIDListType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "completeCertificateRefs", scope = SignatureAttributesType.class)
  public JAXBElement<CertIDListType> createSignatureAttributesTypeCompleteCertificateRefs(CertIDListType value)
  {
    return new JAXBElement<CertIDListType>(_SignatureAttributesTypeCompleteCertificateRefs_QNAME, CertIDListType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link RevIDListType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "completeRevocationRefs", scope = SignatureAttributesType.class)
  public JAXBElement<RevIDListType> createSignatureAttributesTypeCompleteRevocationRefs(RevIDListType value)
  {
    // RevIDListType backs both completeRevocationRefs and attributeRevocationRefs. Only the QName
    // passed here tells the two apart once they are wrapped.
    return new JAXBElement<RevIDListType>(_SignatureAttributesTypeCompleteRevocationRefs_QNAME, RevIDListType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CertIDListType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "attributeCertificateRefs", scope = SignatureAttributesType.class)
  public JAXBElement<CertIDListType> createSignatureAttributesTypeAttributeCertificateRefs(CertIDListType value)
  {
    return new JAXBElement<CertIDListType>(_SignatureAttributesTypeAttributeCertificateRefs_QNAME, CertIDListType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link RevIDListType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "attributeRevocationRefs", scope = SignatureAttributesType.class)
  public JAXBElement<RevIDListType> createSignatureAttributesTypeAttributeRevocationRefs(RevIDListType value)
  {
    return new JAXBElement<RevIDListType>(_SignatureAttributesTypeAttributeRevocationRefs_QNAME, RevIDListType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link TimeAttributeType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "sigAndRefsTimeStamp", scope = SignatureAttributesType.class)
  public JAXBElement<TimeAttributeType> createSignatureAttributesTypeSigAndRefsTimeStamp(TimeAttributeType value)
  {
    return new JAXBElement<TimeAttributeType>(_SignatureAttributesTypeSigAndRefsTimeStamp_QNAME, TimeAttributeType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link TimeAttributeType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "refsOnlyTimeStamp", scope = SignatureAttributesType.class)
  public JAXBElement<TimeAttributeType> createSignatureAttributesTypeRefsOnlyTimeStamp(TimeAttributeType value)
  {
    return new JAXBElement<TimeAttributeType>(_SignatureAttributesTypeRefsOnlyTimeStamp_QNAME, TimeAttributeType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CertificateValuesType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "certificateValues", scope = SignatureAttributesType.class)
  public JAXBElement<CertificateValuesType> createSignatureAttributesTypeCertificateValues(CertificateValuesType value)
  {
    // CertificateValuesType backs both certificateValues and attrAuthoritiesCertValues. The
    // wrapper's name decides which element is written.
    return new JAXBElement<CertificateValuesType>(_SignatureAttributesTypeCertificateValues_QNAME, CertificateValuesType.class, SignatureAttributesType.class,
                                                  value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link RevocationValuesType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "revocationValues", scope = SignatureAttributesType.class)
  public JAXBElement<RevocationValuesType> createSignatureAttributesTypeRevocationValues(RevocationValuesType value)
  {
    // RevocationValuesType backs both revocationValues and attributeRevocationValues. As with the
    // other shared types, the QName is the only distinguishing mark.
    return new JAXBElement<RevocationValuesType>(_SignatureAttributesTypeRevocationValues_QNAME, RevocationValuesType.class, SignatureAttributesType.class,
                                                 value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CertificateValuesType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "attrAuthoritiesCertValues", scope = SignatureAttributesType.class)
  public JAXBElement<CertificateValuesType> createSignatureAttributesTypeAttrAuthoritiesCertValues(CertificateValuesType value)
  {
    return new JAXBElement<CertificateValuesType>(_SignatureAttributesTypeAttrAuthoritiesCertValues_QNAME, CertificateValuesType.class,
                                                  SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link RevocationValuesType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "attributeRevocationValues", scope = SignatureAttributesType.class)
  public JAXBElement<RevocationValuesType> createSignatureAttributesTypeAttributeRevocationValues(RevocationValuesType value)
  {
    return new JAXBElement<RevocationValuesType>(_SignatureAttributesTypeAttributeRevocationValues_QNAME, RevocationValuesType.class,
                                                 SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link TimeStampValidationDataType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "timeStampValidationData", scope = SignatureAttributesType.class)
  public JAXBElement<TimeStampValidationDataType> createSignatureAttributesTypeTimeStampValidationData(TimeStampValidationDataType value)
  {
    return new JAXBElement<TimeStampValidationDataType>(_SignatureAttributesTypeTimeStampValidationData_QNAME, TimeStampValidationDataType.class,
                                                        SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link TimeAttributeType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "archiveTimeStamp", scope = SignatureAttributesType.class)
  public JAXBElement<TimeAttributeType> createSignatureAttributesTypeArchiveTimeStamp(TimeAttributeType value)
  {
    return new JAXBElement<TimeAttributeType>(_SignatureAttributesTypeArchiveTimeStamp_QNAME, TimeAttributeType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link RenewedDigestsType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "renewedDigests", scope = SignatureAttributesType.class)
  public JAXBElement<RenewedDigestsType> createSignatureAttributesTypeRenewedDigests(RenewedDigestsType value)
  {
    // renewedDigests and renewedDigestsV2 are separate elements with separate value types. A value
    // of one type cannot be wrapped under the other's name, because each factory method fixes both
    // the name and the declared type.
    return new JAXBElement<RenewedDigestsType>(_SignatureAttributesTypeRenewedDigests_QNAME, RenewedDigestsType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link RenewedDigestsV2Type }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "renewedDigestsV2", scope = SignatureAttributesType.class)
  public JAXBElement<RenewedDigestsV2Type> createSignatureAttributesTypeRenewedDigestsV2(RenewedDigestsV2Type value)
  {
    // The V2 element has its own QName constant, value type and scoped declaration. Adding another
    // variant needs all three plus a matching object factory method for its type.
    return new JAXBElement<RenewedDigestsV2Type>(_SignatureAttributesTypeRenewedDigestsV2_QNAME, RenewedDigestsV2Type.class, SignatureAttributesType.class,
                                                 value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link MessageDigestType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "messageDigest", scope = SignatureAttributesType.class)
  public JAXBElement<MessageDigestType> createSignatureAttributesTypeMessageDigest(MessageDigestType value)
  {
    return new JAXBElement<MessageDigestType>(_SignatureAttributesTypeMessageDigest_QNAME, MessageDigestType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link DSSType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "dss", scope = SignatureAttributesType.class)
  public JAXBElement<DSSType> createSignatureAttributesTypeDss(DSSType value)
  {
    return new JAXBElement<DSSType>(_SignatureAttributesTypeDss_QNAME, DSSType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link VRIType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "vri", scope = SignatureAttributesType.class)
  public JAXBElement<VRIType> createSignatureAttributesTypeVri(VRIType value)
  {
    return new JAXBElement<VRIType>(_SignatureAttributesTypeVri_QNAME, VRIType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link TimeAttributeType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "docTimeStamp", scope = SignatureAttributesType.class)
  public JAXBElement<TimeAttributeType> createSignatureAttributesTypeDocTimeStamp(TimeAttributeType value)
  {
    return new JAXBElement<TimeAttributeType>(_SignatureAttributesTypeDocTimeStamp_QNAME, TimeAttributeType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link SignReasonType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "signReason", scope = SignatureAttributesType.class)
  public JAXBElement<SignReasonType> createSignatureAttributesTypeSignReason(SignReasonType value)
  {
    return new JAXBElement<SignReasonType>(_SignatureAttributesTypeSignReason_QNAME, SignReasonType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link NameType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "name", scope = SignatureAttributesType.class)
  public JAXBElement<NameType> createSignatureAttributesTypeName(NameType value)
  {
    return new JAXBElement<NameType>(_SignatureAttributesTypeName_QNAME, NameType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link ContactInfoType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "contactInfo", scope = SignatureAttributesType.class)
  public JAXBElement<ContactInfoType> createSignatureAttributesTypeContactInfo(ContactInfoType value)
  {
    return new JAXBElement<ContactInfoType>(_SignatureAttributesTypeContactInfo_QNAME, ContactInfoType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link SubFilterType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "subFilter", scope = SignatureAttributesType.class)
  public JAXBElement<SubFilterType> createSignatureAttributesTypeSubFilter(SubFilterType value)
  {
    return new JAXBElement<SubFilterType>(_SignatureAttributesTypeSubFilter_QNAME, SubFilterType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link IntegerListType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "byteRange", scope = SignatureAttributesType.class)
  public JAXBElement<IntegerListType> createSignatureAttributesTypeByteRange(IntegerListType value)
  {
    // byteRange is the only element here whose value is an IntegerListType. The scoped declaration
    // binds that list type to this name inside SignatureAttributesType only.
    return new JAXBElement<IntegerListType>(_SignatureAttributesTypeByteRange_QNAME, IntegerListType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link FilterType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "filter", scope = SignatureAttributesType.class)
  public JAXBElement<FilterType> createSignatureAttributesTypeFilter(FilterType value)
  {
    return new JAXBElement<FilterType>(_SignatureAttributesTypeFilter_QNAME, FilterType.class, SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CMSAlgorithmProtectionType }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "cmsAlgorithmProtection", scope = SignatureAttributesType.class)
  public JAXBElement<CMSAlgorithmProtectionType> createSignatureAttributesTypeCmsAlgorithmProtection(CMSAlgorithmProtectionType value)
  {
    return new JAXBElement<CMSAlgorithmProtectionType>(_SignatureAttributesTypeCmsAlgorithmProtection_QNAME, CMSAlgorithmProtectionType.class,
                                                       SignatureAttributesType.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "stringParam", scope = ValidationMessageCode.class)
  public JAXBElement<String> createValidationMessageCodeStringParam(String value)
  {
    // The value may be null. JAXBElement then reports isNil as true, so an absent string is not
    // the same as an empty one.
    return new JAXBElement<String>(_ValidationMessageCodeStringParam_QNAME, String.class, ValidationMessageCode.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Date }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "dateParam", scope = ValidationMessageCode.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  public JAXBElement<Date> createValidationMessageCodeDateParam(Date value)
  {
    // The @XmlJavaTypeAdapter on this method sends every dateParam value through Adapter1 when it
    // is marshalled and unmarshalled. The lexical form of dateParam in XML is therefore set by
    // Adapter1, not by JAXB's built-in Date handling. Removing or replacing the adapter changes
    // the wire format of every dateParam written or read, and documents already produced may no
    // longer parse back.
    return new JAXBElement<Date>(_ValidationMessageCodeDateParam_QNAME, Date.class, ValidationMessageCode.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "intParam", scope = ValidationMessageCode.class)
  public JAXBElement<Integer> createValidationMessageCodeIntParam(Integer value)
  {
    // Integer is boxed, so null is accepted and gives a nil element instead of a zero. No range
    // check is made here; any int value is wrapped unchanged.
    return new JAXBElement<Integer>(_ValidationMessageCodeIntParam_QNAME, Integer.class, ValidationMessageCode.class, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Double }{@code >}
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svp", name = "doubleParam", scope = ValidationMessageCode.class)
  public JAXBElement<Double> createValidationMessageCodeDoubleParam(Double value)
  {
    // Double is boxed like intParam. Null gives a nil element, and no range or NaN check is made
    // before wrapping.
    return new JAXBElement<Double>(_ValidationMessageCodeDoubleParam_QNAME, Double.class, ValidationMessageCode.class, value);
  }

}
