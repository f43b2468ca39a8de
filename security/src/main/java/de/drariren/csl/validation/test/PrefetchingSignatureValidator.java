/*
 * Runs the prefetching validation of every signature in a document in a fixed order of stages. The
 * constructor builds one shared context and helper and wires the stage validators together; the
 * POE validator instance is shared by several of them. process(ObjectToValidate) walks the
 * document to make one docket per signature, then runs the stages on those dockets. The stages
 * validate archive timestamps, evidence records, content timestamps and signature timestamps
 * first. After that they work out each signature's possible POEs from those results and finally
 * validate certificates.
 */
package de.drariren.csl.validation.test;

import de.drariren.csl.request.ObjectToValidateWalker;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PrefetchingSignatureValidator {

  private PrefetchingSignatureArchiveTimeStampValidator archiveTimeStampValidator;

  private PrefetchingSignatureEvidenceRecordValidator evidenceRecordValidator;

  private PrefetchingContentTimeStampValidator contentTimeStampValidator;

  private PrefetchingSignatureTimeStampValidator timeStampValidator;

  private PrefetchingSignaturePossiblePOEValidator possiblePOEValidator;

  private PrefetchingSignatureCertificateValidator certificateValidator;

  public PrefetchingSignatureValidator(Date validationDate,
    DocumentValidationContext documentValidationContext,
    EvaluatingPolicyReferenceManager policyManager, Configuration config,
    ValidationPolicyType requestPolicy)
  {
    // The validation date is turned into an EXISTENCE-level POE, which starts every docket's POE
    // and algorithm time lists.
    TypedDate validationDatePOE =
      SVPFactory.createTypedDate(validationDate, DateType.EXISTENCE);
    // A single context instance is shared by all stage validators, so they all see the same date,
    // policy manager, configuration and request policy.
    PrefetchingSignatureContext prefetchingContext =
      new PrefetchingSignatureContext(validationDate, validationDatePOE,
        documentValidationContext, policyManager,
        config, requestPolicy);
    PrefetchingSignatureValidatorUtil util = new PrefetchingSignatureValidatorUtil(
      documentValidationContext, config, requestPolicy);

    // This one instance is passed to the archive timestamp and signature timestamp validators and
    // is also used directly in process.
    possiblePOEValidator =
      new PrefetchingSignaturePossiblePOEValidator(
        prefetchingContext, util);

    certificateValidator =
      new PrefetchingSignatureCertificateValidator(
        prefetchingContext);

    archiveTimeStampValidator =
      new PrefetchingSignatureArchiveTimeStampValidator(
        prefetchingContext, util, possiblePOEValidator);

    contentTimeStampValidator =
      new PrefetchingContentTimeStampValidator(prefetchingContext,
        util);

    timeStampValidator =
      new PrefetchingSignatureTimeStampValidator(
        prefetchingContext, util, possiblePOEValidator);

    // The evidence record stage reuses the signature timestamp validator, which is therefore built
    // first.
    evidenceRecordValidator =
      new PrefetchingSignatureEvidenceRecordValidator(
        prefetchingContext, timeStampValidator);

  }

  /**
   * Returns the walker's docket map, whose dockets have been filled in by the stages run on the
   * list form.
   */
  public Map<Signature, ValidationDocket<Signature, SignatureValidationResult>> process(
    ObjectToValidate<?> document)
  {
    ObjectToValidateWalker walker = new ObjectToValidateWalker();
    DocketCreator visitor = new DocketCreator();
    // The walker visits the document and the visitor creates a docket for each signature it meets.
    walker.walkObject(document, visitor);

    List<ValidationDocket<Signature, SignatureValidationResult>> docketsAsList =
      visitor.getDocketsAsList();
    process(docketsAsList);

    return visitor.getDockets();
  }

  /**
   * The stage order matters: timestamp and evidence record results must exist before
   * processPossiblePOEs reads them, and the possible POEs must exist before certificate validation
   * uses them. Each stage finishes for all dockets before the next stage starts.
   */
  public <T extends Signature, R extends SignatureValidationResult> void process(List<ValidationDocket<T, R>> dockets)
  {

    // -----------------------------------------------------------------------------
    // 0. validate all ArchiveTimestamps and their certificates
    // -----------------------------------------------------------------------------
    dockets.stream().forEach(archiveTimeStampValidator::processArchiveTimestamps);

    // -----------------------------------------------------------------------------
    // 0.1 validate all EvidenceRecords and their certificates
    // -----------------------------------------------------------------------------
    dockets.stream().forEach(evidenceRecordValidator::processEvidenceRecords);

    // -----------------------------------------------------------------------------
    // 1. validate all ContentTimeStamps and their certificates
    // -----------------------------------------------------------------------------
    dockets.stream().forEach(contentTimeStampValidator::processContentTimestamps);

    // -----------------------------------------------------------------------------
    // 2. validate all signature TimeStamps and their certificates
    // -----------------------------------------------------------------------------
    List<ValidationDocket<Timestamp, TimestampValidationResult>> timestampDockets =
      dockets.stream().map(ValidationDocket::getTimestamps)
        .filter(t -> (t != null) && !t.isEmpty())
        .flatMap(Collection::stream)
        .collect(Collectors.toList());

    // The nested timestamps of all signatures are flattened into one list, with null or empty
    // lists dropped, and validated in one batch before the signature-level POE pass.
    timeStampValidator.processSignatureTimestamps(timestampDockets);

    // -----------------------------------------------------------------------------
    // 2.1 Determine the possible POEs for the validation of all signatures and
    // their included certificates, CRLs and OCSPs
    // -----------------------------------------------------------------------------
    possiblePOEValidator.processPossiblePOEs(dockets);

    // -----------------------------------------------------------------------------
    // 2.3 validate all certificates
    // -----------------------------------------------------------------------------
    certificateValidator.processCertificates(dockets);

  }

}
