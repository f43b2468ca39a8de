/*
 * Assembles an ETSI ValidationReportType from validate responses. createReport starts a fresh
 * report on each call and runs every held response through an ObjectValidationResultProcessor from
 * the factory, which fills in the shared report. It then attaches a SignatureValidator element
 * when a validator identity was given. The constructors hold a single response, so one call yields
 * one report.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.svp.ObjectValidationResultExt;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.ValidateResponse;

import java.util.Collections;
import java.util.List;

import org.etsi.uri._119612._02231.v2_.DigitalIdentityType;
import org.etsi.uri._119612._02231.v2_.TSPInformationType;
import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SignatureValidatorType;
import org.etsi.uri._19102.v1_2_2.ValidationReportType;

public class ValidationReportCreator
{

  private ObjectFactory objectFactory = new ObjectFactory();

  private List<ValidateResponse> responses;

  /**
   * Replaced on each createReport call and read by process, so process is meaningful only inside
   * createReport after the report has been created.
   */
  private ValidationReportType validationReport;

  private DigitalIdentityType validatorDigitalIdentity;

  private TSPInformationType validatorInformation;

  private SigValReportFactory factory;

  public ValidationReportCreator(ValidateResponse response)
  {
    // singletonList is immutable, so the response set cannot grow after construction.
    responses = Collections.singletonList(response);
    factory = new SigValReportFactory();
  }

  public ValidationReportCreator(ValidateResponse response, DigitalIdentityType validatorDigitalIdentity,
      TSPInformationType validatorInformation)
  {
    this(response);
    this.validatorDigitalIdentity = validatorDigitalIdentity;
    this.validatorInformation = validatorInformation;
  }

  ValidationReportCreator(ValidateResponse response, DigitalIdentityType validatorDigitalIdentity,
      TSPInformationType validatorInformation, SigValReportFactory factory)
  {
    // this(response) installs a default factory first, which the next lines then replace with the
    // given one.
    this(response);
    this.validatorDigitalIdentity = validatorDigitalIdentity;
    this.validatorInformation = validatorInformation;
    this.factory = factory;
  }

  public ValidationReportType createReport()
  {
    validationReport = objectFactory.createValidationReportType();
    for (ValidateResponse resp : responses)
    {
      process(resp);
    }
    validationReport.setSignatureValidator(createSignatureValidator());
    return validationReport;
  }

  private SignatureValidatorType createSignatureValidator()
  {
    // Without an identity, null is returned and the report's SignatureValidator stays unset; TSP
    // information alone is never written.
    if (validatorDigitalIdentity == null)
    {
      return null;
    }
    SignatureValidatorType result = objectFactory.createSignatureValidatorType();
    result.getDigitalId().add(validatorDigitalIdentity);
    if (validatorInformation != null)
    {
      result.setTSPInformation(validatorInformation);
    }
    return result;
  }

  private void process(ValidateResponse resp)
  {
    ObjectValidationResult documentValidationResult = resp.getDocumentValidationResult();
    ObjectValidationResultProcessor appender =
      factory.createObjectValidationResultProcessor(validationReport, resp);
    // An ObjectValidationResultExt decides itself how to feed the processor; any other result is
    // visited directly as a whole.
    if (documentValidationResult instanceof ObjectValidationResultExt)
    {
      ((ObjectValidationResultExt)documentValidationResult).process(appender);
    }
    else
    {
      appender.visit(documentValidationResult);
    }
  }

}
