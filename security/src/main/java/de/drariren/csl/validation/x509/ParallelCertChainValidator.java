/*
 * Validates a certificate by trying the candidate chains built from the context's certificate
 * store, one after another, until one chain's overall result is TOTAL_PASSED. For each chain it
 * infers certificate and timestamp quality, passes trust-list information down toward the end
 * entity, settles the validation policy and best proof of existence, and then checks each
 * certificate with its own call on a separate copy of the context. The calls run in one of three
 * ways: in order with a fallback for the combined path validation method, spread over the executor
 * service, or in order in the current thread. The end entity's result is returned, and each result
 * links the next higher CA's result as its signing certificate result. The plugin, criteria and
 * executor come from the configuration constructor or from init, and validate needs the plugin to
 * be set first.
 */
package de.drariren.csl.validation.x509;

import de.drariren.csl.jeebackend.trace.TraceContextDecorator;
import de.drariren.csl.jeebackend.trace.TraceContextTypedCallableDecorator;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ManagedTL;
import de.drariren.csl.tsl.SecureTLManager;
import de.drariren.csl.tsl.TLManager;
import de.drariren.csl.tsl.TLManagerEntry;
import de.drariren.csl.uom.jcebase.CertificateBase;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.PathValidationMethod;
import de.drariren.csl.uom.validate.PolicyOrigin;
import de.drariren.csl.uom.validate.RevocationValueValidationDepth;
import de.drariren.csl.uom.validate.ValidityModelDeterminationResult;
import de.drariren.csl.uom.validate.commons.CRLReason;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.utils.TrustStore;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.QualityResult;
import de.drariren.csl.validate.svp.TLInfo;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.BestPOEDeterminator;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;
import de.drariren.csl.validation.policy.PolicyEvaluator;
import de.drariren.csl.validation.policy.PolicyNormalizer;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.quality.ETSIQualificationProcessor;
import de.drariren.csl.validation.quality2.QualityProcessor;
import de.drariren.csl.validation.quality2.impl.DefaultCertificateQualityProcessor;
import de.drariren.csl.validation.quality2.impl.DefaultConcernProcessor;
import de.drariren.csl.validation.quality2.impl.DefaultQualityProcessor;
import de.drariren.csl.validation.quality2.impl.DefaultSignatureQualityProcessor;
import de.drariren.csl.validation.tsp.TimestampQualityDeterminator;
import de.drariren.csl.validation.x509.chain.CertChain;
import de.drariren.csl.validation.x509.chain.CertChainItemGenerator;
import de.drariren.csl.validation.x509.chain.CertChainIterator;
import de.drariren.csl.validation.x509.chain.CertChainValidationStep;
import de.drariren.csl.validation.x509.chain.IsCertificateSelfSignedOrTrustedAnchor;
import de.drariren.csl.validation.x509.chain.PolicyDeterminator;
import de.drariren.csl.validation.x509.chain.TrustStoreInformationRetriever;
import de.drariren.csl.validation.x509.chain.TrustedAnchorDeterminator;
import de.drariren.csl.validation.x509.chain.ValidationStepCheckerParser;
import de.drariren.csl.validation.x509.chain.ValidityModelDeterminator;

import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for validation of a certificate chain.
 *
 * @param <CERT> The type of certificate
 * @param <RESULT> The result type
 */
public class ParallelCertChainValidator<CERT extends BaseCertificateSignature<?>,
        RESULT extends CertificateValidationResult>
        implements CertChainValidator<CERT, RESULT>
{

  /** The logger. */
  protected final Logger log = LoggerFactory.getLogger(ParallelCertChainValidator.class);

  /**
   * The list with custom criteria.
   */
  protected List<ValidationCriterion<? super CERT, ? super RESULT, ? super CertificateValidationContext>> customCriteria;

  /**
   * The list with criteria for certificates containing public keys.
   */
  protected List<ValidationCriterion<? super X509Data, ? super PublicKeyCertificateValidationResult, ? super CertificateValidationContext>> publicKeyCertCriteria;

  /**
   * The service executing the callables concurrently.
   */
  private ExecutorService executorService = null;

  /**
   * The plugin to use for validation.
   */
  private X509Plugin plugin;

  /**
   * The custom defined plugin to use for validation.
   */
  private AbstractDocumentPlugin<?, CERT, ?, RESULT, CertificateValidationContext> customPlugin;

  /**
   * Timeout for concurrent processing in seconds.
   */
  private static final long TIMEOUT_SECS = 30;

  /**
   * Creates a validator without configuration.
   */
  public ParallelCertChainValidator()
  {
    // default constructor
  }

  /**
   * Initialize with custom configuration
   *
   * @param config The configuration
   */
  public ParallelCertChainValidator(Configuration config)
  {
    // Only the plugin is configured here, unlike init, so the executor service stays null and
    // chains are checked in order unless setExecutorService is called.
    plugin = new X509Plugin();
    plugin.configure(config);
  }

  /**
   * @return the executor service to be used for concurrent processing of certificates. It may be null.
   */
  public ExecutorService getExecutorService()
  {
    // A null value makes validateChain skip the parallel branch; the combined path validation
    // method is always run in order, whatever this holds.
    return executorService;
  }

  /**
   * @return the custom plugin
   */
  public AbstractDocumentPlugin<?, CERT, ?, RESULT, CertificateValidationContext> getCustomPlugin()
  {
    return customPlugin;
  }

  /**
   * Set the custom plugin (used for custom validation criteria)
   *
   * @param customPlugin The plugin to set.
   */
  public void setCustomPlugin(AbstractDocumentPlugin<?, CERT, ?, RESULT, CertificateValidationContext> customPlugin)
  {
    // Only the end entity's call uses this plugin, together with the custom criteria; the CA
    // certificate calls use the X509 plugin instead.
    this.customPlugin = customPlugin;
  }

  /**
   * Set the executor service to be used for concurrent processing of certificates.
   *
   * @param executorService to be used for concurrent processing of certificates
   */
  public void setExecutorService(ExecutorService executorService)
  {
    // Each call decorator created later receives this executor, so a change affects chains
    // validated after it; null turns parallel processing off.
    this.executorService = executorService;
  }

  /**
   * The loop keeps the result of the last chain it tried unless one passes, so a chain that fails
   * leads on to the next. If validateChain throws, chainResult keeps the value from the previous
   * chain, or null when none came before, and that value is what gets returned.
   */
  @Override
  public CertChainResult<RESULT> validate(CERT signature,
                                          CertificateValidationContext context,
                                          List<TypedDate> potentialPOEs,
                                          List<TypedDate> potentialAlgValidationTimes)
  {
    X509CertificateBaseFacade<?> certificate = signature.getCert();
    BigInteger serialNumber = certificate.getSerialNumber();
    log.debug("Validating certificate from issuer {} with serial {}",
              certificate.getIssuerX500Principal(),
              serialNumber);
    // The full encoded certificate is logged only at trace level, keyed by serial number; any
    // encoding failure is logged and does not stop validation.
    if (log.isTraceEnabled())
    {
      try
      {
        byte[] encoded = certificate.getEncoded();
        String base64 = Base64.getEncoder().encodeToString(encoded);
        log.trace("{}={}", serialNumber, base64);
      }
      catch (Exception e)
      {
        log.error("Cannot log certificate {}: {}", serialNumber, e.getMessage());
      }
    }
    // The iterator takes its candidate issuers from the context's certificate store and needs the
    // plugin, so a validator made with the default constructor must be initialised first.
    CertChainIterator<CERT> iterator = new CertChainIterator<>(new CertChainItemGenerator(context.getCertStore(),
                                                                                         plugin));
    ValidationPolicyType policyFromRequest = context.getPolicy();

    // The reference date comes from the potential POEs, and trust store data is attached for that
    // date before iterator.init, which needs the same date to build the chains.
    Date referenceDate = signature.process(new ReferenceDateDeterminator(context, potentialPOEs));
    signature.process(new TrustStoreInformationRetriever(context.getTrustStore(),
                                                         referenceDate));

    iterator.init(signature, referenceDate);
    RESULT chainResult = null;
    TypedDate bestPOE = null;
    TypedDate bestAlgValidationTime = null;

    // Try each certificate chain until one succeeds
    PolicyProviderManager policyProviderManager = context.getConfiguration().getPolicyProviderManager();
    PolicyDeterminator determinator = new PolicyDeterminator(policyProviderManager);
    EvaluatedValidationPolicyType determinedPolicy = null;
    EvaluatedValidationPolicyType evaluatedPolicy = null;
    // A policy from the request is evaluated once before the loop with origin REQUEST; without
    // one, the policy is taken from the first chain's end entity.
    if (policyFromRequest != null)
    {
      evaluatedPolicy = PolicyEvaluator.createEvaluatedPolicy(policyFromRequest.cloneInstance(),
                                                              PolicyOrigin.REQUEST, true, policyProviderManager);
    }
    // Each pass handles one candidate chain and resets the context's policy, depth checker and
    // best times, so nothing set for an earlier chain carries over unchanged.
    while (iterator.hasNext())
    {
      CertChain<CERT> chain = iterator.next();

      // Quality inference is skipped when the certificate is checked for an OCSP response or a
      // CRL, and runs for every other signed object type.
      if (checkQuality(context))
      {
        inferCertQuality(chain, referenceDate);
        processTrustInformation(chain);
        inferTimestampQuality(chain);
      }

      // Policy choice, case by case: with no request policy, the first chain sets evaluatedPolicy
      // and every later chain enters the else branch. The next chain then fills determinedPolicy
      // once and normalizes the evaluated policy against it. With a request policy, the first
      // chain fills determinedPolicy. After that neither branch runs again.
      if (evaluatedPolicy == null)
      {
        evaluatedPolicy = chain.getEndEntityCertificate().process(determinator);
      }
      else if (determinedPolicy == null)
      {
        determinedPolicy = chain.getEndEntityCertificate().process(determinator);

        // merge potential start policy from request
        PolicyNormalizer.normalizePolicy(evaluatedPolicy.getPolicy(), determinedPolicy.getPolicy());
      }
      ValidationPolicyType policy = evaluatedPolicy.getPolicy();
      // Setting the policy on the shared context matters because validateChain reads it for the
      // validity model and the trust anchor usage policy, and every per-call context is copied
      // from it.
      context.setPolicy(policy);

      RevocationValueValidationDepth revocationValueValidationDepth = policy.getRevocationValueValidationDepth();
      try
      {
        // If the policy's revocation value depth pattern cannot be parsed, the failure is only
        // logged and the context keeps whatever checker it already held.
        context.setRevocationValueValidationDepthChecker(ValidationStepCheckerParser.getInstance().
                getVersionChecker(revocationValueValidationDepth));
      }
      catch (IllegalArgumentException | ParseException e)
      {
        log.warn("Can't parse certificate validation depth pattern from policy", e);
      }

      // certificates related to timestamps, OCSP responses and CRLs are treated separately
      // when determining the best POE
      SignedObjectType signedObjectTypeContext = context.getSignedObjectTypeContext();
      // True for timestamp, OCSP and CRL contexts, for example when a CRL signer's certificate is
      // being validated; BestPOEDeterminator then applies its separate rule for these signers.
      boolean certValidationInContextOfTstpOcspCrlSigner = SignedObjectType.TIMESTAMP.equals(signedObjectTypeContext)
                                                           || SignedObjectType.OCSP.equals(signedObjectTypeContext)
                                                           || SignedObjectType.CRL.equals(signedObjectTypeContext);
      // The best POE and best algorithm validation time are worked out again for each chain
      // because the policy can differ between chains.
      bestPOE = BestPOEDeterminator.getBestPOE(potentialPOEs, policy, certValidationInContextOfTstpOcspCrlSigner);
      bestAlgValidationTime = BestPOEDeterminator.getBestPOEForAlgorithmValidity(potentialAlgValidationTimes, policy);

      // These values are put on the shared context before validateChain copies it, so every
      // certificate call of this chain starts from them.
      context.setBestSigningTime(bestPOE);
      context.setBestAlgValidationTime(bestAlgValidationTime);
      try
      {
        chainResult = validateChain(chain, context, potentialPOEs);
        // Only a TOTAL_PASSED overall major result, with major results of nested checks included,
        // ends the search; any other result, or an exception, moves on to the next chain.
        if (chainResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR).getMajor() == MajorTotalResult.TOTAL_PASSED)
        {
          break;
        }
      }
      catch (Exception e)
      {
        log.error("Can't validate certificate chain!", e);
      }
      // Runs only for chains that did not pass: if the result has no TSL info, the trusted lists
      // that were searched are recorded on that result.
      if (certNotFoundInTL(signature, chainResult))
      {
        log.debug("Certificate not found in TLs");
        addSearchedTLs(signature, chainResult, context);
      }
    }
    return new CertChainResult<>(chainResult, bestPOE, evaluatedPolicy);
  }

  private boolean checkQuality(CertificateValidationContext context)
  {
    // Quality is checked for every context type except OCSP and CRL, including a missing type.
    return context.getSignedObjectTypeContext() != SignedObjectType.OCSP
           && context.getSignedObjectTypeContext() != SignedObjectType.CRL;
  }

  private boolean certNotFoundInTL(CERT signature, RESULT chainResult)
  {
    // A null chainResult fails the instanceof test, so nothing is recorded when no chain produced
    // a result.
    return signature instanceof X509Data
           && chainResult instanceof PublicKeyCertificateValidationResult
           && ((PublicKeyCertificateValidationResult)chainResult).getTSLInfo() == null;
  }

  private void addSearchedTLs(CERT signature, RESULT chainResult, CertificateValidationContext context)
  {
    // The cast relies on certNotFoundInTL having checked that the signature is X509Data and the
    // result is a public key result.
    X509Data x509Data = (X509Data)signature;

    TrustStore trustStore = context.getTrustStore();
    // Trust stores that are not TLManager instances record nothing; the lookup uses the
    // certificate's subject and issuer.
    if (trustStore instanceof TLManager tlManager)
    {
      // TL was searched for actual certificate
      TLManagerEntry managedTrustedLists = tlManager.getManagedTrustedLists(x509Data.getCert().getSubjectX500Principal(),
                                                                            x509Data.getCert().getIssuerX500Principal());
      // When the manager has no entry for this subject and issuer pair, no searched lists are
      // recorded.
      if (managedTrustedLists == null)
      {
        return;
      }

      List<TLInfo> tlInfos = new ArrayList<>();
      List<TLInfo> tlExtInfos = new ArrayList<>();
      // Order of recorded lists: official, then Drariren, then custom, then the list of trusted
      // lists.
      addTLInfos(managedTrustedLists::getOfficalTSL, tlInfos, tlExtInfos);
      addTLInfos(managedTrustedLists::getDrarirenTSL, tlInfos, tlExtInfos);
      addTLInfos(managedTrustedLists::getCustomTSL, tlInfos, tlExtInfos);
      addLotlInfo(tlManager, tlInfos);
      PublicKeyCertificateValidationResult pubKeyRes = (PublicKeyCertificateValidationResult)chainResult;
      // The lists are appended to the existing ones on the result, so entries already present are
      // kept.
      pubKeyRes.getCheckedTslInfos().addAll(tlInfos);
      pubKeyRes.getCheckedTslExtensionInfos().addAll(tlExtInfos);
    }
  }

  private void addTLInfos(Supplier<ManagedTL> tlGetter,
                          List<TLInfo> tlInfoList,
                          List<TLInfo> tlExtInfoList)
  {
    // The supplier defers the lookup so that one helper serves the official, Drariren and custom
    // lists; a missing list adds nothing to either output list.
    ManagedTL tl = tlGetter.get();
    if (tl != null)
    {
      TLInfo tlIdentifier = tl.getIdentifier();
      if (tlIdentifier != null)
      {
        tlInfoList.add(tlIdentifier);
      }
      // The extension identifier is added even when the identifier was null, so the two lists can
      // end up with different lengths.
      tlExtInfoList.add(tl.getExtensionIdentifier());
    }
  }

  private void addLotlInfo(TLManager tlManager, List<TLInfo> tlInfos)
  {
    // Only a SecureTLManager can provide list-of-lists info, and a null value is not added.
    if (tlManager instanceof SecureTLManager secTlMgr)
    {
      TLInfo lotlInfo = secTlMgr.getLotlInfo();
      if (lotlInfo != null)
      {
        tlInfos.add(lotlInfo);
      }
    }
  }

  /**
   * ETSI qualification runs first, then the quality processor, both over the end entity and its CA
   * certificates at the reference date.
   */
  private void inferCertQuality(CertChain<CERT> chain, Date referenceDate)
  {
    new ETSIQualificationProcessor().process(chain.getEndEntityCertificate(),
                                             chain.getCACertificates(), referenceDate);

    // A new processor is built for each chain; unlike getQualityProcessor, this one also includes
    // the concern processor.
    QualityProcessor<QualityResult> processor = DefaultQualityProcessor.builder()
                                                                       .certificateQualityProcessor(DefaultCertificateQualityProcessor.newInstance())
                                                                       .signatureQualityProcessor(DefaultSignatureQualityProcessor.newInstance())
                                                                       .concernProcessor(DefaultConcernProcessor.newInstance())
                                                                       .build();

    processor.process(chain.getEndEntityCertificate(), chain.getCACertificates(), referenceDate);
  }

  private void inferTimestampQuality(CertChain<CERT> chain)
  {
    // Timestamp quality is looked at only when the end entity is X509Data; other certificate types
    // are skipped.
    TimestampQualityDeterminator timestampQualityDeterminator = new TimestampQualityDeterminator();
    // determine timestamp quality
    CERT endEntityCertificate = chain.getEndEntityCertificate();
    if (endEntityCertificate instanceof X509Data x509)
    {
      timestampQualityDeterminator.determineQualityIfApplicable(x509);
    }
  }

  /**
   * The deque runs from the root side at the head to the end entity's issuer at the tail. With CA
   * certificates [root, sub], where only root has TSL information, sub receives root's
   * information, and the end entity then receives it from sub.
   */
  private void processTrustInformation(CertChain<CERT> chain)
  {
    // pass missing TSL information down the chain to the end entity certificate
    Deque<X509Data> caCertificates = chain.getCACertificates();
    // A chain with no CA certificates leaves the end entity's TSL information as it is.
    if (caCertificates != null && !caCertificates.isEmpty())
    {
      Iterator<X509Data> iterator = caCertificates.iterator();
      X509Data last = iterator.next();
      while (iterator.hasNext())
      {
        X509Data current = iterator.next();
        transferTSLInformation(last, current);
        last = current;
      }

      CERT endEntityCertificate = chain.getEndEntityCertificate();
      if (endEntityCertificate instanceof X509Data x509)
      {
        transferTSLInformation(last, x509);
      }
      else if (endEntityCertificate instanceof AttributeCertificateSignature acs)
      {
        transferTSLInformation(last, acs);
      }
    }
  }

  private void transferTSLInformation(X509Data from, X509Data to)
  {
    // Information is copied only into an empty slot, so a certificate that already has its own TSL
    // information keeps it.
    if (to.getTslInformation() == null)
    {
      to.setTslInformation(from.getTslInformation());
    }
  }

  private void transferTSLInformation(X509Data from, AttributeCertificateSignature to)
  {
    // The same rule as the X509Data overload, for an attribute certificate at the end of the
    // chain.
    if (to.getTslInformation() == null)
    {
      to.setTslInformation(from.getTslInformation());
    }
  }

  private RESULT validateChain(CertChain<CERT> certChain,
                               CertificateValidationContext context,
                               List<TypedDate> potentialPOEs) throws Exception
  {

    // Must run before the calls are created, since each call copies the context and needs the
    // revocation trust check anchor that is set here.
    extendContextForRevocationTrustCheck(context, certChain);
    List<TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>>> caCalls = new ArrayList<>();

    // create the call for the end entity certificate first, then the calls for the CA certificates
    int i = 1;
    CERT currentCert = certChain.getEndEntityCertificate();
    Deque<X509Data> caCertificates = certChain.getCACertificates();
    X509Data lastCA = null;
    log.debug("{} CA certificates in chain", caCertificates.size());
    if (!caCertificates.isEmpty())
    {
      lastCA = caCertificates.getLast();
    }
    // The validity model is worked out once per chain from the end entity, its CA certificates and
    // the current policy. Its path validation method is set on the shared context and on each
    // call's copy.
    ValidityModelDeterminator validityModelDeterminator = new ValidityModelDeterminator(currentCert,
                                                                                        caCertificates,
                                                                                        context.getPolicy());
    ValidityModelDeterminationResult validityModel = currentCert.process(validityModelDeterminator);
    context.setPathValidationMethod(validityModel.getValidationMethod());

    // The end entity's call is created before the trust anchor is known, so the loop below must
    // set the anchor on its context copy afterwards.
    TraceContextTypedCallableDecorator<RESULT, CheckCertCall<CERT, RESULT>> firstCall = createCallForFirst(i,
                                                                                                          caCertificates.isEmpty(),
                                                                                                          currentCert,
                                                                                                          validityModel,
                                                                                                          context,
                                                                                                          potentialPOEs);

    // The end entity is checked first, so the loop can stop at once when the end entity itself is
    // self-signed or a trust anchor.
    TrustedAnchorDeterminator det = new TrustedAnchorDeterminator(context.getPolicy().getTrustAnchorUsagePolicy());
    // Determine if first in chain is trusted anchor
    currentCert.process(det);
    IsCertificateSelfSignedOrTrustedAnchor chainEndReachedDecider = new IsCertificateSelfSignedOrTrustedAnchor();

    BaseCertificateSignature<?> previous = currentCert;
    // Walks from the end entity's issuer at the tail toward the root at the head, so previous is
    // always the certificate that x509 issued.
    Iterator<X509Data> iterator = caCertificates.descendingIterator();
    while (iterator.hasNext())
    {
      X509Data x509 = iterator.next();
      // The stop test is on previous, before x509 gets a call, so a trust anchor still gets its
      // own call while its issuer does not. A self-signed end entity gets no CA calls at all.
      if (previous.process(chainEndReachedDecider))
      {
        log.debug("Chain end reached");
        break;
      }
      x509.process(det);
      // When an anchor is found, it is set on the shared context, on the end entity's context and
      // on each earlier CA call's context. The call created just below copies the shared context
      // after the anchor is set.
      if (x509.isTrustedAnchor())
      {
        context.setTrustedAnchor(x509);
        firstCall.getDelegate().getContext().setTrustedAnchor(x509);
        for (TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>> ccc : caCalls)
        {
          ccc.getDelegate().getContext().setTrustedAnchor(x509);
        }
      }
      // i is incremented before createCall, so the first CA call gets step 2.
      i++;
      TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>> cccDeco = createCall(i,
                                                                                                                                                               x509,
                                                                                                                                                               previous,
                                                                                                                                                               validityModel,
                                                                                                                                                               context);
      caCalls.add(cccDeco);
      // Records the issuer's certificate and its trust anchor flag on the certificate below it,
      // after that certificate's call was created.
      previous.setSigningCertificate(x509.getCert());
      previous.setSigningCertificateTrustedAnchor(x509.isTrustedAnchor());
      previous = x509;

    }

    // previous is the highest certificate that got a call, or the end entity when there are no CA
    // certificates or the loop stopped at once.
    previous.setEndInChain(true);

    // A certificate whose subject equals its issuer is marked self-signed and given itself as
    // signing certificate; a top certificate that is not X509Data is not checked.
    if (previous instanceof X509Data possibleRoot)
    {

      // determine if certificate is self-signed.
      X509CertificateBaseFacade<?> cert = possibleRoot.getCert();
      X500Principal issuer = cert.getIssuerX500Principal();
      X500Principal subject = cert.getSubjectX500Principal();

      if (subject.equals(issuer))
      {
        possibleRoot.setSigningCertificate(possibleRoot.getCert());
        possibleRoot.setSelfSigned(true);
      }
    }

    RESULT first = null;
    int currentDepth = 0;

    // A context without a step gives depth 0. From depth 2 up, the parallel branch is not taken
    // even when an executor is set.
    CertChainValidationStep certChainValidationDepth = context.getCertChainValidationDepth();
    if (certChainValidationDepth != null)
    {
      currentDepth = certChainValidationDepth.getCurrentDepth();
    }

    String principals = "[]";
    // The principal string is built only at trace level, so the streams in getX500Principals are
    // skipped otherwise.
    if (log.isTraceEnabled())
    {
      principals = getX500Principals(firstCall, caCalls);
    }

    // The combined path validation method may need a fallback based on the result of each step,
    // so its certificates are validated sequentially.
    if (PathValidationMethod.COMBINED.equals(context.getPathValidationMethod()))
    {
      log.trace("Entering sequential combined {} with {}", currentDepth, principals);
      first = executeSequentialCombined(context,
                                        validityModel,
                                        firstCall,
                                        caCalls);
      log.trace("Exiting sequential combined {} for {}", currentDepth, principals);
    }
    else if (executorService != null && currentDepth < 2)
    {
      log.trace("Entering parallel {} with {}", currentDepth, principals);
      first = executeParallel(firstCall,
                              caCalls);
      log.trace("Exiting parallel {} for {}", currentDepth, principals);
    }
    else
    {
      log.trace("Entering sequential {} with {}", currentDepth, principals);
      first = executeSequential(firstCall,
                                caCalls);
      log.trace("Exiting sequential {} for {}", currentDepth, principals);
    }

    return first;
  }

  /**
   * Lists the end entity subject followed by each CA call's subject in call order, for example
   * "[CN=EE | CN=Sub | CN=Root]".
   */
  private String getX500Principals(TraceContextTypedCallableDecorator<RESULT, CheckCertCall<CERT, RESULT>> firstCall,
                                   List<TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>>> caCalls)
  {
    X500Principal firstPrincipal = firstCall.getDelegate().getCertificate().getCert().getSubjectX500Principal();
    List<X500Principal> caPrincipals = caCalls.stream()
                                              .map(TraceContextDecorator::getDelegate)
                                              .map(CheckCertCall::getCertificate)
                                              .map(BaseCertificateSignature::getCert)
                                              .map(CertificateBase::getSubjectX500Principal)
                                              .collect(Collectors.toList());
    List<X500Principal> principals = new ArrayList<>();
    principals.add(firstPrincipal);
    principals.addAll(caPrincipals);
    return principals.stream()
                     .map(X500Principal::toString)
                     .collect(Collectors.joining(" | ", "[", "]"));
  }

  /**
   * All CA calls are submitted before the end entity's call runs in this thread, so the two
   * overlap. Results are then collected in chain order, and each one is linked as the signing
   * certificate result of the certificate below it.
   */
  private RESULT executeParallel(TraceContextTypedCallableDecorator<RESULT, CheckCertCall<CERT, RESULT>> firstCall,
                                 List<TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>>> caCalls)
          throws Exception
  {
    List<CallablePair> callablePairs = new ArrayList<>();
    for (TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>> caCall : caCalls)
    {
      try
      {
        // If the executor rejects the task, the call runs at once in this thread and its result is
        // wrapped in a FutureFacade so the collection loop treats it as done.
        callablePairs.add(new CallablePair(caCall, caCall.submit()));
      }
      catch (RejectedExecutionException e)
      {
        log.warn(
                "Failed to queue '{}' for concurrent processing! Processing it in the current thread. Consider increasing the maximum thread limit of CVS configuration!",
                CallablePair.certificateSubjectOf(caCall));
        PublicKeyCertificateValidationResult res = caCall.call();
        callablePairs.add(new CallablePair(caCall, new FutureFacade<>(res)));
      }
    }

    // Execute first call in the current thread to overlap other threads.
    RESULT first = firstCall.call();
    CertificateValidationResult current = first;
    for (CallablePair callablePair : callablePairs)
    {
      PublicKeyCertificateValidationResult x509ValidationResult = null;
      // Three cases: results that already ran inline are read straight away; started tasks are
      // awaited for up to TIMEOUT_SECS; tasks not yet started are run here.
      if (callablePair.getFuture() instanceof FutureFacade)
      {
        // get the resulting future, which is waiting with no timeout
        x509ValidationResult = callablePair.getFuture().get();
      }
      else if (callablePair.getCallable().isStarted())
      {
        // After 30 seconds without a result, the certificate gets a new result whose only entry is
        // an INDETERMINATE revocation status check; its remaining checks are left unset.
        try
        {
          // In case there is no result after TIMEOUT_SECS, create an own INDETERMINATE result.
          x509ValidationResult = callablePair.getFuture().get(TIMEOUT_SECS, TimeUnit.SECONDS);
        }
        catch (TimeoutException ex)
        {
          log.error("Timeout for concurrent processing of '{}'! No results received within {}s.",
                    callablePair.getCertificateSubject(), TIMEOUT_SECS);
          x509ValidationResult = new PublicKeyCertificateValidationResult();
          x509ValidationResult
                  .setRevocationStatusCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE, null,
                                                              "revocation_values_responder_timeout"));
        }
      }
      else
      {
        // execute the canceled callable in the current thread
        String certSubject = callablePair.getCertificateSubject();
        log.debug(
                "Concurrent processing of '{}' has not yet been started! Processing it in the current thread instead. Consider increasing the maximum thread limit of CVS configuration!",
                certSubject);
        log.debug("Cancelling concurrent processing of '{}', that has not yet started!", certSubject);
        // The queued future is cancelled before the same callable runs in this thread, so the loop
        // does not wait on a busy pool for work it can do itself.
        callablePair.getFuture().cancel(true);
        x509ValidationResult = callablePair.getCallable().call();
      }
      // Links the results upward: the end entity's result holds the issuer's result, which holds
      // the next CA's, following the order of caCalls.
      current.setSigningCertificateValidationResult(x509ValidationResult);
      current = x509ValidationResult;
    }
    // Runs after every result is collected, restoring the trace span that was active before the
    // end entity's call.
    firstCall.restorePreviousSpan();
    return first;
  }

  private RESULT executeSequential(TraceContextTypedCallableDecorator<RESULT, CheckCertCall<CERT, RESULT>> firstCall,
                                   List<TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>>> caCalls)
          throws Exception
  {
    // The end entity and then each CA call run in this thread in chain order. The CA calls are
    // marked to keep the previous span, and the first call's span is restored at the end.
    RESULT first = firstCall.call();
    CertificateValidationResult current = first;
    caCalls.forEach(c -> c.setKeepPrevSpan(true));
    for (TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>> ccc : caCalls)
    {
      PublicKeyCertificateValidationResult x509ValidationResult = ccc.call();
      current.setSigningCertificateValidationResult(x509ValidationResult);
      current = x509ValidationResult;
    }
    firstCall.restorePreviousSpan();
    return first;
  }

  private RESULT executeSequentialCombined(CertificateValidationContext context,
                                           ValidityModelDeterminationResult validityModel,
                                           TraceContextTypedCallableDecorator<RESULT, CheckCertCall<CERT, RESULT>> firstCall,
                                           List<TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>>> caCalls)
          throws Exception
  {
    // Runs like executeSequential, but a CA result that calls for a fallback is replaced by a new
    // check of the same certificate. That check uses the signing time of the certificate below it
    // as best signing time.
    RESULT first = firstCall.call();
    CertificateValidationResult current = first;
    TypedDate newBestSigningTime = null;
    caCalls.forEach(c -> c.setKeepPrevSpan(true));
    for (TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>> ccc : caCalls)
    {

      // Once a fallback has happened, every later CA call also gets the fallback's best signing
      // time before it runs.
      if (newBestSigningTime != null)
      {
        ccc.getDelegate().getContext().setBestSigningTime(newBestSigningTime);
      }

      PublicKeyCertificateValidationResult x509ValidationResult = ccc.call();

      // On fallback, the new call uses the failing call's current depth as its step number, and
      // the failing certificate's precursor as previous.
      if (doChainFallBack(x509ValidationResult))
      {
        // invalid chain, create new one, which starts with CA and try again
        TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>> fallBackCallDeco = createCall(ccc.getDelegate().getContext()
                                                                                                                                                                                   .getCertChainValidationDepth()
                                                                                                                                                                                   .getCurrentDepth(),
                                                                                                                                                                           ccc.getDelegate()
                                                                                                                                                                              .getCertificate(),
                                                                                                                                                                           ccc.getDelegate()
                                                                                                                                                                              .getCertificate()
                                                                                                                                                                              .getPrecursorInCertChain(),
                                                                                                                                                                           validityModel,
                                                                                                                                                                           context);
        CheckCertCall<X509Data, PublicKeyCertificateValidationResult> fallBackCall = fallBackCallDeco.getDelegate();
        // The precursor's signing time becomes the best signing time for the fallback call and
        // stays in use for the CA calls that follow.
        newBestSigningTime = ccc.getDelegate().getCertificate().getPrecursorInCertChain().getSigningTime();
        fallBackCall.getContext().setBestSigningTime(newBestSigningTime);
        fallBackCallDeco.setKeepPrevSpan(true);
        // The fallback result replaces the first result for this certificate, so only the fallback
        // result is linked into the chain.
        x509ValidationResult = fallBackCallDeco.call();
      }
      current.setSigningCertificateValidationResult(x509ValidationResult);
      current = x509ValidationResult;
    }
    firstCall.restorePreviousSpan();
    return first;
  }

  /**
   * True when the validity check is INDETERMINATE with an out-of-bounds minor result, or the
   * revocation check is neither TOTAL_PASSED nor NOT_VALIDATED. It is never true for a
   * CA_COMPROMISE or KEY_COMPROMISE reason. For example, INDETERMINATE with OUT_OF_BOUNDS_NO_POE
   * and a passed revocation gives true; a failed revocation with KEY_COMPROMISE gives false.
   */
  private boolean doChainFallBack(PublicKeyCertificateValidationResult x509ValidationResult)
  {
    ValidationResult validityCheck = x509ValidationResult.getValidityCheck();
    boolean expired = false;
    if (validityCheck != null
        && MajorTotalResult.INDETERMINATE.equals(validityCheck.getMajor())
        && (MinorResult.OUT_OF_BOUNDS_NO_POE.equals(validityCheck.getMinor())
            || MinorResult.OUT_OF_BOUNDS_NOT_REVOKED.equals(validityCheck.getMinor())))
    {
      expired = true;
    }
    ValidationResult revocationStatusCheck = x509ValidationResult.getRevocationStatusCheck();
    CRLReason crlReason = x509ValidationResult.getRevocationReason();
    boolean revocationNotTotalPassed = false;
    boolean reasonIsKeyCompromise = false;
    // The revocation reason is read only when a revocation status check exists, so without one a
    // compromise reason cannot block the fallback.
    if (revocationStatusCheck != null)
    {
      MajorTotalResult major = revocationStatusCheck.getMajor();
      revocationNotTotalPassed = !MajorTotalResult.TOTAL_PASSED.equals(major) && !MajorTotalResult.NOT_VALIDATED.equals(major);

      if (CRLReason.CA_COMPROMISE.equals(crlReason) || CRLReason.KEY_COMPROMISE.equals(crlReason))
      {
        reasonIsKeyCompromise = true;
      }
    }

    return (expired || revocationNotTotalPassed) && !reasonIsKeyCompromise;
  }

  /**
   * Searches from the end entity's issuer toward the root and picks the first CA that has service
   * information; with none, the context's anchor is left unchanged.
   */
  private void extendContextForRevocationTrustCheck(CertificateValidationContext context, CertChain<?> certChain)
  {
    Iterator<X509Data> iterator = certChain.getCACertificates().descendingIterator();
    while (iterator.hasNext())
    {
      X509Data x509Data = iterator.next();
      if (x509Data.getServiceInformation() != null)
      {
        context.setRevocationTrustCheckAnchor(x509Data);
        break;
      }
    }
  }

  /**
   * Every CA call works on its own context built from the shared one, with its own path method,
   * step and best signing time. Changes made for one certificate therefore do not reach its
   * siblings through these setters.
   */
  private TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>> createCall(int i,
                                                                                                                                                          X509Data x509,
                                                                                                                                                          BaseCertificateSignature<?> previous,
                                                                                                                                                          ValidityModelDeterminationResult validityModel,
                                                                                                                                                          CertificateValidationContext context)
  {
    CertificateValidationContext clone = new CertificateValidationContext(context);
    clone.setPathValidationMethod(validityModel.getValidationMethod());
    CertChainValidationStep certChainValidationDepth = clone.getCertChainValidationDepth();
    // The precursor is set only when the certificate below is X509Data; otherwise it is left as it
    // was.
    if (previous instanceof X509Data)
    {
      x509.setPrecursorInCertChain((X509Data)previous);
    }

    // A top-level validation starts a new step from i, and a nested one extends the existing step.
    // At top level the calls get steps 1, 2, 3 and so on.
    if (certChainValidationDepth == null)
    {
      certChainValidationDepth = new CertChainValidationStep(i);
    }
    else
    {
      certChainValidationDepth = certChainValidationDepth.add(i);
    }
    clone.setCertChainValidationDepth(certChainValidationDepth);

    // Under the FORK method, each CA certificate is checked at the signing time of the certificate
    // it issued.
    if (PathValidationMethod.FORK.equals(validityModel.getValidationMethod()))
    {
      clone.setBestSigningTime(previous.getSigningTime());
    }
    CheckCertCall<X509Data, PublicKeyCertificateValidationResult> checkCertCall = new CheckCertCall<>(x509, clone,
                                                                                                      publicKeyCertCriteria,
                                                                                                      plugin);
    // The decorator is given the executor, which may be null; in that case only call, not submit,
    // is used on it.
    return new TraceContextTypedCallableDecorator<>(executorService, checkCertCall);
  }

  private TraceContextTypedCallableDecorator<RESULT, CheckCertCall<CERT, RESULT>> createCallForFirst(int i,
                                                                                                     boolean last,
                                                                                                     CERT x509,
                                                                                                     ValidityModelDeterminationResult validityModel,
                                                                                                     CertificateValidationContext context,
                                                                                                     List<TypedDate> potentialPOEs)
  {
    // The end entity is the first certificate in the chain, so any precursor left over from an
    // earlier chain is cleared.
    if (x509 instanceof X509Data)
    {
      ((X509Data)x509).setPrecursorInCertChain(null);
    }
    x509.setValidityModel(validityModel);
    CertificateValidationContext clone = new CertificateValidationContext(context);
    clone.setPathValidationMethod(validityModel.getValidationMethod());
    CertChainValidationStep certChainValidationDepth = clone.getCertChainValidationDepth();
    if (certChainValidationDepth == null)
    {
      certChainValidationDepth = new CertChainValidationStep(i);
    }
    else
    {
      certChainValidationDepth = certChainValidationDepth.add(i);
    }
    clone.setCertChainValidationDepth(certChainValidationDepth);

    // When the validity model enforces the claimed signing time and the best signing time is of
    // another type, each CLAIMED_SIGNING_TIME or SIGNATURE_TIME_MARK entry overwrites it in turn.
    // The last such entry therefore wins: for [claimed t1, time mark t2], t2 is used. This path
    // expects the context to hold a best signing time.
    if (validityModel.isEnforceUsageOfClaimedSigningTime())
    {
      TypedDate bestSigningTime = clone.getBestSigningTime();
      if (bestSigningTime.getType() != DateType.CLAIMED_SIGNING_TIME)
      {
        for (TypedDate possiblePOE : potentialPOEs)
        {
          switch (possiblePOE.getType())
          {
            case CLAIMED_SIGNING_TIME:
            case SIGNATURE_TIME_MARK:
              clone.setBestSigningTime(possiblePOE);
            default:
              break;
          }
        }
      }
    }

    // The end entity is checked with the custom criteria and the custom plugin, while CA
    // certificates use the public key criteria and the X509 plugin.
    CheckCertCall<CERT, RESULT> checkCertCall = new CheckCertCall<>(x509, clone, customCriteria, customPlugin);
    TraceContextTypedCallableDecorator<RESULT, CheckCertCall<CERT, RESULT>> checkCertCallDeco = new TraceContextTypedCallableDecorator<>(executorService, checkCertCall, true);

    return checkCertCallDeco;
  }

  public List<ValidationCriterion<? super CERT, ? super RESULT, ? super CertificateValidationContext>> getCustomCriteria()
  {
    // Read when each end entity call is created, so setting a new list affects later validations.
    return customCriteria;
  }

  public void setCustomCriteria(List<ValidationCriterion<? super CERT, ? super RESULT, ? super CertificateValidationContext>> customCriteria)
  {
    this.customCriteria = customCriteria;
  }

  public List<ValidationCriterion<? super X509Data, ? super PublicKeyCertificateValidationResult, ? super CertificateValidationContext>> getPublicKeyCertCriteria()
  {
    // Read when each CA call is created, so a new list applies to chains validated after the
    // change.
    return publicKeyCertCriteria;
  }

  public void setPublicKeyCertCriteria(List<ValidationCriterion<? super X509Data, ? super PublicKeyCertificateValidationResult, ? super CertificateValidationContext>> publicKeyCertCriteria)
  {
    this.publicKeyCertCriteria = publicKeyCertCriteria;
  }

  /**
   * Replaces the plugin, executor, custom plugin and both criteria lists together, and takes the
   * executor from the configuration, so concurrency follows the configuration.
   */
  @Override
  public void init(Configuration configuration,
                   AbstractDocumentPlugin<?, CERT, ?, RESULT, CertificateValidationContext> customPlugin,
                   List<ValidationCriterion<? super CERT, ? super RESULT, ? super CertificateValidationContext>> customCriteria,
                   List<ValidationCriterion<? super X509Data, ? super PublicKeyCertificateValidationResult, ? super CertificateValidationContext>> publicKeyCertCriteria)
  {
    plugin = new X509Plugin();
    plugin.configure(configuration);
    executorService = configuration.getExecutorService();
    this.customPlugin = customPlugin;
    this.customCriteria = customCriteria;
    this.publicKeyCertCriteria = publicKeyCertCriteria;
  }

  @Override
  public QualityProcessor<QualityResult> getQualityProcessor()
  {
    // A new processor is built on each call; unlike the one in inferCertQuality, it has no concern
    // processor.
    return DefaultQualityProcessor.builder()
                                  .certificateQualityProcessor(DefaultCertificateQualityProcessor.newInstance())
                                  .signatureQualityProcessor(DefaultSignatureQualityProcessor.newInstance())
                                  .build();
  }

  /**
   * Lombok generates getters, equals, hashCode and toString for both final fields, plus a static
   * factory named of.
   */
  @Data(staticConstructor = "of")
  public static class Pair<C, F>
  {
    private final C callable;

    private final F future;
  }

  /**
   * Keeps each CA call next to its future, so that executeParallel can check whether the call
   * started and can run or cancel it.
   */
  public static class CallablePair
          extends ParallelCertChainValidator.Pair<TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>>, Future<PublicKeyCertificateValidationResult>>
  {

    public CallablePair(TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>> caCall,
                        Future<PublicKeyCertificateValidationResult> resFuture)
    {
      super(caCall, resFuture);
    }

    public String getCertificateSubject()
    {
      return certificateSubjectOf(getCallable());
    }

    /**
     * Any exception while reading the subject falls back to an empty subject, so that building a
     * log message never interrupts validation.
     */
    public static String certificateSubjectOf(TraceContextTypedCallableDecorator<PublicKeyCertificateValidationResult, CheckCertCall<X509Data, PublicKeyCertificateValidationResult>> caCall)
    {
      try
      {
        return caCall.getDelegate().getCertificate().getCert().getSubjectX500Principal().toString();
      }
      catch (Exception ex)
      {
        return "";
      }
    }
  }
}
