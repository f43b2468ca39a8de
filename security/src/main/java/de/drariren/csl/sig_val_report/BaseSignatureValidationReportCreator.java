/*
 * Builds the parts of an ETSI 19102 signature validation report from a validation result of type
 * T, for subclasses that assemble them into a ValidationObjectType. Subclasses call
 * createValidationStatus, createValidationConstraintsEvaluationReport, createValidationTimeInfo
 * and similar builders, and createValidationStatus in turn calls the overridable
 * createValidationReportData hook. createCertificateChain walks the signer's certificate chain and
 * reuses certificate validation objects already recorded in the shared ReportCreationContext,
 * looked up by SHA-256 hash of the encoded certificate, or has nested creators make new ones. It
 * also fills signingCertificateObjectType and trustAnchor, which createSignerInformation and
 * createTrustAnchor read, so the chain must be built before those two are called. Nested creators
 * come from the factory and share this instance's date, consumer, policy and context.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.svp.SignatureValidationResultExt;
import de.drariren.csl.svp.SignatureValidationResultVisitor;
import de.drariren.csl.svr.additionaltypes.govsvrextension.ValidationMessageURIType;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.ValidityModelDeterminationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.SignatureClass;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;

import jakarta.xml.bind.JAXBElement;

import java.security.cert.CertificateEncodingException;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.etsi.uri._19102.v1_2_2.AdditionalValidationReportDataType;
import org.etsi.uri._19102.v1_2_2.CertificateChainType;
import org.etsi.uri._19102.v1_2_2.CryptoInformationType;
import org.etsi.uri._19102.v1_2_2.IndividualValidationConstraintReportType;
import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.POEType;
import org.etsi.uri._19102.v1_2_2.SignatureAttributesType;
import org.etsi.uri._19102.v1_2_2.SignatureIdentifierType;
import org.etsi.uri._19102.v1_2_2.SignatureQualityType;
import org.etsi.uri._19102.v1_2_2.SignatureValidationProcessType;
import org.etsi.uri._19102.v1_2_2.SignerInformationType;
import org.etsi.uri._19102.v1_2_2.TypedDataType;
import org.etsi.uri._19102.v1_2_2.VOReferenceType;
import org.etsi.uri._19102.v1_2_2.ValidationConstraintsEvaluationReportType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectType;
import org.etsi.uri._19102.v1_2_2.ValidationReportDataType;
import org.etsi.uri._19102.v1_2_2.ValidationStatusType;
import org.etsi.uri._19102.v1_2_2.ValidationTimeInfoType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3._2000._09.xmldsig.SignatureValueType;

/**
 * Base class for creating an ValidationObjectType of SignatureValidationReport of a Signature that will be extended for
 * all different Type.
 */
public class BaseSignatureValidationReportCreator<T extends SignatureValidationResult>
{

  private static final Logger LOGGER = LoggerFactory.getLogger(BaseSignatureValidationReportCreator.class);

  /**
   * Static and shared by every instance and subclass; creates the JAXB elements of the 19102
   * report schema.
   */
  protected static ObjectFactory etsiSvrObjectFactory = new ObjectFactory();

  /**
   * Creates the extension elements, namely the validation message URI list and the validity model
   * element.
   */
  protected static de.drariren.csl.svr.additionaltypes.govsvrextension.ObjectFactory svrExtensionObjectFactory = new de.drariren.csl.svr.additionaltypes.govsvrextension.ObjectFactory();

  /**
   * Written as ValidationTime in the time info and passed on to every nested creator.
   */
  protected Date validationDate;

  protected ValidatePolicy policy;

  protected T signatureValidationResult;

  /**
   * Receives every ValidationObjectType created here or by nested creators that get this consumer.
   */
  protected Consumer<ValidationObjectType> validationObjectConsumer;

  /**
   * Null until createCertificateChain has handled the first chain element; createSignerInformation
   * returns null while it is unset.
   */
  protected ValidationObjectType signingCertificateObjectType;

  /**
   * Set only for a trusted anchor found after the first chain element; if several are found, the
   * last one wins.
   */
  protected ValidationObjectType trustAnchor;

  protected SigValReportFactory factory;

  /**
   * Shared across all creators of one report, so a certificate or timestamp object is created once
   * and then referenced.
   */
  protected ReportCreationContext reportContext;

  protected BaseSignatureValidationReportCreator(T signatureValidationResult,
                                              Date validationDate,
                                              Consumer<ValidationObjectType> validationObjectConsumer,
                                              ValidatePolicy policy,
                                              ReportCreationContext reportContext)
  {
    this.signatureValidationResult = signatureValidationResult;
    this.validationDate = validationDate;
    this.validationObjectConsumer = validationObjectConsumer;
    this.policy = policy;
    // This constructor always builds a new default factory; the other one accepts a factory
    // supplied by the caller.
    this.factory = new SigValReportFactory();
    this.reportContext = reportContext;
  }

  protected BaseSignatureValidationReportCreator(T signatureValidationResult,
                                              Date validationDate,
                                              Consumer<ValidationObjectType> validationObjectConsumer,
                                              ValidatePolicy policy,
                                              SigValReportFactory factory,
                                              ReportCreationContext reportContext)
  {
    this.signatureValidationResult = signatureValidationResult;
    this.validationDate = validationDate;
    this.validationObjectConsumer = validationObjectConsumer;
    this.policy = policy;
    this.factory = factory;
    this.reportContext = reportContext;
  }

  protected SignatureIdentifierType createSignatureIdentifier()
  {
    SignatureIdentifierType result = etsiSvrObjectFactory.createSignatureIdentifierType();

    byte[] signatureValue = signatureValidationResult.getSignatureValue();
    // The signature value and a fresh id are set only when the result has a signature value;
    // otherwise the identifier carries just the two flags.
    if (signatureValue != null)
    {
      SignatureValueType sigVal = new SignatureValueType();
      sigVal.setValue(signatureValue);
      result.setSignatureValue(sigVal);
      result.setId(ReportUtil.createId());
    }

    // Both hash-only flags are always false.
    result.setDocHashOnly(false);
    result.setHashOnly(false);

    return result;
  }

  /**
   * @param isMainResult if true we use the overall result as ValidationStatusType for the result of this source-file. If
   *        false the result of this source-file will be validated as ValidationConstraint.
   */
  protected ValidationStatusType createValidationStatus(boolean isMainResult)
  {

    ValidationStatusType result = etsiSvrObjectFactory.createValidationStatusType();

    // Messages of nested results are included in the cumulation so they can be reported below.
    CumulatedValidationResult overallResult = signatureValidationResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_VALIDATION_MESSAGES);

    MajorTotalResult majorTotalResult = overallResult.getMajor();
    String majorResult;
    // The same major result yields either the report URI for a main result or the
    // validation-constraint URI for a nested one.
    if (isMainResult)
    {
      majorResult = majorTotalResult.getTS119102ValidationReportUri();
    }
    else
    {
      majorResult = majorTotalResult.getTS119102ValidationConstraintUri();
    }

    // Messages are reported only for a result that did not pass and has at least one message; a
    // null or empty list adds nothing.
    if (majorTotalResult != MajorTotalResult.TOTAL_PASSED && overallResult.getMessages() != null
        && !overallResult.getMessages().isEmpty())
    {
      addValidationMessages(result, overallResult);
    }

    result.setMainIndication(majorResult);

    // Each minor result adds one sub-indication in the result's order, and duplicates are kept;
    // GENERIC has no own URI, so it maps to the custom sub-indication.
    for (MinorResult minor : overallResult.getMinorResults())
    {
      // generic minor results are reported as custom sub-indication
      if (minor.equals(MinorResult.GENERIC))
      {
        result.getSubIndication()
              .add("urn:etsi:019102:subindication:CUSTOM");
      }
      else
      {
        result.getSubIndication()
              .add(minor.getTS119102Uri());
      }
    }

    // The base hook returns null, so nothing is added here; subclass overrides may create further
    // validation objects through the consumer as a side effect.
    ValidationReportDataType validationReportData = createValidationReportData();
    if (validationReportData != null)
    {
      result.getAssociatedValidationReportData()
            .add(validationReportData);
    }
    return result;
  }

  protected void addValidationMessages(ValidationStatusType result, CumulatedValidationResult overallResult)
  {
    // The message codes are collected into one URI list, each one the fixed prefix with its
    // message code appended.
    ValidationMessageURIType validationMessageUris = svrExtensionObjectFactory.createValidationMessageURIType();
    List<String> messageUris = validationMessageUris.getURI();
    for (ValidationMessageCode code : overallResult.getMessages())
    {
      messageUris.add("https://www.drariren.de/val-uri/validation-messages/" + code.getMessageCode());
    }

    // The list is wrapped in three layers, TypedDataType, then AdditionalValidationReportDataType,
    // then ValidationReportDataType, as the report schema nests it.
    TypedDataType messageUriType = new TypedDataType();
    messageUriType.setType("http://www.drariren.de/csl/svr/additionalTypes/ValidationMessageURIType");
    messageUriType.setValue(validationMessageUris);

    AdditionalValidationReportDataType reportData = new AdditionalValidationReportDataType();
    reportData.getReportData()
              .add(messageUriType);

    ValidationReportDataType messageData = new ValidationReportDataType();
    messageData.setAdditionalValidationReportData(reportData);

    // Inserted at index 0, so the message data stays ahead of the data that createValidationStatus
    // adds afterwards.
    result.getAssociatedValidationReportData()
          .add(0, messageData);
  }

  /**
   * Hook for subclasses; null means the status gets no associated report data.
   */
  protected ValidationReportDataType createValidationReportData()
  {
    return null;
  }

  protected CryptoInformationType createCryptoInformation()
  {
    CryptoInformationCreator creator = factory.createCryptoInformationCreator();
    return creator.create(signatureValidationResult);
  }

  protected CertificateChainType createCertificateChain()
  {
    PublicKeyCertificateValidationResult signingCertificateValidationResult = signatureValidationResult.getSigningCertificateValidationResult();

    // Without a signing certificate result there is no chain, and both the signer and trust anchor
    // fields stay unset.
    if (signingCertificateValidationResult == null)
    {
      return null;
    }

    CertificateChainType chain = etsiSvrObjectFactory.createCertificateChainType();
    boolean first = true;
    PublicKeyCertificateValidationResult currentCertVadationResult = signingCertificateValidationResult;
    // The walk runs from the signing certificate towards the root by following each result's
    // issuer result until it is null.
    while (currentCertVadationResult != null)
    {
      VOReferenceType ref = null;
      ValidationObjectType signingCertificateValidationObjectType = null;

      try
      {
        // A result without a certificate skips the lookup, so a new validation object is created
        // for it.
        if (currentCertVadationResult.getCert() != null)
        {
          String certHash = ReportUtil.calculateSHA256(currentCertVadationResult.getCert()
                                                                                .getEncoded());
          ref = reportContext.getCertificateReference(certHash);
        }
      }
      catch (CertificateEncodingException e)
      {
        // Encoding failed, so ref stays null and a new validation object is created below.
        LOGGER.warn("Couldnt encode Certificate, check for duplicate Certificate ValidationObjectType not possible");
      }

      // A stored reference is reused only when its first entry is itself a ValidationObjectType.
      if (ref != null && !ref.getVOReference()
                             .isEmpty())
      {
        Object reference = ref.getVOReference()
                              .get(0);
        if (reference instanceof ValidationObjectType)
        {
          signingCertificateValidationObjectType = (ValidationObjectType)reference;
        }
      }

      if (ref == null || signingCertificateValidationObjectType == null)
      {
        // The nested creator passes the new object to the consumer and registers it in the context
        // under the certificate hash when the certificate can be encoded.
        signingCertificateValidationObjectType = createSigningCertificateValidationObjectType(currentCertVadationResult);
        ref = ReportUtil.createVOReference(signingCertificateValidationObjectType);
      }

      // The first element is always the signing certificate, even when it is also a trusted
      // anchor, and only it carries the validity model. For example, a chain of signer,
      // intermediate and trusted root yields SigningCertificate, one IntermediateCertificate and
      // TrustAnchor.
      if (first)
      {
        signingCertificateObjectType = signingCertificateValidationObjectType;

        first = false;
        chain.setSigningCertificate(ref);
        JAXBElement<String> validityModel = createValidityModel(currentCertVadationResult.getValidityModel());
        if (validityModel != null)
        {
          chain.setAny(validityModel);
        }
      }
      else if (currentCertVadationResult.isTrustedAnchor())
      {
        trustAnchor = signingCertificateValidationObjectType;

        chain.setTrustAnchor(ref);
      }
      else
      {
        // Non-trusted certificates after the first are appended in walk order, from the signer
        // towards the root.
        chain.getIntermediateCertificate()
             .add(ref);
      }

      currentCertVadationResult = currentCertVadationResult.getSigningCertificateValidationResult();
    }
    return chain;
  }

  private JAXBElement<String> createValidityModel(ValidityModelDeterminationResult validityModel)
  {
    // A missing model or method means no validity model element is added to the chain.
    if (validityModel == null)
    {
      return null;
    }
    if (validityModel.getValidationMethod() == null)
    {
      return null;
    }

    // Each of the three known methods maps to its own fixed URI; any other method maps to the
    // fallback URI.
    switch (validityModel.getValidationMethod())
    {
      case COMBINED:
        return svrExtensionObjectFactory.createValidityModel("https://www.drariren.de/val-uri/signature-validity-model/escape-route");
      case FORK:
        return svrExtensionObjectFactory.createValidityModel("https://www.drariren.de/val-uri/signature-validity-model/chain");
      case STRAIGHT:
        return svrExtensionObjectFactory.createValidityModel("https://www.drariren.de/val-uri/signature-validity-model/shell");
      default:
        return svrExtensionObjectFactory.createValidityModel("https://www.drariren.de/val-uri/signature-validity-model/unknown");
    }
  }

  private ValidationObjectType createSigningCertificateValidationObjectType(PublicKeyCertificateValidationResult certResult)
  {
    // The nested creator gets this instance's date, consumer, policy and context, so its objects
    // join the same report and the same reuse lookup.
    CertificateValidationReportCreator childInstance = factory.createCertValidationReportCreator(certResult,
                                                                                                 validationDate,
                                                                                                 validationObjectConsumer,
                                                                                                 policy,
                                                                                                 reportContext);
    return childInstance.createSigningCertificateValidationObjectType();
  }

  protected ValidationConstraintsEvaluationReportType createValidationConstraintsEvaluationReport()
  {
    ValidationConstraintsEvaluationReportType result = etsiSvrObjectFactory.createValidationConstraintsEvaluationReportType();
    IndividualValidationConstraintReportCreator vcCreator = factory.createIndividualValidationConstraintReportCreator();
    // The constraint reports come from the visitor, dispatched through run, and are added all
    // together in the order the visitor returns them.
    List<IndividualValidationConstraintReportType> list = run(vcCreator);
    result.getValidationConstraint()
          .addAll(list);

    return result;

  }

  protected ValidationTimeInfoType createValidationTimeInfo()
  {
    ValidationTimeInfoType result = null;

    // Without a best signature time the whole time info is null, including the validation time.
    if (signatureValidationResult.getBestSignatureTime() != null)
    {
      result = etsiSvrObjectFactory.createValidationTimeInfoType();

      POEType poeType = etsiSvrObjectFactory.createPOEType();

      poeType.setPOETime(ReportUtil.createXMLCalendar(signatureValidationResult.getBestSignatureTime()));
      // The proof type is always the validation type.
      poeType.setTypeOfProof("urn:etsi:019102:poetype:validation");

      result.setBestSignatureTime(poeType);
      result.setValidationTime(ReportUtil.createXMLCalendar(validationDate));
    }

    return result;
  }

  protected SignatureAttributesType createSignatureAttributes()
  {
    // The attribute creator gets the consumer and context, so it may create and register further
    // validation objects.
    SignatureAttributesCreator attributeCreator = this.factory.createSignatureAttributeCreator(validationDate,
                                                                                               validationObjectConsumer,
                                                                                               policy,
                                                                                               reportContext);

    return run(attributeCreator);
  }

  protected SignerInformationType createSignerInformation()
  {
    // Depends on createCertificateChain having run first.
    if (signingCertificateObjectType == null)
    {
      return null;
    }
    SignerInformationType result = etsiSvrObjectFactory.createSignerInformationType();
    result.setSignerCertificate(ReportUtil.createVOReference(signingCertificateObjectType));
    return result;
  }

  protected SignatureQualityType createSignatureQuality()
  {
    SignatureQualityCreator creator = factory.createSignatureQualityCreator();
    return run(creator);
  }

  protected SignatureValidationProcessType createSignatureValidationProcess()
  {
    SignatureValidationProcessType result = etsiSvrObjectFactory.createSignatureValidationProcessType();

    SignatureClass signatureClass = signatureValidationResult.getSignatureClass();

    // Only SIG_LT selects the long-term process id; any other class, including null, gives the
    // basic process id.
    if (signatureClass == SignatureClass.SIG_LT)
    {
      result.setSignatureValidationProcessID("urn:etsi:019102:validationprocess:LTVM");
    }
    else
    {
      result.setSignatureValidationProcessID("urn:etsi:019102:validationprocess:Basic");
    }

    return result;
  }

  /** Handles the given {@link SignatureValidationResult} with the visitor */
  protected <X> X run(SignatureValidationResultVisitor<X> visitor)
  {
    // Extended results dispatch the visitor themselves; any other result is passed directly to
    // visit as its base type.
    if (signatureValidationResult instanceof SignatureValidationResultExt)
    {
      return ((SignatureValidationResultExt)signatureValidationResult).process(visitor);
    }
    else
    {
      return visitor.visit(signatureValidationResult);
    }
  }

  protected VOReferenceType createTrustAnchor()
  {
    // Null unless createCertificateChain found a trusted anchor after the signing certificate.
    if (trustAnchor == null)
    {
      return null;
    }
    return ReportUtil.createVOReference(trustAnchor);
  }

}
