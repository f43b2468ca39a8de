/*
 * Validates one parsed document that may carry several signatures, and returns a single result
 * that holds per-signature, document-level, included-file and policy entries. `validate` first
 * calls `configure`, which stores the validation date, the request policy and the policy manager
 * from the context in fields. It then gets per-signature dockets of prefetched certificate,
 * timestamp and evidence results, either from the context or from a
 * `PrefetchingSignatureValidator`. Each signature is validated with a policy, a best proof of
 * existence and an algorithm validation time taken from its docket, and the docket's timestamp
 * results are copied into its result. Included files are then paired with detached signatures and
 * validated through the `IncludedFileValidator`, one recursion level deeper, sharing the same
 * policy manager. Because the fields are overwritten on every call, `configure` must run before
 * any other step of a validation.
 */
package de.drariren.csl.validation;

import de.drariren.csl.core.impl.DetachedSignedData;
import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.DetachedContentCallback;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.docs.BasenameMappingDetachedContentCallback;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.PolicyEvaluationState;
import de.drariren.csl.uom.validate.PolicyOrigin;
import de.drariren.csl.uom.validate.TimestampQuality;
import de.drariren.csl.uom.validate.ValidityModelDeterminationResult;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.utils.CslTimingUtil;
import de.drariren.csl.validate.svp.AdESSignatureValidationResult;
import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.ERSValidationResult;
import de.drariren.csl.validate.svp.EvaluatedPolicyEntry;
import de.drariren.csl.validate.svp.EvidenceRecordValidationResult;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;
import de.drariren.csl.validation.policy.PolicyEvaluator;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.test.PrefetchingSignatureValidator;
import de.drariren.csl.validation.test.ValidationDocket;
import de.drariren.csl.validation.tsp.ArchiveTimestampResponseEntry;
import de.drariren.csl.validation.x509.CertChainResult;

import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type parameters link the document type, its signature type, the document and signature
 * result types and the per-signature context that the plugin's signature validators expose. The
 * plugin supplies the result initializer, the data extractor and one signature validator per
 * signature.
 */
public class MultipleSignedObjectValidator<DOCTYPE extends ObjectToValidate<SOTYPE>, SOTYPE extends Signature, RESULT extends ObjectValidationResult, SORESULT extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
        implements ObjectValidator
{

  private static final Logger LOGGER = LoggerFactory.getLogger(MultipleSignedObjectValidator.class);

  /**
   * The document passed to the constructor; `validate(context)` validates it, while
   * `validate(document, context)` accepts any document of this type.
   */
  protected DOCTYPE doc;

  /**
   * May be null, in which case `validate` skips data extraction.
   */
  protected DataExtractor<? super DOCTYPE, ? super RESULT> documentDataExtractor;

  /**
   * `createResultStructure` builds the empty RESULT whose signature, included-file and policy
   * lists `validate` then fills in.
   */
  protected ResultInitializer<RESULT, SORESULT> resultCreator;

  protected TypedValidatePlugin<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT> plugin;


  /**
   * Liste von Überprüfungen, die auf das komplette Dokument (also nicht auf einzelne Signaturen)
   * angewandt werden sollen. Das Ergebnis wird in das Ergebnis eingefügt und ist nicht Teil der normalen
   * Signaturvalidierung enthalten.
   */
  protected List<ObjectValidationCriterion<? super DOCTYPE, ? super RESULT>> documentValidators;

  /**
   * Supplies the policy provider manager and the configured upper bound for included-file
   * recursion.
   */
  private Configuration config;

  /**
   * Called once per included file, with a child context whose recursion level is one higher.
   */
  protected IncludedFileValidator requestProcessor;

  /**
   * Set by `configure` from the request options, or to the current time. It serves as the fallback
   * proof of existence and algorithm time, and it is passed to the prefetcher and to every
   * signature validator.
   */
  private Date validationDate;

  /**
   * Taken from the context, or created and stored there. Every included-file context receives this
   * same manager, so policies from nested validations collect in one place. `addPolicy` returns
   * the reference number that is stored on each signature result.
   */
  private EvaluatingPolicyReferenceManager policyManager;

  /**
   * True only when `configure` had to create the manager because the context had none.
   * Included-file contexts always carry one, so nested results never copy the policy entries; only
   * the validation that created the manager does.
   */
  private boolean includePoliciesInResult;

  /**
   * The policy named in the request options. When it is null and no signing-certificate result
   * exists, `determinePolicy` falls back to the provider's default policy; it is also handed to
   * the prefetcher.
   */
  private ValidationPolicyType policyFromRequest;

  /**
   * Lowercase extensions that mark a document as a possible detached signature.
   * `mapContentsToDetachedSignatures` replaces this list when the callback is a
   * `BasenameMappingDetachedContentCallback`, and the replacement stays in effect for later calls
   * on this instance.
   */
  private List<String> signatureFileExtensionsAllowed = Arrays.asList("p7s",
                                                                      "pkcs7",
                                                                      "signature");


  @Override
  public DOCTYPE getObjectToValidate()
  {
    return doc;
  }

  /**
   * Reads the result initializer and the data extractor from the plugin once. `documentValidators`
   * starts as null and is only filled through `setDocumentValidators`.
   */
  public MultipleSignedObjectValidator(TypedValidatePlugin<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT> documentPlugin,
                                       DOCTYPE parsedDocument,
                                       Configuration config,
                                       IncludedFileValidator requestProcessor)
  {
    this.resultCreator = documentPlugin.getResultInitializer();
    this.documentDataExtractor = documentPlugin.getDocumentDataExtractor();
    this.plugin = documentPlugin;
    this.doc = parsedDocument;
    this.config = config;
    this.requestProcessor = requestProcessor;
  }

  /**
   * Validates the given document, its signatures and its included files.
   * 
   * @param document the document to validate
   * @param documentValidationContext the context of this validation
   * @return the validation result of the document
   */
  public RESULT validate(DOCTYPE document, DocumentValidationContext documentValidationContext)
  {
    // This must come first, because the prefetching below and all POE defaults read the
    // `validationDate`, `policyFromRequest` and `policyManager` fields that `configure` sets.
    configure(documentValidationContext);
    // The map is keyed by Signature object. A signature without an entry gets the fallback policy
    // and the fallback times in `validateSignature`.
    Map<Signature, ValidationDocket<Signature, SignatureValidationResult>> validationDockets = validateCertsAndTimestamps(document,
                                                                                                                          documentValidationContext);

    RESULT result = resultCreator.createResultStructure(document);

    // Document-level criteria run on the fresh result before any signature result is added, so a
    // criterion sees an empty signature list.
    applyDocumentValidators(document, documentValidationContext, result);

    Instant sigValStart = null;
    // The start time is recorded only when timing debugging is on; the null check below keeps the
    // duration log from running without a start time.
    if (CslTimingUtil.isTimingDebuggingEnabled())
    {
      sigValStart = Instant.now();
    }
    // A null signature list still produces a result; data extraction, included files and policy
    // entries are processed as usual.
    List<? extends SOTYPE> signatures = document.getSignatures();
    if (signatures != null)
    {
      List<SignatureValidationResult> signatureValidationResults = result.getSignatureValidationResults();
      for (SOTYPE signature : signatures)
      {
        SORESULT signatureResult = validateSignature(signature,
                                                     validationDockets,
                                                     documentValidationContext);
        // Results are appended in the order the document lists its signatures.
        signatureValidationResults.add(signatureResult);
      }

    }
    if (CslTimingUtil.isTimingDebuggingEnabled() && sigValStart != null)
    {
      LOGGER.debug("Signature validation for document {} took {} ms.",
                   document.getName(),
                   Duration.between(sigValStart, Instant.now()).toMillis());
    }

    if (documentDataExtractor != null)
    {
      documentDataExtractor.extractData(document, result);
    }

    // Nested validations register their policies in the shared manager, so they must finish before
    // the entries are copied below; otherwise their policies would be missing from the outermost
    // result.
    validateIncludedFiles(document, result, documentValidationContext);
    if (includePoliciesInResult)
    {
      // The manager holds the policies of this document and of every included file validated with
      // it, so the outermost result receives all of them.
      List<EvaluatedPolicyEntry> policyEntries = policyManager.getPolicyEntries();
      if (policyEntries != null)
      {
        result.getPolicyEntries().addAll(policyEntries);
      }
    }
    return result;
  }

  private SORESULT validateSignature(SOTYPE signature,
                                     Map<Signature, ValidationDocket<Signature, SignatureValidationResult>> validationDockets,
                                     DocumentValidationContext documentValidationContext)
  {
    // The Optional covers both a null map and a signature that has no docket; in both cases the
    // docket is null.
    ValidationDocket<Signature, SignatureValidationResult> signatureDocket = Optional.ofNullable(validationDockets)
                                                                                     .map(x -> x.get(signature))
                                                                                     .orElse(null);
    // The policy has to be known before the times are chosen, because both the best POE and the
    // algorithm time are selected according to it.
    EvaluatedValidationPolicyType evaluatedPolicy = determinePolicy(signatureDocket);
    ValidationPolicyType policy = evaluatedPolicy.getPolicy();
    // Registers the policy and keeps the returned reference number, which goes onto this result
    // and every nested counter-signature result.
    int policyRef = policyManager.addPolicy(evaluatedPolicy);
    TypedDate bestPOE = getBestPOE(signature, signatureDocket, policy);
    TypedDate bestAlgoTime = getBestAlgoTimes(signatureDocket, policy);
    SORESULT signatureResult = validateSignature(signature,
                                                 documentValidationContext,
                                                 bestPOE,
                                                 bestAlgoTime,
                                                 policy);
    signatureResult.setPolicyReference(policyRef);
    // The runtime class check lets subclasses of `AdESSignatureValidationResult` also pass the
    // reference on to their counter-signatures.
    if (AdESSignatureValidationResult.class.isAssignableFrom(signatureResult.getClass()))
    {
      setPolicyRefOnCounterSignature((AdESSignatureValidationResult)signatureResult, policyRef);
    }
    // Without a docket there are no prefetched timestamps or evidence records, so nothing is
    // copied.
    if (signatureDocket != null)
    {
      transferTimestampResults(signatureResult, signatureDocket, policy);
    }
    return signatureResult;
  }

  /**
   * Walks nested counter-signatures depth first, so every level carries the same policy reference
   * as the top-level signature.
   */
  private void setPolicyRefOnCounterSignature(AdESSignatureValidationResult sigValidationResult, int policyRef)
  {
    for (SignatureValidationResult csResult : sigValidationResult.getCounterSignatureValidationResults())
    {
      csResult.setPolicyReference(policyRef);
      if (AdESSignatureValidationResult.class.isAssignableFrom(csResult.getClass()))
      {
        setPolicyRefOnCounterSignature((AdESSignatureValidationResult)csResult, policyRef);
      }
    }
  }

  private TypedDate getBestAlgoTimes(ValidationDocket<Signature, SignatureValidationResult> signatureDocket,
                                     ValidationPolicyType policy)
  {
    // With no docket, or a docket without a list, a single EXISTENCE-typed date at
    // `validationDate` is used. An empty list coming from the docket is passed on unchanged.
    List<TypedDate> possibleAlgValTimes = null;
    if (signatureDocket != null)
    {
      possibleAlgValTimes = signatureDocket.getPossibleAlgValidationTimes();
    }
    if (possibleAlgValTimes == null)
    {
      possibleAlgValTimes = new ArrayList<>();
      possibleAlgValTimes.add(SVPFactory.createTypedDate(validationDate, DateType.EXISTENCE));
    }
    return BestPOEDeterminator.getBestPOEForAlgorithmValidity(possibleAlgValTimes, policy);
  }

  /**
   * Order of preference: the signing-certificate chain's best POE, otherwise the best of the
   * docket's possible POEs under the policy, otherwise the signature's claimed signing time. If a
   * chain result exists but its best POE is null, the possible POEs are skipped and the signing
   * time is used. A remaining null becomes `validationDate` in the protected `validateSignature`.
   */
  private TypedDate getBestPOE(SOTYPE signature,
                               ValidationDocket<Signature, SignatureValidationResult> signatureDocket,
                               ValidationPolicyType policy)
  {
    TypedDate bestPOE = null;
    if (signatureDocket != null)
    {
      CertChainResult<PublicKeyCertificateValidationResult> signingCertificateValidationResult = signatureDocket.getSigningCertificateValidationResult();
      if (signingCertificateValidationResult != null)
      {
        bestPOE = signingCertificateValidationResult.getBestPOE();
      }
      else
      {
        List<TypedDate> possiblePOEs = signatureDocket.getPossiblePOEs();
        if (possiblePOEs != null && !possiblePOEs.isEmpty())
        {
          bestPOE = BestPOEDeterminator.getBestPOE(possiblePOEs, policy);
        }
      }
    }
    if (bestPOE == null)
    {
      bestPOE = signature.getSigningTime();
    }
    return bestPOE;
  }

  /**
   * A docket with a signing-certificate result supplies its already evaluated policy as it stands.
   * Otherwise the request policy is evaluated with origin REQUEST, or, when there is none, the AES
   * eIDAS SigG default is marked as automatically determined and trusted.
   */
  private EvaluatedValidationPolicyType determinePolicy(ValidationDocket<Signature, SignatureValidationResult> signatureDocket)
  {
    if (signatureDocket != null)
    {
      CertChainResult<PublicKeyCertificateValidationResult> signingCertificateValidationResult = signatureDocket.getSigningCertificateValidationResult();
      if (signingCertificateValidationResult != null)
      {
        return signingCertificateValidationResult.getPolicy();
      }
    }
    // no signing certificate result available: use the policy from the request or the default policy
    PolicyProviderManager policyProviderManager = config.getPolicyProviderManager();
    if (policyFromRequest == null)
    {
      EvaluatedValidationPolicyType evalPol = new EvaluatedValidationPolicyType();
      evalPol.setPolicyOrigin(PolicyOrigin.AUTOMATIC_DETERMINATION);
      evalPol.setEvaluationState(PolicyEvaluationState.TRUSTED_POLICY);
      evalPol.setPolicy(policyProviderManager.getPolicyProvider().getAES_eIDAS_SigG());
      return evalPol;
    }
    return PolicyEvaluator.createEvaluatedPolicy(policyFromRequest,
                                                 PolicyOrigin.REQUEST,
                                                 true,
                                                 policyProviderManager);
  }

  /**
   * Signature timestamps are copied for every result type. Content timestamps and archive
   * timestamps are copied only into AdES results, and evidence records into AdES or ERS results;
   * for other result types these lists are not copied.
   */
  private void transferTimestampResults(SORESULT signatureResult,
                                        ValidationDocket<Signature, SignatureValidationResult> signatureDocket,
                                        ValidationPolicyType policy)
  {
    List<ValidationDocket<Timestamp, TimestampValidationResult>> timestampValidationResults = signatureDocket.getTimestamps();
    if (timestampValidationResults != null && !timestampValidationResults.isEmpty())
    {
      List<TimestampValidationResult> signatureTimestampResults = signatureResult.getSignatureTimestampResults();
      // Adds each timestamp docket's own validation result, in docket order.
      timestampValidationResults.forEach(x -> signatureTimestampResults.add(x.getSignatureValidationResult()));
    }

    List<TimestampValidationResult> contentTimestampValidationResults = signatureDocket.getContentTimestampValidationResults();
    if (contentTimestampValidationResults != null
        && signatureResult instanceof AdESSignatureValidationResult)
    {
      ((AdESSignatureValidationResult)signatureResult).getSignedDataTimestampResults()
                                                      .addAll(contentTimestampValidationResults);
    }

    List<EvidenceRecordValidationResult> evidenceRecordValidationResults = signatureDocket.getEvidenceRecordValidationResults();
    if (evidenceRecordValidationResults != null
        && signatureResult instanceof AdESSignatureValidationResult)
    {
      ((AdESSignatureValidationResult)signatureResult).getEvidenceRecordValidationResults()
                                                      .addAll(evidenceRecordValidationResults);
    }
    else if (evidenceRecordValidationResults != null
             && signatureResult instanceof ERSValidationResult)
    {
      ((ERSValidationResult)signatureResult).getEvidenceRecordValidationResults()
                                            .addAll(evidenceRecordValidationResults);
    }

    List<ArchiveTimestampResponseEntry> archiveTimestampValidationResults = signatureDocket.getArchiveTimestampValidationResults();
    if (archiveTimestampValidationResults != null
        && signatureResult instanceof AdESSignatureValidationResult)
    {
      List<ArchiveTimestampValidationResult> signatureArchiveTimestampResults = ((AdESSignatureValidationResult)signatureResult).getArchiveTimestampValidationResults();
      for (ArchiveTimestampResponseEntry entry : archiveTimestampValidationResults)
      {
        ArchiveTimestampValidationResult archiveTimestampValidationResult = entry.getValidationResult();
        TimestampQuality timestampQuality = archiveTimestampValidationResult.getTimestampQuality();
        // A timestamp without a quality, or whose quality maps to a DateType ordered before the
        // policy's minimum, gets the "archive_timestamp_quality_too_low" usage hint. It is added
        // to the result in either case, so the hint only marks it.
        DateType minimalRequiredAlgPOELevel = policy.getMinimalRequiredAlgPOELevel();
        if (timestampQuality == null
            || minimalRequiredAlgPOELevel.compareTo(DateType.fromTimestampQuality(timestampQuality)) > 0)
        {
          archiveTimestampValidationResult.setUsageHint(SVPFactory.createMessageCode("archive_timestamp_quality_too_low"));
        }
        signatureArchiveTimestampResults.add(archiveTimestampValidationResult);
      }
    }

  }

  /**
   * Wendet die Dokumentenspezifischen Überprüfungen an und setzt die Ergebnisse in RESULT ein.
   * 
   * @param document
   * @param documentValidationContext
   * @param result
   */
  private void applyDocumentValidators(DOCTYPE document,
                                       DocumentValidationContext documentValidationContext,
                                       RESULT result)
  {
    // Dokumentübergreifende Überprüfungen anwenden
    if (documentValidators != null)
    {
      // Each criterion decides for itself whether it applies; criteria that do not apply leave no
      // trace in the result.
      for (ObjectValidationCriterion<? super DOCTYPE, ? super RESULT> crit : documentValidators)
      {
        if (crit.isApplicable(document, documentValidationContext))
        {
          crit.validate(document, result, documentValidationContext);
        }
      }
    }
  }

  /**
   * Diese Methode prüft alle Zertifikate und extrahiert die im Dokument enthaltenen Zeitstempel.
   * 
   * @param document
   * @param documentValidationContext
   * @return die Validierungsergebnisse je Signatur
   */
  private Map<Signature, ValidationDocket<Signature, SignatureValidationResult>> validateCertsAndTimestamps(DOCTYPE document,
                                                                                                            DocumentValidationContext documentValidationContext)
  {
    Map<Signature, ValidationDocket<Signature, SignatureValidationResult>> validationDockets;
    Instant prefetchingStart = null;
    if (CslTimingUtil.isTimingDebuggingEnabled())
    {
      prefetchingStart = Instant.now();
    }
    // Dockets already on the context are reused. New ones are stored back on the context, so a
    // later validation with the same context skips prefetching.
    validationDockets = documentValidationContext.getValidationDockets();
    if (validationDockets == null)
    {
      PrefetchingSignatureValidator psv = new PrefetchingSignatureValidator(validationDate,
                                                                            documentValidationContext,
                                                                            policyManager,
                                                                            config,
                                                                            policyFromRequest);
      validationDockets = psv.process(document);
      documentValidationContext.setValidationDockets(validationDockets);
    }
    if (CslTimingUtil.isTimingDebuggingEnabled() && prefetchingStart != null)
    {
      LOGGER.debug("Prefetching for document {} took {} ms.",
                   document.getName(),
                   Duration.between(prefetchingStart, Instant.now()).toMillis());
    }
    return validationDockets;
  }

  /**
   * Sets the per-call fields that the rest of `validate` depends on.
   */
  private void configure(DocumentValidationContext documentValidationContext)
  {
    ValidationOptions options = documentValidationContext.getOptions();
    if (options != null)
    {
      // Both fields are overwritten whenever options are present; the policy may be null, which
      // means no request policy.
      validationDate = options.getValidationDate();
      policyFromRequest = options.getPolicy();
    }
    // With no date in the options, validation runs at the current time.
    if (validationDate == null)
    {
      validationDate = new Date();
    }

    EvaluatingPolicyReferenceManager newPolicyManager = documentValidationContext.getPolicyManager();
    PolicyProviderManager policyProviderManager = config.getPolicyProviderManager();
    // A context without a manager gets a new one stored on it. Only in that case does this
    // validation add the policy entries to its result.
    if (newPolicyManager == null)
    {
      newPolicyManager = new EvaluatingPolicyReferenceManager(policyProviderManager);
      documentValidationContext.setPolicyManager(newPolicyManager);
      includePoliciesInResult = true;
    }
    else
    {
      includePoliciesInResult = false;
    }
    this.policyManager = newPolicyManager;
  }

  private void validateIncludedFiles(DOCTYPE document,
                                     RESULT result,
                                     DocumentValidationContext documentValidationContext)
  {
    // The options may be null; the limit below then becomes zero and no included file is
    // validated.
    ValidationOptions options = documentValidationContext.getOptions();
    List<Document> includedFilesToValidate = document.getIncludedFilesToValidate();
    if (includedFilesToValidate == null || includedFilesToValidate.isEmpty())
    {
      return;
    }
    // The effective limit is the smaller of configuration and request. Example: config 3 and
    // options 2 give 2, so levels 0 and 1 descend into included files and level 2 stops. Without
    // options the default of ValidationOptions applies: 0, no descent.
    int currentIncludedFilesRecursionLevel = documentValidationContext.getIncludedFileRecursionLevel();
    int maxIncludedFileRecursions = options == null ? 0
      : Integer.min(config.getMaxIncludedFileRecursions(),
                    options.getMaxRecursiveValidationStepsForIncludedFiles());
    if (currentIncludedFilesRecursionLevel < maxIncludedFileRecursions)
    {
      // Pairing detached signatures with their contents only happens once the recursion limit
      // allows descending into the files.
      List<SignedData> signaturesToValidate = mapContentsToDetachedSignatures(includedFilesToValidate,
                                                                              documentValidationContext);
      List<ObjectValidationResult> includedFilesValidationResults = result.getIncludedFileValidationResults();
      for (SignedData includedFile : signaturesToValidate)
      {
        // The name of this document is used for logging and for the fallback result's object name.
        Document includedDocument = includedFile.getSignature();
        // Each included file gets a fresh context with the same options and policy manager but no
        // dockets, so prefetching runs anew for it. The raised level makes the limit check bound
        // the nesting depth.
        DocumentValidationContext context = new DocumentValidationContext();
        context.setOptions(options);
        context.setPolicyManager(policyManager);
        context.setIncludedFileRecursionLevel(currentIncludedFilesRecursionLevel + 1);
        ObjectValidationResult contentFileValidationResult = null;
        try
        {
          LOGGER.debug("Found included file {}", includedDocument.getName());
          // A CoreException from nested validation is only logged at debug and trace levels; it
          // does not stop the remaining included files.
          contentFileValidationResult = requestProcessor.validate(includedFile,
                                                                  context);
        }
        catch (CoreException e)
        {
          if (LOGGER.isDebugEnabled())
          {
            LOGGER.debug("Can't validate included file {}", includedDocument.getName());
          }
          if (LOGGER.isTraceEnabled())
          {
            LOGGER.trace("Exception: ", e);
          }
        }
        // A failed or null validation still yields an entry, an "UNKNOWN" result named after the
        // document, so the list holds one entry per SignedData.
        if (contentFileValidationResult == null)
        {
          contentFileValidationResult = SVPFactory.createObjectValidationResult("UNKNOWN");
          contentFileValidationResult.setObjectName(includedDocument.getName());
        }
        includedFilesValidationResults.add(contentFileValidationResult);
      }
    }
  }

  /**
   * This method creates a {@link SignedData} subtype list based on the incoming document source list. For a single
   * documnet the created list contains a {@link SimpleSignedData}, which only takes a {@link Document} as parameter. In
   * case that List has no entries, the return value does not have an entry. If the incoming list has 2 or more entries
   * this implementation will search them via different ways for detached signatures and contents for them.
   * 
   * @param documents a not null list of document sources.
   * @param documentValidationContext contains the options with the {@link DetachedContentCallback} used to find
   *          contents for detached signatures.
   * @return a filled list with links between potentially detached signature document and content document (if found) as
   *         a {@link DetachedSignedData}. All {@link Document}s that are neither target of such a link nor a potential
   *         signature file are added as {@link SimpleSignedData}.
   */
  List<SignedData> mapContentsToDetachedSignatures(List<Document> documents,
                                                   DocumentValidationContext documentValidationContext)
  {
    // The result order is: signature candidates in input order, each as a detached pair or a
    // simple entry, followed by the leftover documents.
    List<SignedData> result = new ArrayList<>();

    if (documents.isEmpty())
    {
      return result;
    }
    else if (documents.size() == 1)
    {
      result.add(new SimpleSignedData(documents.get(0)));
      return result;
    }
    // The options are dereferenced here without a null check, so with two or more documents the
    // options must be present. `validateIncludedFiles` only gets here when its limit is above
    // zero, which already requires options. The callback must be non-null as soon as any document
    // has a signature extension.
    DetachedContentCallback detachedContentCallback = documentValidationContext.getOptions()
                                                                                .getDetachedContentCallback();
    if (detachedContentCallback instanceof BasenameMappingDetachedContentCallback)
    {
      signatureFileExtensionsAllowed = ((BasenameMappingDetachedContentCallback)detachedContentCallback).getSignatureFileExtensionsAllowed();
    }
    // Only documents whose extension is in `signatureFileExtensionsAllowed` are treated as
    // possible detached signatures.
    List<Document> signatureDocs = documents.stream()
                                            .filter(this::hasSignatureFileExtension)
                                            .collect(Collectors.toList());
    // documents already added to the result, either as signature or as detached content
    Set<Document> consumedDocs = new HashSet<>();
    Map<Document, List<DetachedSignedData>> contentSigMap = new HashMap<>();
    for (Document sigDoc : signatureDocs)
    {
      // The callback receives the whole list, and only its first returned document is used as the
      // content.
      List<Document> retrievedDetachedContent = detachedContentCallback.retrieveDetachedContent(sigDoc, documents);
      if (retrievedDetachedContent.isEmpty())
      {
        result.add(new SimpleSignedData(sigDoc));
      }
      else
      {
        Document contentDoc = retrievedDetachedContent.get(0);
        DetachedSignedData detachedSignedData = new DetachedSignedData(sigDoc, contentDoc);
        // Example: a.p7s and b.p7s both map to c.pdf. For a, `putIfAbsent` stores [Da], the loop
        // only finds Da itself, and the list stays [Da]. For b, the list [Da] is kept; assuming Db
        // is not equal to Da, the two are linked to each other and Db is appended, giving [Da,
        // Db].
        contentSigMap.putIfAbsent(contentDoc, new ArrayList<>(Arrays.asList(detachedSignedData)));
        List<DetachedSignedData> sameContentSigs = contentSigMap.get(contentDoc);
        if (sameContentSigs != null)
        {
          boolean addFlag = false;
          for (DetachedSignedData otherSignatureWithSameContent : sameContentSigs)
          {
            if (!otherSignatureWithSameContent.equals(detachedSignedData))
            {
              otherSignatureWithSameContent.addOnSameContent(detachedSignedData);
              detachedSignedData.addOnSameContent(otherSignatureWithSameContent);
              addFlag = true;
            }
          }
          if (addFlag)
          {
            sameContentSigs.add(detachedSignedData);
          }
        }
        result.add(detachedSignedData);
        // The content document counts as consumed, so it never appears again as a standalone
        // entry, although several pairs may share it.
        consumedDocs.add(contentDoc);
      }
      consumedDocs.add(sigDoc);
    }

    // Documents that are neither signature candidates nor matched content are added as simple
    // entries. Example: [a.p7s, c.pdf, d.txt] with a matched to c gives [Detached(a, c),
    // Simple(d.txt)].
    if (consumedDocs.size() != documents.size())
    {
      List<Document> docList = new ArrayList<>(documents);
      docList.removeAll(consumedDocs);
      docList.forEach(x -> result.add(new SimpleSignedData(x)));
    }
    return result;
  }

  /**
   * @param document
   * @return true if the document can potentially be a signature
   */
  private boolean hasSignatureFileExtension(Document document)
  {
    // `extPos > 0` rejects names without a dot and names whose only dot is the first character.
    // Example: "Doc.P7S" yields "p7s" after lowercasing and matches, while ".p7s" has `extPos` 0
    // and does not.
    int extPos = document.getName().lastIndexOf(".");
    return extPos > 0
           && signatureFileExtensionsAllowed.contains(document.getName().substring(extPos + 1).toLowerCase());
  }

  /**
   * Validates a single signature with the given proof of existence and algorithm validation time.
   * 
   * @param signature a {@link Signature} object.
   * @param documentValidationContext the context of the document validation.
   * @param poe the best proof of existence, may be null.
   * @param bestAlgoTime the best time for the algorithm validation.
   * @param policy the validation policy to use.
   * @return the validation result of the signature.
   */
  protected SORESULT validateSignature(SOTYPE signature,
                                       DocumentValidationContext documentValidationContext,
                                       TypedDate poe,
                                       TypedDate bestAlgoTime,
                                       ValidationPolicyType policy)
  {
    // A null POE falls back to `validationDate`, typed as EXISTENCE.
    TypedDate bestPOE = poe;
    if (poe == null)
    {
      bestPOE = SVPFactory.createTypedDate(validationDate, DateType.EXISTENCE);
    }
    ValidityModelDeterminationResult validityModel = null;
    // The lookup is keyed by the signing certificate. If its prefetched result enforces the
    // claimed signing time, that time replaces the POE, unless the POE is already of that type or
    // the signature has no signing time.
    Map<X509Certificate, PublicKeyCertificateValidationResult> prefetchedCertificateValidationResults = documentValidationContext.getPrefetchedCertificateValidationResults();
    if (prefetchedCertificateValidationResults != null)
    {
      PublicKeyCertificateValidationResult x509ValidationResult = prefetchedCertificateValidationResults.get(signature.getSigningCertificate());
      if (x509ValidationResult != null)
      {
        validityModel = x509ValidationResult.getValidityModel();
      }
    }
    if (validityModel != null && validityModel.isEnforceUsageOfClaimedSigningTime()
        && bestPOE.getType() != DateType.CLAIMED_SIGNING_TIME
        && signature.getSigningTime() != null)
    {
      bestPOE = signature.getSigningTime();
    }
    // The chosen times are placed on the validator's context before `validateSignature` is called,
    // so the validation runs with them and not with context defaults.
    SignatureValidator<?, ? extends SORESULT, ? extends CONTEXT> signatureValidator = plugin.createSignatureValidator(signature,
                                                                                                                      validationDate,
                                                                                                                      policy,
                                                                                                                      documentValidationContext);
    CONTEXT context = signatureValidator.getContext();
    context.setBestSigningTime(bestPOE);
    context.setBestAlgValidationTime(bestAlgoTime);

    return signatureValidator.validateSignature();
  }

  /**
   * Liste von Überprüfungen, die auf das komplette Dokument (also nicht auf einzelne Signaturen) angewandt werden
   * sollen. Das Ergebnis wird in das Ergebnis eingefügt und ist nicht Teil der normalen Signaturvalidierung enthalten.
   * 
   * @return the documentValidators
   */
  public List<ObjectValidationCriterion<? super DOCTYPE, ? super RESULT>> getDocumentValidators()
  {
    return documentValidators;
  }

  /**
   * Liste von Überprüfungen, die auf das komplette Dokument (also nicht auf einzelne Signaturen) angewandt werden
   * sollen. Das Ergebnis wird in das Ergebnis eingefügt und ist nicht Teil der normalen Signaturvalidierung enthalten.
   * 
   * @param documentValidators the documentValidators to set
   */
  public void setDocumentValidators(List<ObjectValidationCriterion<? super DOCTYPE, ? super RESULT>> documentValidators)
  {
    // With a null list, `applyDocumentValidators` skips document-level criteria altogether.
    this.documentValidators = documentValidators;
  }

  /** {@inheritDoc} */
  @Override
  public ObjectValidationResult validate(DocumentValidationContext documentValidationContext)
  {
    // Validates the document given to the constructor.
    return validate(this.doc, documentValidationContext);
  }

}
