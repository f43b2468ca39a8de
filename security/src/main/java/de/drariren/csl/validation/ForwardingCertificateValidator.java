package de.drariren.csl.validation;

import de.drariren.csl.cvs.client.CertificateValidationRequestBuilder;
import de.drariren.csl.cvs.client.CvsClientRequestError;
import de.drariren.csl.cvs.client.DynamicCVSClient;
import de.drariren.csl.cvs.client.model.AttributeCertEntry;
import de.drariren.csl.cvs.client.model.AttributeCertificateValidationRequest;
import de.drariren.csl.cvs.client.model.AttributeCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertEntry;
import de.drariren.csl.cvs.client.model.CertificateValidationRequest;
import de.drariren.csl.cvs.client.model.CertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertificateValidationResponseBase;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationRequest;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.PolicyEntry;
import de.drariren.csl.cvs.client.model.ResponseEntry;
import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.jcebase.X509CertificateFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.ValidationData;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.EvaluatedPolicyEntry;
import de.drariren.csl.validate.svp.ForwardedCVSInfo;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;
import de.drariren.csl.validation.policy.SimplePolicyReferenceManager;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.test.ValidationDocket;
import de.drariren.csl.validation.tsp.TimestampedObject;
import de.drariren.csl.validation.x509.CertChainResult;
import de.drariren.csl.validation.x509.CertificateValidator;
import de.drariren.csl.validation.x509.X509Data;

import java.io.IOException;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation that uses a CVS-Client to offload the PKI checks/calculations to a
 * Certificate-Validation-Service
 *
 */
public class ForwardingCertificateValidator implements CertificateValidator
{

  private static final Logger LOGGER = LoggerFactory.getLogger(ForwardingCertificateValidator.class);

  /**
   * Constant to log the message that no result was there
   */
  private static final String RESPONSE_WITHOUT_RESULT = "Received cvs response contains no validation result, result will be INDETERMINATE with TRY_LATER.";

  /**
   * Constant to log the message that no response was there
   */
  private static final String NO_RESPONSE = "Received no cvs response, result will be INDETERMINATE with TRY_LATER.";

  /**
   * constant to log if no error information is available
   */
  private static final String NO_ERROR_INFO = " No detailed error information available.";

  /**
   * Pattern to use for constructing the second part of the log string if an error info is available
   */
  private static final String ERROR_INFO = " CVS client threw: \"{}\"";

  /**
   * the client to communicate with the CVS
   */
  private DynamicCVSClient cvs;


  /**
   * Constructor
   *
   * @param cvs the client encapsulating the communication with the CVS
   */
  public ForwardingCertificateValidator(DynamicCVSClient cvs)
  {
    this.cvs = cvs;
  }


  /**
   * Build the compound request object to send to the CVS
   *
   * @param validationDockets the dockets whose certificates are to be validated
   * @param certificateMapping a reference map that maps temporary IDs to validation dockets for postprocessing of
   *          fetched results
   * @param attributeCertificateMapping a reference map that maps temporary IDs to validation dockets for (potential)
   *          postprocessing of fetched attribute certificate results
   * @param policyFromRequest policies to apply for all relevant items, or null to use default logic
   * @param validationData additional validation data
   * @return the compound request object, or null if no validation is necessary
   */
  private <S extends Signature, R extends SignatureValidationResult> CompoundCertificateValidationRequest buildRequest(List<ValidationDocket<S, R>> validationDockets,
                                                                                                                      Map<Integer, ValidationDocket<S, R>> certificateMapping,
                                                                                                                      Map<Integer, ValidationDocket<S, R>> attributeCertificateMapping,
                                                                                                                      ValidationPolicyType policyFromRequest,
                                                                                                                      ValidationData validationData)
  {
    // Builds one compound request for all dockets, so the CVS is contacted once. Returns null if
    // no certificate or attribute certificate entry was added, including when every encoding
    // failed.
    CompoundCertificateValidationRequest request = new CompoundCertificateValidationRequest();
    SimplePolicyReferenceManager policyManager = new SimplePolicyReferenceManager();
    // A negative value means no policy was added. Entries then carry no policy reference and the
    // CVS applies its own default logic.
    int policyRef = -1;
    if (policyFromRequest != null)
    {
      policyRef = policyManager.addPolicy(policyFromRequest);
    }

    int certCtr = 0;
    int attribCertCtr = 0;

    // some shortcuts
    List<CertEntry> certEntries = request.getCertEntries();
    List<AttributeCertEntry> attributeCertEntries = request.getAttributeCertificates();

    Map<X509Certificate, Integer> certIDMap = new HashMap<>();

    // precollect all attached entries from signature-, document- and plugin-level
    Set<SignatureValidationDataAttachment<X509Certificate>> attachedCertificates = null;
    Set<SignatureValidationDataAttachment<CRL>> attachedCRLs = null;
    Set<SignatureValidationDataAttachment<OCSPResp>> attachedOCSPs = null;

    for (ValidationDocket<S, R> docket : validationDockets)
    {

      final Signature signature = docket.getSignature();
      // we may optimize this out
      List<TimestampValidationResult> contentTimestampValidationResults = docket.getContentTimestampValidationResults();

      //if we find a certificate, we add it to the request
      X509CertificateImpl cert = docket.getSigningCertificate();
      if (cert != null)
      {
        CertEntry entry = new CertEntry();

        // handle qc statement if available
        if (signature instanceof TimestampedObject)
        {
          final TimestampedObject timestampedObject = (TimestampedObject)signature;
          entry.setEuQc(timestampedObject.hasEUQCStatement());
        }

        // Ids are counted up before use, so they start at 1 and match the keys placed in
        // certificateMapping. For example, three dockets with signing certificates get ids 1, 2
        // and 3.
        certCtr++;
        entry.setId(certCtr);

        // add possible pieces of evidence to the request. The availability of entries
        // is checked by the CVS
        entry.getPossiblePOE().addAll(docket.getPossiblePOEs());

        // all time-stamps for possible algorithm validation times
        final List<TypedDate> possibleAlgValidationTimes = docket.getPossibleAlgValidationTimes();
        if (possibleAlgValidationTimes != null)
        {
          entry.getPossibleAlgValidationTimes().addAll(possibleAlgValidationTimes);
        }

        // we may optimize these away as well
        if (contentTimestampValidationResults != null)
        {
          entry.getContentTimestampValidationResults().addAll(contentTimestampValidationResults);
        }

        entry.setSignatureType(signature.getType());
        if (policyRef >= 0)
        {
          entry.setPolicyReference(policyRef);
        }
        // The mapping and certIDMap are filled before encoding. If encoding fails below, the id
        // stays mapped but no entry is sent, so the CVS returns no result for it and the docket
        // keeps no prefetched result.
        certificateMapping.put(certCtr, docket);
        certIDMap.put(cert, certCtr);
        try
        {
          entry.setCertificate(cert.getEncoded());
          certEntries.add(entry);
        }
        catch (CertificateEncodingException ex)
        {
          LOGGER.warn("Failed to encode certificates.", ex);
        }

      }

      Set<AttributeCertificate> attributeCertificates = docket.getAttributeCertificates();
      if (attributeCertificates != null)
      {
        for (AttributeCertificate attribCert : attributeCertificates)
        {
          final AttributeCertEntry acEntry = new AttributeCertEntry();
          // Attribute certificates have their own counter, starting at 1, independent of the
          // certificate ids. Both kinds of id are looked up in separate maps.
          attribCertCtr++;
          acEntry.setId(attribCertCtr);
          // When the docket has a signing certificate, certCtr is the id just given to that
          // certificate's entry. This links the attribute certificate to its base certificate
          // inside the request.
          acEntry.setBaseCertID(certCtr);
          acEntry.getPossiblePOE().addAll(docket.getPossiblePOEs());
          // we _may_ optimize these away as well
          if (contentTimestampValidationResults != null)
          {
            acEntry.getContentTimestampValidationResults().addAll(contentTimestampValidationResults);
          }
          if (policyRef >= 0)
          {
            acEntry.setPolicyReference(policyRef);
          }
          attributeCertificateMapping.put(attribCertCtr, docket);
          try
          {
            acEntry.setCertificate(attribCert.getEncoded());
            attributeCertEntries.add(acEntry);
          }
          catch (IOException ex)
          {
            LOGGER.warn("Failed to encode attribute certificates.", ex);
          }
        }
      }

      if (signature != null)
      {
        // merge the known values of the signature with the ones of the request
        // FIXME at the moment, we do not check their types
        attachedCertificates = addIfExists(attachedCertificates, signature.getAttachedCertificates());
        attachedCRLs = addIfExists(attachedCRLs, signature.getAttachedCRLs());
        attachedOCSPs = addIfExists(attachedOCSPs, signature.getAttachedOCSPValues());
      }
    }
    // merge the known values of the document-validation-data with the ones of the request
    // FIXME at the moment, we do not check their types
    if (validationData != null)
    {
      attachedCertificates = addIfExists(attachedCertificates, validationData.getCertificates());
      attachedCRLs = addIfExists(attachedCRLs, validationData.getCRLs());
      attachedOCSPs = addIfExists(attachedOCSPs, validationData.getOCSPValues());
    }

    // This check runs only after attached data has been merged. An empty result still returns
    // null, so the caller sends nothing.
    if (attributeCertEntries.isEmpty() && certEntries.isEmpty())
    {
      // skip everything if there is no certificate in the document
      return null;
    }

    List<PolicyEntry> policyEntries = policyManager.getPolicyEntries();
    if (policyEntries != null && !policyEntries.isEmpty())
    {
      request.getPolicies().addAll(policyEntries);
    }

    // now collect additional validation data (further expansion possible, thus a utility-method)
    CertificateValidationRequestBuilder.extendRequestWithAttachedValidationData(request,
                                                                                attachedCertificates,
                                                                                attachedCRLs,
                                                                                attachedOCSPs);
    return request;
  }

  /**
   * Add a set of values to an existing, possibly empty set
   *
   * @param base the base set, or null, if no element is given
   * @param toBeAdded the collection to be added to the base set
   * @return the base set extended by all elements of the get of elements that has to be added, or the base set if the
   *         collection to be added is null or empty
   */
  private <T> Set<T> addIfExists(Set<T> base, Collection<T> toBeAdded)
  {
    // Null or empty input returns base unchanged, which may itself be null. The set is created
    // only when something is added. Duplicates collapse according to the elements' equals and
    // hashCode.
    if (toBeAdded == null || toBeAdded.isEmpty())
    {
      return base;
    }

    if (base == null)
    {
      base = new HashSet<>();
    }
    base.addAll(toBeAdded);
    return base;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public CertChainResult<PublicKeyCertificateValidationResult> validate(X509Data signature,
                                                                        CertificateValidationContext context,
                                                                        List<TypedDate> possiblePOEs,
                                                                        List<TypedDate> potentialAlgValidationTimes)
  {
    try
    {
      CertificateValidationRequest cvr = new CertificateValidationRequest();
      cvr.setCertificate(signature.getCert().getEncoded());
      cvr.setPolicy(context.getPolicy());
      cvr.setSignatureType(context.getSignedObjectTypeContext());
      // fetch cached content timestamp validation results
      List<TimestampValidationResult> prefetchedContentTimestampValidationResults = context.getPrefetchedContentTimestampValidationResults();
      if (prefetchedContentTimestampValidationResults != null)
      {
        cvr.getContentTimestampValidationResults().addAll(prefetchedContentTimestampValidationResults);
      }
      if (possiblePOEs != null)
      {
        cvr.getPossiblePOE().addAll(possiblePOEs);
      }
      if (potentialAlgValidationTimes != null)
      {
        cvr.getPossibleAlgValidationTimes().addAll(potentialAlgValidationTimes);
      }

      // now collect additional validation data (further expansion possible, thus a utility-method)
      CertificateValidationRequestBuilder.extendRequestWithAttachedValidationData(cvr,
                                                                                  signature.getAttachedCertificates(),
                                                                                  signature.getAttachedCRLs(),
                                                                                  signature.getAttachedOCSPValues());

      // buildResponse reads the client's error state, so it must be called only after this request
      // has completed.
      CertificateValidationResponse response = cvs.validate(cvr);

      return buildResponse(response,
                           CertificateValidationResponse::getCertificateValidationResult,
                           CertificateValidationResponse::getPolicy,
                           () -> {
                             final PublicKeyCertificateValidationResult emptyResult = new PublicKeyCertificateValidationResult();
                             emptyResult.setCert(signature.getCert());
                             return emptyResult;
                           });

    }
    catch (CertificateEncodingException e)
    {
      LOGGER.error("Can't validate certificate.", e);
      return null;
    }
  }

  /**
   * Generic method to create the complete response from the CVS for really basic types
   *
   * @param response the cvs result
   * @param validationResult accessor function to extract the (single contained) validation result
   * @param policy accessor function to extract the validation policy
   * @param factory a factory method to create a new validation result
   * @return a complete certChainResult
   */
  private <T extends CertificateValidationResult, R extends CertificateValidationResponseBase> CertChainResult<T> buildResponse(R response,
                                                                                                                               Function<R, T> validationResult,
                                                                                                                               Function<R, EvaluatedValidationPolicyType> policy,
                                                                                                                               Supplier<T> factory)
  {
    // There are three outcomes. A result is present: it is returned with its best PoE. A response
    // has no result: the outcome is INDETERMINATE/TRY_LATER but keeps the response's policy. No
    // response at all: also INDETERMINATE/TRY_LATER, with neither PoE nor policy.
    T validationResponse = null;
    ValidationResult result;
    // Read once, before branching, so both error branches report the same client error.
    CvsClientRequestError requestError = cvs.getError();
    if (response != null)
    {
      validationResponse = validationResult.apply(response);

      if (validationResponse == null)
      {
        // build error SVP
        if (requestError != null)
        {
          LOGGER.trace(RESPONSE_WITHOUT_RESULT + ERROR_INFO, requestError.getMessage());
          result = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                     MinorResult.TRY_LATER,
                                     SVPFactory.createMessageCode("cvs_client_error",
                                                                  cvs.getUrl(),
                                                                  requestError.getType().name(),
                                                                  requestError.getMessage()));
        }
        else
        {
          LOGGER.trace(RESPONSE_WITHOUT_RESULT + NO_ERROR_INFO);
          result = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                     MinorResult.TRY_LATER,
                                     SVPFactory.createMessageCode("cvs_not_responding", cvs.getUrl().toString()));
        }

        // The factory supplies a result object bound to the validated certificate, so callers
        // still see which certificate failed.
        validationResponse = factory.get();
        validationResponse.setValidityCheck(result);
        return new CertChainResult<>(validationResponse, null, policy.apply(response));
      }
      else
      {
        validationResponse.setCvsResponseSignatureValidationResult(response.getCvsSignatureValidationResult());
        validationResponse.setCvsForwardedResponseSignatureValidationResult(response.getForwardedCVSSignatureValidationResult());
        // Only single-certificate responses carry forwarding information. Attribute certificate
        // responses skip this step.
        if (response instanceof CertificateValidationResponse)
        {
          validationResponse.setForwardedCVSInfo(cloneForwardingInformation((CertificateValidationResponse)response));
        }

        // The best signature time from the CVS becomes the PoE handed back to the caller.
        TypedDate bestPOE = SVPFactory.createTypedDate(validationResponse.getBestSignatureTime(),
                                                       validationResponse.getBestSignatureTimeType());

        return new CertChainResult<>(validationResponse, bestPOE, policy.apply(response));
      }

    }

    // we got something wrong
    if (requestError != null)
    {
      LOGGER.trace(NO_RESPONSE + ERROR_INFO, requestError.getMessage());
      result = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                 MinorResult.TRY_LATER,
                                 SVPFactory.createMessageCode("cvs_client_error",
                                                              cvs.getUrl().toString(),
                                                              requestError.getType().name(),
                                                              requestError.getMessage()));
    }
    else
    {
      LOGGER.trace(NO_RESPONSE + NO_ERROR_INFO);
      result = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                 MinorResult.TRY_LATER,
                                 SVPFactory.createMessageCode("cvs_not_responding", cvs.getUrl().toString()));
    }

    // Validation, by CVS, failed to be executed
    validationResponse = factory.get();
    validationResponse.setValidityCheck(result);
    return new CertChainResult<>(validationResponse, null, null);
  }

  /**
   * Returns a clone of the forwarding information contained in the given response
   *
   * @param response the response to clone the information from
   * @return a clone of the forwarding information contained in the given response
   */
  private static ForwardedCVSInfo cloneForwardingInformation(@NonNull CertificateValidationResponse response)
  {
    if (response.getForwardedCVSInfo() == null)
    {
      return null;
    }
    else
    {
      // Returns a clone so the validation result does not share a mutable object with the
      // response. Lombok's @NonNull makes a null argument throw a NullPointerException.
      return (ForwardedCVSInfo)response.getForwardedCVSInfo().clone();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public CertChainResult<AttributeCertificateValidationResult> validate(AttributeCertificateSignature signature,
                                                                        CertificateValidationContext context,
                                                                        List<TypedDate> possiblePOEs,
                                                                        List<TypedDate> potentialAlgValidationTimes)
  {
    X509AttributeCertificateImpl ac = signature.getCert();
    X509CertificateFacade signingCertificate = signature.getBaseCertificate();
    byte[] certBytes = null;
    byte[] baseCertificateBytes = null;

    AttributeCertificateValidationRequest cvr = new AttributeCertificateValidationRequest();
    cvr.setPolicy(context.getPolicy());

    // fetch cached content timestamp validation results
    List<TimestampValidationResult> prefetchedContentTimestampValidationResults = context.getPrefetchedContentTimestampValidationResults();
    if (prefetchedContentTimestampValidationResults != null)
    {
      cvr.getContentTimestampValidationResults().addAll(prefetchedContentTimestampValidationResults);
    }

    // now collect additional validation data (further expansion possible, thus a utility-method)
    CertificateValidationRequestBuilder.extendRequestWithAttachedValidationData(cvr,
                                                                                signature.getAttachedCertificates(),
                                                                                signature.getAttachedCRLs(),
                                                                                signature.getAttachedOCSPValues());

    try
    {
      // Both encodings share one try block. If either fails, null is returned and no request is
      // sent.
      certBytes = ac.getEncoded();
      baseCertificateBytes = signingCertificate.getEncoded();
    }
    catch (CertificateEncodingException e)
    {
      LOGGER.warn("Can't serialize certificate", e);
      return null;
    }

    cvr.setAttributeCertificate(certBytes);
    cvr.setBaseCertificate(baseCertificateBytes);
    // now collect externally provided possible PoE
    if (possiblePOEs != null)
    {
      cvr.getPossiblePOE().addAll(possiblePOEs);
    }

    // add potential algorithm validation times
    if (potentialAlgValidationTimes != null)
    {
      cvr.getPossibleAlgValidationTimes().addAll(potentialAlgValidationTimes);
    }

    // add the signing time if available. The system has to ensure that the signing time is
    // after the creation time (good practice).
    TypedDate signingTime = signature.getSigningTime();
    // The signing time is added after any externally given PoEs and only when one is known.
    if (signingTime != null)
    {
      cvr.getPossiblePOE().add(signingTime);
    }

    // The client's error state is read inside buildResponse, so that call has to follow this
    // request.
    AttributeCertificateValidationResponse validationResult = cvs.validateAttributeCertificate(cvr);

    return buildResponse(validationResult,
                         AttributeCertificateValidationResponse::getAttributeCertificateValidationResult,
                         AttributeCertificateValidationResponse::getPolicy,
                         () -> {
                           final AttributeCertificateValidationResult emptyResult = new AttributeCertificateValidationResult();
                           emptyResult.setCert(ac);
                           return emptyResult;
                         });
  }

  @Override
  public <S extends Signature, R extends SignatureValidationResult> void prefetchCertificateValidation(List<ValidationDocket<S, R>> validationDockets,
                                                                                                       ValidationPolicyType policyFromRequest,
                                                                                                       ValidationOptions options)
  {
    // buildRequest fills these two maps from id to docket, and processResponse reads them to route
    // results back. They must be the same instances.
    Map<Integer, ValidationDocket<S, R>> certificateMapping = new HashMap<>();
    Map<Integer, ValidationDocket<S, R>> attributeCertificateMapping = new HashMap<>();
    ValidationData validationData = null;
    if (options != null)
    {
      validationData = options.getValidationData();
    }
    CompoundCertificateValidationRequest request = buildRequest(validationDockets,
                                                                certificateMapping,
                                                                attributeCertificateMapping,
                                                                policyFromRequest,
                                                                validationData);
    // Without any certificate there is no request. The dockets are left untouched and the CVS is
    // not contacted.
    if (request == null)
    {
      // no certificate found, no request possible
      return;
    }

    CompoundCertificateValidationResponse relayResult = sendRequest(request, options);
    // With no response, the dockets keep no prefetched results. Only a warning is logged here.
    if (relayResult == null)
    {
      LOGGER.warn("CVS does not return a result for prefetched certificate validation request");
      return;
    }

    processResponse(relayResult, certificateMapping, attributeCertificateMapping);

  }

  /**
   * Send a request to the CVS
   *
   * @param request the request to send
   * @param options (optional) additional options for the query
   * @return the response, or null if does not exist.
   */
  private CompoundCertificateValidationResponse sendRequest(CompoundCertificateValidationRequest request,
                                                            ValidationOptions options)
  {
    // Both values stay null when no options are given, and are passed to the client as null.
    String cvsURL = null;
    Collection<? extends Certificate> trustedIssuer = null;
    if (options != null)
    {
      cvsURL = options.getCVSURL();
      trustedIssuer = options.getCVSTrustedIssuers();
    }
    LOGGER.debug("Issuing request");

    return cvs.validateCompound(request, cvsURL, trustedIssuer);

  }

  /**
   * Process response of a compound request - integrates the returned SVP into the document using the given mappings
   *
   * @param relayResult the response object
   * @param certificateMapping certificate mapping (complemented with validation results)
   * @param attributeCertificateMapping attribute certificate mapping mapping (complemented with possible validation
   *          results)
   */
  private <S extends Signature, R extends SignatureValidationResult> void processResponse(CompoundCertificateValidationResponse relayResult,
                                                                                          Map<Integer, ValidationDocket<S, R>> certificateMapping,
                                                                                          Map<Integer, ValidationDocket<S, R>> attributeCertificateMapping)
  {
    LOGGER.debug("Adding validation results to document context");

    List<ResponseEntry> validationResults = relayResult.getValidationResults();

    List<EvaluatedPolicyEntry> policies = relayResult.getPolicies();
    // Maps policy ids to evaluated policies. Collectors.toMap throws IllegalStateException if two
    // entries share an id. A reference with no matching id yields a null policy.
    Map<Integer, EvaluatedValidationPolicyType> policyMap = policies.stream()
                                                                    .collect(Collectors.toMap(EvaluatedPolicyEntry::getId,
                                                                                              EvaluatedPolicyEntry::getPolicy));

    if (validationResults != null)
    {
      for (ResponseEntry re : validationResults)
      {
        int id = re.getId();
        PublicKeyCertificateValidationResult certificateValidationResult = re.getCertificateValidationResult();
        // The CVS response signature result comes from the whole compound response, and the
        // forwarded one from this entry.
        certificateValidationResult.setCvsResponseSignatureValidationResult(relayResult.getCvsSignatureValidationResult());
        certificateValidationResult.setCvsForwardedResponseSignatureValidationResult(re.getForwardedCVSSignatureValidationResult());
        ValidationDocket<S, R> validationDocket = certificateMapping.get(id);
        CertChainResult<PublicKeyCertificateValidationResult> res = createResult(certificateValidationResult,
                                                                                 policyMap.get(re.getPolicyReference()));
        validationDocket.setSigningCertificateValidationResult(res);
      }
    }

    List<ResponseEntry> attributeCertificateValidationResults = relayResult.getAttributeCertificateValidationResults();
    if (attributeCertificateValidationResults != null)
    {
      for (ResponseEntry re : attributeCertificateValidationResults)
      {
        int id = re.getId();
        AttributeCertificateValidationResult attributeCertificateValidationResult = re.getAttributeCertificateValidationResult();
        attributeCertificateValidationResult.setCvsResponseSignatureValidationResult(relayResult.getCvsSignatureValidationResult());
        attributeCertificateValidationResult.setCvsForwardedResponseSignatureValidationResult(re.getForwardedCVSSignatureValidationResult());
        ValidationDocket<S, R> validationDocket = attributeCertificateMapping.get(id);
        // Ids that were not assigned by buildRequest are ignored.
        if (validationDocket == null)
        {
          // skip results with an unknown id
          continue;
        }
        CertChainResult<AttributeCertificateValidationResult> res = createResult(attributeCertificateValidationResult,
                                                                                 policyMap.get(re.getPolicyReference()));
        // we may have multiple entries, this is why we have to merge them.
        List<CertChainResult<AttributeCertificateValidationResult>> existingResults = validationDocket.getAttributeCertificateValidationResults();
        if (existingResults == null)
        {
          existingResults = new ArrayList<>();
          validationDocket.setAttributeCertificateValidationResults(existingResults);
        }
        existingResults.add(res);
      }
    }

  }

  /**
   * Helper to fill the result values for a certificate validation result
   *
   * @param certificateValidationResult the validation result object
   * @param evaluatedValidationPolicyType the used policy
   * @return a complete certChain result object
   */
  private <T extends CertificateValidationResult> CertChainResult<T> createResult(T certificateValidationResult,
                                                                                  EvaluatedValidationPolicyType evaluatedValidationPolicyType)
  {
    Date bestSignatureTime = certificateValidationResult.getBestSignatureTime();
    DateType bestSignatureTimeType = certificateValidationResult.getBestSignatureTimeType();
    // The result's best signature time and its type together form the PoE returned in the chain
    // result.
    TypedDate bestPOE = SVPFactory.createTypedDate(bestSignatureTime, bestSignatureTimeType);
    return new CertChainResult<>(certificateValidationResult, bestPOE, evaluatedValidationPolicyType);
  }

}
