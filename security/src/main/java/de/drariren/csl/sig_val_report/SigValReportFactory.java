/*
 * Builds the creators and the processor that produce a signature validation report, with each
 * method returning a new instance from the arguments it gets. Most creators take a validation
 * date, a consumer for validation objects, a policy and a ReportCreationContext. When these are
 * shared, the objects from all creators end up in one list and their references in one context.
 * ObjectValidationResultProcessor calls createSignatureValidationReportCreator once per signature,
 * passing its own consumer and context.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.TimestampValidationResult;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;

import java.util.Date;
import java.util.function.Consumer;

import org.etsi.uri._19102.v1_2_2.ValidationObjectType;
import org.etsi.uri._19102.v1_2_2.ValidationReportType;

/**
 * The factory is an instance rather than static helpers, so ObjectValidationResultProcessor can be
 * given another factory through its package-private constructor.
 */
public class SigValReportFactory {

    /**
     * Creators for one report should share one validationObjectConsumer and one reportContext.
     * Validation objects then end up in a single list, and references registered by one creator
     * can be found by another.
     */
    public CertificateValidationReportCreator createCertValidationReportCreator(PublicKeyCertificateValidationResult certResult, Date validationDate, Consumer<ValidationObjectType> validationObjectConsumer, ValidatePolicy policy, ReportCreationContext reportContext)
    {
        // Arguments are passed to the constructor unchanged and in the same order.
        return new CertificateValidationReportCreator(certResult, validationDate, validationObjectConsumer, policy, reportContext);
    }

    /**
     * Each call returns a new instance.
     */
    public IndividualValidationConstraintReportCreator createIndividualValidationConstraintReportCreator()
    {
        return new IndividualValidationConstraintReportCreator();
    }

    public CryptoInformationCreator createCryptoInformationCreator()
    {
        // Takes no arguments, so no consumer, policy or context reaches this creator from here.
        return new CryptoInformationCreator();
    }

    public SignatureAttributesCreator createSignatureAttributeCreator(Date validationDate, Consumer<ValidationObjectType> validationObjectConsumer, ValidatePolicy policy, ReportCreationContext reportContext)
    {
        // Unlike the other creators that take a consumer and context, this one gets no validation
        // result.
        return new SignatureAttributesCreator(validationDate, validationObjectConsumer, policy, reportContext);
    }

    public SignatureQualityCreator createSignatureQualityCreator() {
        // A new instance on each call, built without arguments.
        return new SignatureQualityCreator();

    }

    public RevocationValueReportCreator createRevocationValueReportCreator(RevocationValueValidationResult revocationValueValidationResult, Date validationDate, Consumer<ValidationObjectType> validationObjectConsumer, ValidatePolicy policy, ReportCreationContext reportContext)
    {
        // The creator's createSigningCertificateValidationObjectType registers the OCSP or CRL
        // reference in reportContext under the SHA-256 of its encoding. Passing the report's
        // shared context lets later lookups by that hash find it.
        return new RevocationValueReportCreator(revocationValueValidationResult, validationDate, validationObjectConsumer, policy, reportContext);
    }

    /**
     * isMainReport is passed through unchanged; ObjectValidationResultProcessor passes true for
     * the signatures it visits.
     */
    public SignatureValidationReportCreator createSignatureValidationReportCreator(SignatureValidationResult svr, Date validationTime, Consumer<ValidationObjectType> validationObjectConsumer, ValidatePolicy policy, boolean isMainReport, ReportCreationContext reportContext)
    {
        // ObjectValidationResultProcessor passes the response's validation time here, and a null
        // policy when the signature's policy reference is zero or below.
        return new SignatureValidationReportCreator(svr, validationTime, validationObjectConsumer, policy, isMainReport, reportContext);
    }

    /**
     * The processor built here creates its own SigValReportFactory and ReportCreationContext
     * rather than using this factory.
     */
    public ObjectValidationResultProcessor createObjectValidationResultProcessor(ValidationReportType validationReport,
            ValidateResponse resp)
    {
        // The processor appends signature reports and validation objects to the validationReport
        // given here. A tree with two non-empty policy maps makes it throw IllegalStateException.
        return new ObjectValidationResultProcessor(validationReport, resp);
    }

    /**
     * A new creator for each response.
     */
    public ValidationReportCreator createValidationReportCreator(ValidateResponse response)
    {
        // Only the response is passed, with no consumer, policy or context.
        return new ValidationReportCreator(response);
    }

    public TimestampReportCreator createTimestampReportCreator(TimestampValidationResult timestampValidationResult,
                                                                      Date validationDate,
                                                                      Consumer<ValidationObjectType> validationObjectConsumer,
                                                                      ValidatePolicy policy, ReportCreationContext reportContext)
    {
        // Uses the same argument order as the certificate and revocation value creators.
        return new TimestampReportCreator(timestampValidationResult,
                                                                  validationDate, validationObjectConsumer, policy, reportContext);
    }

    public ArchiveTimestampReportCreator createArchiveTimestampReportCreator(ArchiveTimestampValidationResult archiveTimestampValidationResult,
                                                                             Date validationDate,
                                                                             Consumer<ValidationObjectType> validationObjectConsumer,
                                                                             ValidatePolicy policy, ReportCreationContext reportContext)
    {
        // Shares the consumer and context pattern with the timestamp creator, but takes the
        // archive time-stamp result type.
        return new ArchiveTimestampReportCreator(archiveTimestampValidationResult, validationDate, validationObjectConsumer, policy, reportContext);
    }

}
