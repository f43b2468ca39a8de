/*
 * Builds, for one timestamp validation result, a validation object that holds its own signature
 * validation report, and records a reference to that object in the shared ReportCreationContext
 * under the timestamp's generation time. The inherited helpers from
 * BaseSignatureValidationReportCreator supply the status, constraint evaluation, time info and
 * report data; this class only chooses which of them go into the report.
 * createTimestampValidationObject is the entry point, and it hands the object to the consumer
 * before the object is filled in.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.uom.validate.TimestampValidationResult;
import de.drariren.csl.uom.validate.ValidatePolicy;

import java.util.Date;
import java.util.function.Consumer;

import org.etsi.uri._19102.v1_2_2.SignatureValidationReportType;
import org.etsi.uri._19102.v1_2_2.VOReferenceType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectRepresentationType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectType;
import org.etsi.uri._19102.v1_2_2.ValidationReportDataType;

/**
 * Creates the validation object and the signature validation report for a
 * timestamp and registers a reference to it in the {@link ReportCreationContext}.
 */
public class TimestampReportCreator extends BaseSignatureValidationReportCreator<TimestampValidationResult>
{

  public TimestampReportCreator(TimestampValidationResult signatureValidationResult, Date validationDate, Consumer<ValidationObjectType> validationObjectConsumer,
      ValidatePolicy policy, ReportCreationContext reportContext)
  {
    // The base class stores the consumer, policy and context that createTimestampValidationObject
    // later uses.
    super(signatureValidationResult, validationDate, validationObjectConsumer, policy, reportContext);
  }

  // Constructor with an explicitly given factory.
  TimestampReportCreator(TimestampValidationResult signatureValidationResult, Date validationDate, Consumer<ValidationObjectType> validationObjectConsumer,
      ValidatePolicy policy, SigValReportFactory factory, ReportCreationContext reportContext)
  {
    super(signatureValidationResult, validationDate, validationObjectConsumer, policy, factory, reportContext);
  }

  public ValidationObjectType createTimestampValidationObject()
  {
    ValidationObjectType vot = etsiSvrObjectFactory.createValidationObjectType();
    String id = ReportUtil.createId();
    vot.setId(id);
    // The consumer gets the object right after its id is set; it holds the same instance, so the
    // fields set afterwards are visible to it as well.
    validationObjectConsumer.accept(vot);
    vot.setObjectType("urn:etsi:019102:validationObject:timestamp");
    ValidationObjectRepresentationType vor = etsiSvrObjectFactory.createValidationObjectRepresentationType();
    vot.setValidationObjectRepresentation(vor);
    // The nested report is built after the object type and representation are in place.
    vot.setValidationReport(createReport());

    // Token id/unique id setup
    ReportUtil.extendWithValidationObjectId(vot);

    // Collect unique id / generation date pairs
    String generationTime = signatureValidationResult.getGenerationTime().toString();
    // The reference is created only after extendWithValidationObjectId has run, so it refers to
    // the object with its token ids already set up.
    VOReferenceType tstVORef = ReportUtil.createVOReference(vot);
    // The key is the string form of the generation time, which lets later report parts find this
    // timestamp's reference by that time.
    reportContext.addTimeStampReference(generationTime, tstVORef);
    return vot;
  }

  private SignatureValidationReportType createReport()
  {
    SignatureValidationReportType result = etsiSvrObjectFactory.createSignatureValidationReportType();
    // Status, constraint evaluation and time info come from the inherited helpers; validation
    // report data is added through the override below.
    result.setSignatureValidationStatus(createValidationStatus(false));
    result.setValidationConstraintsEvaluationReport(createValidationConstraintsEvaluationReport());
    result.setValidationTimeInfo(createValidationTimeInfo());
    return result;
  }

  @Override
  protected ValidationReportDataType createValidationReportData()
  {
    // For a timestamp, the report data is limited to crypto information and the certificate chain.
    ValidationReportDataType result = etsiSvrObjectFactory.createValidationReportDataType();
    result.setCryptoInformation(createCryptoInformation());
    result.setCertificateChain(createCertificateChain());
    return result;
  }

}
