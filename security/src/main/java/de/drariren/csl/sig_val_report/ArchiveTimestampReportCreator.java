package de.drariren.csl.sig_val_report;

import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;

import java.util.Date;
import java.util.function.Consumer;

import org.etsi.uri._19102.v1_2_2.SignatureValidationReportType;
import org.etsi.uri._19102.v1_2_2.VOReferenceType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectRepresentationType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectType;
import org.etsi.uri._19102.v1_2_2.ValidationReportDataType;

/**
 * Creator for {@link ValidationObjectType} of type {@link ArchiveTimestampValidationResult}
 */
public class ArchiveTimestampReportCreator
    extends BaseSignatureValidationReportCreator<ArchiveTimestampValidationResult>
{

  /**
   * Creates a ValidationObjectType of the provided ArchiveTimestampValidationResult
   *
   * @param archiveTimestampValidationResult used to create the {@link ValidationObjectType}
   * @param validationDate the instant of validation
   * @param validationObjectConsumer will consume created ValidationObjectTypes
   * @param policy validation policy
   * @param reportContext collects references to already created validation objects
   */
  public ArchiveTimestampReportCreator(ArchiveTimestampValidationResult archiveTimestampValidationResult,
                                       Date validationDate,
                                       Consumer<ValidationObjectType> validationObjectConsumer,
                                       ValidatePolicy policy,
                                       ReportCreationContext reportContext)
  {
    super(archiveTimestampValidationResult, validationDate, validationObjectConsumer, policy, reportContext);
  }

  /**
   * Creates a ValidationObjectType of the provided ArchiveTimestampValidationResult
   *
   * @param archiveTimestampValidationResult used to create the {@link ValidationObjectType}
   * @param validationDate the instant of validation
   * @param validationObjectConsumer will consume created ValidationObjectTypes
   * @param policy validation policy
   * @param factory used to create the nested report creators
   * @param reportContext collects references to already created validation objects
   */
  ArchiveTimestampReportCreator(ArchiveTimestampValidationResult archiveTimestampValidationResult,
                                Date validationDate,
                                Consumer<ValidationObjectType> validationObjectConsumer,
                                ValidatePolicy policy,
                                SigValReportFactory factory,
                                ReportCreationContext reportContext)
  {
    super(archiveTimestampValidationResult, validationDate, validationObjectConsumer, policy, factory, reportContext);
  }

  /**
   * Returns the ArchiveTimestampValidationObjectType
   *
   * @return the created ValidationObjectType
   **/
  public ValidationObjectType createArchiveTimestampValidationObject()
  {
    ValidationObjectType vot = etsiSvrObjectFactory.createValidationObjectType();
    String id = ReportUtil.createId();
    vot.setId(id);

    // pass the new object to the consumer
    validationObjectConsumer.accept(vot);

    // The object is handed to the consumer before createReport runs below, so it comes before any
    // certificate objects that nested creators pass to the same consumer.
    vot.setObjectType("urn:etsi:019102:validationObject:timestamp");

    // the representation of the timestamp stays empty
    ValidationObjectRepresentationType vor = etsiSvrObjectFactory.createValidationObjectRepresentationType();
    vot.setValidationObjectRepresentation(vor);

    vot.setValidationReport(this.createReport());
    ReportUtil.extendWithValidationObjectId(vot);

    // getGenerationTime() must not be null here. Its string form is the key under which this
    // object's reference is stored in the shared context.
    String generationTime = signatureValidationResult.getGenerationTime().toString();

    VOReferenceType archiveTstVoRef = ReportUtil.createVOReference(vot);

    reportContext.addTimeStampReference(generationTime, archiveTstVoRef);

    return vot;
  }

  private SignatureValidationReportType createReport()
  {
    SignatureValidationReportType result = etsiSvrObjectFactory.createSignatureValidationReportType();
    // false selects the constraint URI for the main indication, because this timestamp is reported
    // as a nested object and not as the main result.
    result.setSignatureValidationStatus(createValidationStatus(false));
    result.setValidationConstraintsEvaluationReport(createValidationConstraintsEvaluationReport());
    result.setValidationTimeInfo(createValidationTimeInfo());
    return result;
  }

  /**
   * Called from createValidationStatus. Building the certificate chain here sets
   * signingCertificateObjectType and trustAnchor as a side effect, and it may create certificate
   * objects and pass them to the consumer.
   */
  @Override
  protected ValidationReportDataType createValidationReportData()
  {
    ValidationReportDataType result = etsiSvrObjectFactory.createValidationReportDataType();
    result.setCryptoInformation(createCryptoInformation());
    result.setCertificateChain(createCertificateChain());
    return result;
  }

}
