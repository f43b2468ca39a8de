/*
 * Turns a certificate validation result into a certificate ValidationObjectType and hands it to
 * the consumer before it is filled, so it comes ahead of any objects that its own report creates.
 * When the certificate can be encoded, the object carries its base64 encoding and a reference to
 * it is registered in the shared context under the SHA-256 hash of that encoding, which lets chain
 * walks in other creators reuse it. A report is added only when the certificate was actually
 * validated. Building that report fills the associated report data with crypto information and
 * revocation status. That in turn creates a revocation validation object through a nested creator
 * and points back at vot, so vot must be assigned before the report is built.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.CRLReason;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.RevocationStatus;

import java.security.cert.CertificateEncodingException;
import java.util.Date;
import java.util.function.Consumer;

import org.etsi.uri._19102.v1_2_2.RevocationStatusInformationType;
import org.etsi.uri._19102.v1_2_2.SignatureValidationReportType;
import org.etsi.uri._19102.v1_2_2.VOReferenceType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectRepresentationType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectType;
import org.etsi.uri._19102.v1_2_2.ValidationReportDataType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creator for {@link ValidationObjectType} of type {@link PublicKeyCertificateValidationResult}
 */
public class CertificateValidationReportCreator
  extends BaseSignatureValidationReportCreator<PublicKeyCertificateValidationResult>
{

  private static final Logger LOGGER = LoggerFactory.getLogger(CertificateValidationReportCreator.class);

  /**
   * Set by createSigningCertificateValidationObjectType and read by
   * createRevocationStatusInformation, which runs later while the report is built.
   */
  private ValidationObjectType vot;

  /**
   * Creates a ValidationObjectType of the provided PublicKeyCertificateValidationResult
   * 
   * @param certValidationResult used to create the {@link ValidationObjectType}
   * @param validationDate the instant of validation
   * @param validationObjectConsumer will consume created ValidationObjectTypes
   * @param policy validation policy
   * @param reportContext collects references to already created validation objects
   */
  public CertificateValidationReportCreator(PublicKeyCertificateValidationResult certValidationResult,
                                            Date validationDate,
                                            Consumer<ValidationObjectType> validationObjectConsumer,
                                            ValidatePolicy policy,
                                            ReportCreationContext reportContext)
  {
    super(certValidationResult, validationDate, validationObjectConsumer, policy, reportContext);
  }

  protected CertificateValidationReportCreator(PublicKeyCertificateValidationResult certValidationResult,
                                               Date validationDate,
                                               Consumer<ValidationObjectType> validationObjectConsumer,
                                               ValidatePolicy policy,
                                               SigValReportFactory factory,
                                               ReportCreationContext reportContext)
  {
    super(certValidationResult, validationDate, validationObjectConsumer, policy, factory, reportContext);
  }

  /**
   * Returns the ValidationObjectType of the certificate
   * 
   * @return the created ValidationObjectType
   **/
  public ValidationObjectType createSigningCertificateValidationObjectType()
  {
    // May be null; then the representation stays empty and nothing is registered in the context.
    X509CertificateImpl cert = signatureValidationResult.getCert();

    vot = etsiSvrObjectFactory.createValidationObjectType();
    String id = ReportUtil.createId();
    vot.setId(id);

    // Handed over before it is filled, so this certificate is consumed ahead of the revocation and
    // other objects created while its report is built.
    validationObjectConsumer.accept(vot);

    vot.setObjectType("urn:etsi:019102:validationObject:certificate");

    // hold a cert representation in order to create a reference pointing at it for other uses
    byte[] certBytes = null;
    ValidationObjectRepresentationType vor = etsiSvrObjectFactory.createValidationObjectRepresentationType();
    try
    {
      if (cert != null)
      {
        certBytes = cert.getEncoded();
        vor.setBase64(certBytes);
      }
      // If getEncoded throws, this line is skipped, so the object gets no representation at all;
      // with a null certificate it gets an empty one.
      vot.setValidationObjectRepresentation(vor);
    }
    catch (CertificateEncodingException e)
    {
      LOGGER.warn("Can't encode certificate", e);
    }

    // Only an encoded certificate is registered, since the hash is the lookup key that
    // createCertificateChain uses to reuse this object.
    if (certBytes != null)
    {
      String certHash = ReportUtil.calculateSHA256(certBytes);
      VOReferenceType certVORef = ReportUtil.createVOReference(vot);
      reportContext.addCertificateReference(certHash, certVORef);
    }

    /*
     * If the certificate has not been validated, the result 'NOT VALIDATED' is returned and the ValidationObject gets no
     * validation report.
     */
    CumulatedValidationResult overallResult = signatureValidationResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR);
    // The overall result is cumulated with INCLUDE_MAJOR. Only a NOT_VALIDATED major result leaves
    // the object without a report and without the id extension.
    if (overallResult.getMajor() != MajorTotalResult.NOT_VALIDATED)
    {
      vot.setValidationReport(createReport());
      ReportUtil.extendWithValidationObjectId(vot);
    }

    return vot;
  }

  private SignatureValidationReportType createReport()
  {
    SignatureValidationReportType result = etsiSvrObjectFactory.createSignatureValidationReportType();
    // The argument false selects the validation-constraint URI as main indication, as for every
    // nested object.
    result.setSignatureValidationStatus(createValidationStatus(false));
    result.setValidationConstraintsEvaluationReport(createValidationConstraintsEvaluationReport());
    result.setValidationTimeInfo(createValidationTimeInfo());
    return result;
  }

  @Override
  protected ValidationReportDataType createValidationReportData()
  {
    ValidationReportDataType result = etsiSvrObjectFactory.createValidationReportDataType();
    result.setCryptoInformation(createCryptoInformation());
    // Null unless the certificate is revoked; computing it may still create a revocation
    // validation object.
    result.setRevocationStatusInformation(createRevocationStatusInformation());
    return result;
  }

  private RevocationStatusInformationType createRevocationStatusInformation()
  {
    final RevocationValueValidationResult revocationValueValidationResult = signatureValidationResult.getRevocationValueValidationResult();
    ValidationObjectType revocationObjectType = null;
    if (revocationValueValidationResult != null)
    {
      // The revocation validation object is created whenever a revocation result exists, whatever
      // its status, so it always reaches the consumer.
      RevocationValueReportCreator child = factory.createRevocationValueReportCreator(revocationValueValidationResult,
                                                                                      validationDate,
                                                                                      validationObjectConsumer,
                                                                                      policy,
                                                                                      reportContext);

      revocationObjectType = child.createSigningCertificateValidationObjectType();
    }

    // Status information is built only for REVOKED; any other status, or no revocation result,
    // gives null.
    if (revocationValueValidationResult != null && revocationValueValidationResult.getStatus() == RevocationStatus.REVOKED)
    {
      RevocationStatusInformationType result = etsiSvrObjectFactory.createRevocationStatusInformationType();

      Date revocationDate = signatureValidationResult.getRevocationDate();
      // The revocation time is optional and is left out when no date is known.
      if (revocationDate != null)
      {
        result.setRevocationTime(ReportUtil.createXMLCalendar(revocationDate));
      }

      result.setRevocationReason(getRevocationReason());

      // Uses vot, which createSigningCertificateValidationObjectType assigned before building this
      // report.
      result.setValidationObjectId(ReportUtil.createVOReference(vot));

      result.setRevocationObject(ReportUtil.createVOReference(revocationObjectType));

      return result;
    }
    else
    {
      return null;
    }
  }

  private String getRevocationReason()
  {
    // A missing reason leaves the revocation reason unset; otherwise its 19102 URI is used.
    CRLReason revocationReason = signatureValidationResult.getRevocationReason();
    if (revocationReason == null)
    {
      return null;
    }
    return revocationReason.getTs119102Uri();
  }

}
