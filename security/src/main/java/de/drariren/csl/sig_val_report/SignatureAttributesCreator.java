/*
 * Builds the signature-attributes part of an ETSI signature validation report from a validation
 * result, using the visitor pattern. Each signature visit first turns signature timestamps and,
 * for CAdES, PAdES and XAdES results, archive timestamps into validation objects created with the
 * shared date, policy, consumer and context. It then converts the AdES signature attributes
 * through a chain of transformers. All produced elements collect in one instance list, which
 * becomes the result. Results of other kinds get no attributes and return null.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.sig_val_report.sigattributes.CertIDListTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.CertificateValuesTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.CommitmentTypeIndicationTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.ContactInfoTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.CounterSignatureTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.DataObjectFormatTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.FilterTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.IntegerListTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.MessageDigestTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.NameTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.RenewedDigestsTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.RevIDListTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.RevocationValuesTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.SVPSigAttributeToSVRTransformer;
import de.drariren.csl.sig_val_report.sigattributes.SigPolicyIdentifierTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.SignReasonTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.SignerLocationTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.SignerRoleTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.SubFilterTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.TimeAttributeTypeTransformer;
import de.drariren.csl.sig_val_report.sigattributes.TimeStampValidationDataTypeTransformer;
import de.drariren.csl.svp.AdESSignatureValidationResult;
import de.drariren.csl.svp.AttributeCertificateValidationResultExt;
import de.drariren.csl.svp.PublicKeyCertificateValidationResultExt;
import de.drariren.csl.svp.RevocationValueValidationResultExt;
import de.drariren.csl.svp.SignatureValidationResultVisitor;
import de.drariren.csl.svp.TimestampValidationResultExt;
import de.drariren.csl.svp.cades.CAdESSignatureValidationResultExt;
import de.drariren.csl.svp.osci.OSCISignatureValidationResultExt;
import de.drariren.csl.svp.pades.PAdESRevisionValidationResultExt;
import de.drariren.csl.svp.xades.XAdESSignatureValidationResultExt;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.TimestampValidationResult;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;

import jakarta.xml.bind.JAXBElement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SATimestampType;
import org.etsi.uri._19102.v1_2_2.SignatureAttributesType;
import org.etsi.uri._19102.v1_2_2.VOReferenceType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectType;

public class SignatureAttributesCreator implements SignatureValidationResultVisitor<SignatureAttributesType>
{
  /**
   * One JAXB factory shared by all instances; it creates the report elements here and is handed to
   * every attribute transformer.
   */
  private static final ObjectFactory svrFactory = new ObjectFactory();

  /**
   * Stays null until the first attribute is added, so a visit that adds nothing returns null
   * instead of an empty element. The list is never cleared, so entries from an earlier visit on
   * the same instance remain in later results.
   */
  private List<JAXBElement<?>> attributeList;

  /**
   * Creates the timestamp and archive-timestamp report creators; the public constructor builds a
   * default one.
   */
  private SigValReportFactory factory;

  private Date validationDate;

  private ReportCreationContext reportContext;

  /**
   * Receives the timestamp validation objects; it is forwarded unchanged to every timestamp report
   * creator made here.
   */
  private Consumer<ValidationObjectType> validationObjectConsumer;

  private ValidatePolicy policy;


  public SignatureAttributesCreator(Date validationDate, Consumer<ValidationObjectType> validationObjectConsumer,
                                    ValidatePolicy policy, ReportCreationContext reportContext)
  {
    this.factory = new SigValReportFactory();
    this.validationDate = validationDate;
    this.validationObjectConsumer = validationObjectConsumer;
    this.policy = policy;
    this.reportContext = reportContext;
  }


  /**
   * Same as the public constructor, but callers in this package supply the SigValReportFactory
   * used to create timestamp report creators.
   */
  SignatureAttributesCreator(Date validationDate, Consumer<ValidationObjectType> validationObjectConsumer,
                             ValidatePolicy policy, SigValReportFactory factory, ReportCreationContext reportContext)
  {
    this.validationDate = validationDate;
    this.validationObjectConsumer = validationObjectConsumer;
    this.policy = policy;
    this.factory = factory;
    this.reportContext = reportContext;
  }


  /**
   * Shared path for all signature kinds; the format-specific visits call it after adding their
   * archive timestamps, so archive-timestamp entries come before the transformed attributes.
   */
  @Override
  public SignatureAttributesType visit(SignatureValidationResult signatureValidationResult)
  {
    // Signature timestamps only yield validation objects through the creators; they add nothing to
    // the attribute list.
    addSignatureTimestamps(signatureValidationResult);
    // Only AdES results carry SVP signature attributes to transform; a plain result can still
    // return archive-timestamp entries added earlier.
    if (signatureValidationResult instanceof AdESSignatureValidationResult)
    {
      transformSvpSignatureAttributes((AdESSignatureValidationResult)signatureValidationResult);
    }

    if (attributeList != null)
    {
      // The collected elements are copied into the mixed, ordered child list of the report
      // element, keeping their insertion order.
      SignatureAttributesType result = svrFactory.createSignatureAttributesType();
      result.getSigningTimeOrSigningCertificateOrDataObjectFormat().addAll(attributeList);
      return result;
    }
    return null;
  }


  @Override
  public SignatureAttributesType visit(CAdESSignatureValidationResultExt signatureValidationResult)
  {
    addArchiveTimestamps(signatureValidationResult);

    return visit((SignatureValidationResult)signatureValidationResult);
  }


  /**
   * OSCI results get no signature attributes and no timestamp processing.
   */
  @Override
  public SignatureAttributesType visit(OSCISignatureValidationResultExt osciSignatureValidationResult)
  {
    return null;
  }


  @Override
  public SignatureAttributesType visit(PAdESRevisionValidationResultExt pAdESRevisionValidationResult)
  {
    addArchiveTimestamps(pAdESRevisionValidationResult);

    return visit((SignatureValidationResult)pAdESRevisionValidationResult);
  }


  @Override
  public SignatureAttributesType visit(XAdESSignatureValidationResultExt xAdESSignatureValidationResult)
  {
    addArchiveTimestamps(xAdESSignatureValidationResult);

    return visit((SignatureValidationResult)xAdESSignatureValidationResult);
  }


  /**
   * Timestamps, certificates, revocation values and attribute certificates have no signature
   * attributes of their own, so this visit and the three below return null.
   */
  @Override
  public SignatureAttributesType visit(TimestampValidationResultExt timestampValidationResult)
  {
    return null;
  }


  @Override
  public SignatureAttributesType visit(PublicKeyCertificateValidationResultExt publicKeyCertificateValidationResult)
  {
    return null;
  }


  @Override
  public SignatureAttributesType visit(RevocationValueValidationResultExt revocationValueValidationResult)
  {
    return null;
  }


  @Override
  public SignatureAttributesType visit(AttributeCertificateValidationResultExt attributeCertificateValidationResult)
  {
    return null;
  }


  private void addSignatureTimestamps(SignatureValidationResult signatureValidationResult)
  {
    List<? extends TimestampValidationResult> signatureTimestampResults = signatureValidationResult.getSignatureTimestampResults();
    // A null list is treated like an empty one: no timestamp is processed.
    if (signatureTimestampResults != null)
    {
      for (TimestampValidationResult tvr : signatureTimestampResults)
      {
        TimestampReportCreator timestampReportCreator = factory.createTimestampReportCreator(tvr, validationDate, validationObjectConsumer, policy, reportContext);

        // The returned object is not used here; each creator was given the validation-object
        // consumer and the other shared inputs.
        timestampReportCreator.createTimestampValidationObject();
      }
    }
  }


  private void addArchiveTimestamps(AdESSignatureValidationResult signatureValidationResult)
  {
    List<ArchiveTimestampValidationResult> archiveTimestampValidationResults = signatureValidationResult.getArchiveTimestampValidationResults();
    if (archiveTimestampValidationResults != null)
    {
      for (ArchiveTimestampValidationResult tvr : archiveTimestampValidationResults)
      {
        // One unsigned SATimestamp element per archive timestamp; two archive timestamps therefore
        // add two ArchiveTimeStamp entries in list order.
        SATimestampType sat = svrFactory.createSATimestampType();
        sat.setSigned(false);
        Date generationTime = tvr.getGenerationTime();
        // Without a generation time the timestamp value stays unset, but the element and its
        // reference are still created.
        if (generationTime != null)
        {
          sat.setTimeStampValue(ReportUtil.createXMLCalendar(generationTime));
        }

        ArchiveTimestampReportCreator timestampReportCreator = factory.createArchiveTimestampReportCreator(tvr, validationDate, validationObjectConsumer, policy, reportContext);

        // The validation object built here is what the attribute points to through its VO
        // reference.
        ValidationObjectType timestampValidationObject = timestampReportCreator.createArchiveTimestampValidationObject();

        sat.getAttributeObject().add(createVOReference(timestampValidationObject));
        // The element is wrapped under the ArchiveTimeStamp name before being added to the
        // attribute list.
        addAttribute(svrFactory.createSignatureAttributesTypeArchiveTimeStamp(sat));
      }
    }
  }


  /**
   * Creates the list on first use, which keeps the null-means-nothing-added rule in visit.
   */
  private void addAttribute(JAXBElement<?> attribute)
  {
    if (attributeList == null)
    {
      attributeList = new ArrayList<>();
    }
    attributeList.add(attribute);
  }


  /**
   * Wraps a single validation object in a reference element; it is used here for archive
   * timestamps.
   */
  private VOReferenceType createVOReference(ValidationObjectType signingCertificateValidationObjectType)
  {
    VOReferenceType ref = svrFactory.createVOReferenceType();
    ref.getVOReference().add(signingCertificateValidationObjectType);
    return ref;
  }


  private void transformSvpSignatureAttributes(AdESSignatureValidationResult adesSignatureValidationResult)
  {
    // The transformer chain is rebuilt on each call, starting with the time-attribute transformer;
    // append returns the chain, so every call below extends the same chain.
    SVPSigAttributeToSVRTransformer transformer = new TimeAttributeTypeTransformer(svrFactory);

    transformer
      .append(new SubFilterTypeTransformer(svrFactory))
      .append(new SigPolicyIdentifierTypeTransformer(svrFactory))
      .append(new SignReasonTypeTransformer(svrFactory))
      .append(new SignerRoleTypeTransformer(svrFactory))
      .append(new SignerLocationTypeTransformer(svrFactory))
      .append(new RevIDListTypeTransformer(svrFactory))
      .append(new NameTypeTransformer(svrFactory))
      .append(new MessageDigestTypeTransformer(svrFactory))
      .append(new IntegerListTypeTransformer(svrFactory))
      .append(new FilterTypeTransformer(svrFactory))
      .append(new DataObjectFormatTypeTransformer(svrFactory))
      .append(new CounterSignatureTypeTransformer(svrFactory))
      .append(new ContactInfoTypeTransformer(svrFactory))
      .append(new CommitmentTypeIndicationTypeTransformer(svrFactory))
      .append(new CertIDListTypeTransformer(svrFactory))
      .append(new CertificateValuesTypeTransformer(svrFactory))
      .append(new RevocationValuesTypeTransformer(svrFactory))
      .append(new TimeStampValidationDataTypeTransformer(svrFactory))
      .append(new RenewedDigestsTypeTransformer(svrFactory));

    de.drariren.csl.validate.svp.SignatureAttributesType svpSignatureAttributes = adesSignatureValidationResult.getSignatureAttributes();
    // Without SVP signature attributes nothing is transformed and only timestamp entries, if any,
    // remain.
    if (svpSignatureAttributes != null)
    {
      List<JAXBElement<? extends AttributeBaseType>> svpAttrList = svpSignatureAttributes.getSigningTimeOrSigningCertificateOrDataObjectFormat();
      for (JAXBElement<? extends AttributeBaseType> svpAttr : svpAttrList)
      {
        // Each SVP attribute goes through the whole chain together with the validation result and
        // report context; whatever element the chain returns is added, so the input order is kept.
        JAXBElement<?> svrAttr = transformer.transform(svpAttr, adesSignatureValidationResult, reportContext);

        addAttribute(svrAttr);
      }
    }
  }

}
