/*
 * Decides whether a certificate in a chain needs a revocation check. If it does, it fetches an
 * OCSP response or CRL, maps its response and certificate status to a validation result, and
 * validates the revocation value itself through a recursive criterion call. isApplicable runs
 * first and, when it skips the check, records a NOT_VALIDATED or INDETERMINATE result on the
 * certificate result. verify then requests the value and passes it to verifyResponse and
 * processSuccessfulResponse. The SignatureValidationContext is the shared state: its OCSP stack
 * marks certificates whose check is in progress, and its policy, best signing time and content
 * timestamp results steer the outcome.
 */
package de.drariren.csl.validation.x509.criteria;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.LogHelper;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.CertificateQualification;
import de.drariren.csl.uom.validate.FailureInterpretation;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.CRLReason;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.RevocationStatus;
import de.drariren.csl.validate.svp.CertificateQualificationInformation;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.BestPOEDeterminator;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.RecursiveValidationCriterion;
import de.drariren.csl.validation.revocation.AbstractRevocationValuePlugin;
import de.drariren.csl.validation.revocation.RevocationValueData;
import de.drariren.csl.validation.revocation.RevocationValueValidationContext;
import de.drariren.csl.validation.revocation.criteria.RevocationValueTrustCheckCertProcessor;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.chain.CertChainValidationStep;
import de.drariren.csl.validation.x509.chain.ValidationStepChecker;
import de.drariren.tslextension.ValMethodOCSP;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509CRL;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1OctetString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RevocationStatusChecker prüft den Sperrstatus (OCSP oder CRL) eines Zertifikats.
 */
public class RevocationStatusChecker
        extends
        RecursiveValidationCriterion<BaseCertificateSignature<?>, de.drariren.csl.validate.svp.CertificateValidationResult, RevocationValueData, RevocationValueValidationResult, RevocationValueValidationContext>
{

  private static final Logger LOGGER = LoggerFactory.getLogger(RevocationStatusChecker.class);


  /**
   * The checks run in a fixed order: depth and self-signed policy, TL ocsp-nocheck, certificate
   * ocsp-nocheck with OCSP signing usage, then short-term certificate. The first that matches
   * writes its result and returns false. Only when none matches does verify run.
   */
  @Override
  public boolean isApplicable(BaseCertificateSignature<?> signature,
                              CertificateValidationResult result,
                              final SignatureValidationContext context)
  {
    CertChainValidationStep certChainValidationDepth = context.getCertChainValidationDepth();

    ValidationStepChecker checker = context.getRevocationValueValidationDepthChecker();

    final ValidatePolicy policy = context.getPolicy();
    Boolean selfSignedCertificateRevocationCheckRequired = policy.isSelfSignedCertificateRevocationCheckRequired();

    // Applicable only if the revocation depth checker accepts the current chain depth and the
    // certificate is either not self-signed or the policy requires checks for self-signed
    // certificates.
    boolean isApplicable = checker.check(certChainValidationDepth)
                           && (!signature.isSelfSigned() || selfSignedCertificateRevocationCheckRequired);

    if (!isApplicable)
    {
      // A self-signed certificate qualified as ADS is reported as INDETERMINATE because no
      // revocation status is available for it. Every other skipped certificate is NOT_VALIDATED by
      // policy.
      if (isSelfSignedEE(signature))
      {
        result.setRevocationStatusCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                          MinorResult.GENERIC,
                                                          "revocation_status_not_available_self_signed_ee"));
      }
      else
      {
        result.setRevocationStatusCheck(SVPFactory.create(MajorTotalResult.NOT_VALIDATED,
                                                          "not_validated_because_of_policy"));
      }

      return false;
    }

    // The trusted list's OCSP validation method for this certificate's service can declare that no
    // revocation check is needed.
    if (isOcspNoCheckInTlExtension(signature))
    {
      result.setRevocationStatusCheck(SVPFactory.create(MajorTotalResult.NOT_VALIDATED,
                                                        null,
                                                        "revocation_values_ocsp_no_check_tl"));
      return false;
    }


    if (isOCSPSigningCertAndOCSPNoCheckAvailable(signature.getCert()))
    {
      result.setRevocationStatusCheck(SVPFactory.create(MajorTotalResult.NOT_VALIDATED,
                                                        null,
                                                        "revocation_values_ocsp_no_check"));
      return false;
    }

    if (isShortTermCertificate(signature.getCert(), policy))
    {
      result.setRevocationStatusCheck(SVPFactory.create(MajorTotalResult.NOT_VALIDATED,
                                                        null,
                                                        "revocation_values_signer_certificate_no_check"));
      return false;
    }
    return true;
  }

  /**
   * True only when the short-term extension is present and the policy does not require a
   * revocation request for such certificates. A null certificate gives false. Only the presence of
   * the extension counts; its contents are never read.
   */
  private boolean isShortTermCertificate(X509CertificateBaseFacade<?> cert, final ValidatePolicy policy)
  {
    boolean result = false;
    if (cert != null)
    {
      // validity-assured short-term certificate extension
      final byte[] validityAsuredShortTermExt = cert.getExtensionValue("0.4.0.194121.2.1");
      if (validityAsuredShortTermExt != null && !policy.isRevocationRequestRequiredForShortTermCertificate())
      {
        result = true;
      }
    }

    return result;
  }

  /**
   * Without quality information a certificate is never treated as a self-signed end entity, even
   * if it is self-signed.
   */
  private boolean isSelfSignedEE(BaseCertificateSignature<?> signature)
  {
    CertificateQualificationInformation qualityInformation = signature.getQualityInformation();
    return qualityInformation != null && signature.isSelfSigned()
           && CertificateQualification.ADS.equals(qualityInformation.getCertificateQualification());
  }

  /**
   * Null service information or a missing OCSP validation method both mean there is no TL
   * exemption.
   */
  private boolean isOcspNoCheckInTlExtension(BaseCertificateSignature<?> signature)
  {
    ServiceInformation serviceInformation = signature.getServiceInformation();
    if (serviceInformation == null)
    {
      return false;
    }
    ValMethodOCSP valMethodOCSP = serviceInformation.getValMethodOCSP();
    if (valMethodOCSP == null)
    {
      return false;
    }
    return valMethodOCSP.isOcspNoCheck();
  }

  /**
   * Both conditions must hold: the ocsp-nocheck extension is present, and the certificate, being
   * an X509CertificateImpl, lists OCSP signing in its extended key usage. A key usage parsing
   * failure is only logged and counts as no such usage, so the certificate is then checked
   * normally.
   */
  private boolean isOCSPSigningCertAndOCSPNoCheckAvailable(final X509CertificateBaseFacade<?> cert)
  {
    if (cert != null)
    {
      // id-pkix-ocsp-nocheck
      final byte[] ocspNoCheck = cert.getExtensionValue("1.3.6.1.5.5.7.48.1.5");
      if (ocspNoCheck != null && cert instanceof X509CertificateImpl)
      {
        X509CertificateImpl x509 = (X509CertificateImpl)cert;
        List<String> extendedKeyUsage = null;
        try
        {
          extendedKeyUsage = x509.getExtendedKeyUsage();
        }
        catch (CertificateParsingException e)
        {
          LogHelper.logException("Can't get extended key usage from certificate", LOGGER, e);
        }
        if (extendedKeyUsage != null)
        {
          for (String ku : extendedKeyUsage)
          {
            if ("1.3.6.1.5.5.7.3.9".equals(ku))
            {
              // id-kp-OCSPSigning
              return true;
            }
          }
        }
      }
    }

    return false;
  }



  /**
   * Exceptions raised while requesting or verifying the revocation value are caught and turned
   * into an INDETERMINATE/GENERIC status. They do not propagate to the caller.
   */
  @Override
  public void verify(BaseCertificateSignature<?> signature,
                     CertificateValidationResult result,
                     final SignatureValidationContext context)
  {
    X509CertificateBaseFacade<?> userCert = signature.getCert();


    // A certificate already on the OCSP stack is currently being checked further up the recursion.
    // It is passed here so that the nested check of a revocation value's signers does not request
    // the same status again and loop.
    if (context.getOcspStack().contains(userCert))
    {
      LOGGER.debug("Recursive ocsp-call for certificate");
      result.setRevocationStatusCheck(SVPFactory.create(MajorTotalResult.TOTAL_PASSED,
                                                        null,
                                                        "revocation_values_already_validated"));
      return;
    }

    // Trust anchors from the trusted list are passed without any revocation request.
    if (signature.isTrustedAnchor())
    {
      LOGGER.debug("Certificate is trusted anchor, requestion of ocsp-values is not nessecary");
      result.setRevocationStatusCheck(SVPFactory.create(MajorTotalResult.TOTAL_PASSED,
                                                        null,
                                                        "cert_as_trusted_anchor_by_tsl"));
      return;
    }

    if (LOGGER.isDebugEnabled())
    {
      LOGGER.debug("Requesting OCSP-Values for {}", userCert.getSerialNumber());
    }

    try
    {
      ValidatePolicy policy = context.getPolicy();

      // The flag is handed to the requester and also selects which not-found message key is
      // reported.
      boolean onlyOCSP = policy.isOnlyOCSPAllowed();

      // Sperrinformation anfragen
      RevocationValue rv = context.getRevocationValueRequester().getRevocationValue(signature, context, onlyOCSP);

      // A value that carries validation messages is treated like no value at all. Its message
      // codes are copied into the INDETERMINATE result so the cause is kept.
      if (rv == null || rv.hasValidationMessages())
      {
        // Keine Sperrinformation gefunden
        ValidationResult validationResult = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                              MinorResult.GENERIC,
                                                              onlyOCSP ? "revocation_values_not_found_only_ocsp"
                                                                      : "revocation_values_not_found");
        result.setRevocationStatusCheck(validationResult);
        // The result object was already stored on the certificate result above, so adding messages
        // to it here still shows up there.
        if (rv != null && rv.hasValidationMessages())
        {
          validationResult.getMessages().addAll(rv.getValidationMessageCodes());
        }
        LOGGER.warn("No revocation found");
        return;
      }

      // Binds the value to this certificate and records its URL in the context before the response
      // is examined.
      rv.setCertificateToCheck(userCert);

      context.setLastOCSPURL(rv.getUrl());

      // The push must come before verifyResponse, because the recursive check of the revocation
      // value's signer chain reads this stack. The pop afterwards removes the entry again for the
      // next certificate, also when verifyResponse throws.
      context.getOcspStack().push(userCert);
      try
      {
        verifyResponse(rv, signature, result, context);
      }
      finally
      {
        context.getOcspStack().pop();
      }

    }
    catch (Exception e)
    {
      LOGGER.warn("Error getting revocation value.", e);

      // This status has no message key, unlike the other INDETERMINATE results in this class.
      result.setRevocationStatusCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC));
    }

    if (LOGGER.isDebugEnabled())
    {
      LOGGER.debug("Finished Requesting OCSP-Values for {} - #{}",
                   userCert.getSubjectX500Principal(),
                   userCert.getSerialNumber());
    }
  }

  /**
   * Maps the OCSP response status: 0 (successful) leads to the full certificate status evaluation,
   * and every other code gives INDETERMINATE. Responder error and try-later use TRY_LATER; bad
   * request, signature required, unauthorized and unlisted codes use GENERIC.
   */
  private void verifyResponse(RevocationValue rv,
                              BaseCertificateSignature<?> signature,
                              CertificateValidationResult result,
                              SignatureValidationContext context)
  {
    ValidationResult statusResult = null;

    // Antwort verarbeiten
    int responseStatus = rv.getResponseStatus();

    switch (responseStatus)
    {

      // Antwort OK
      case 0:
        statusResult = processSuccessfulResponse(rv, signature, result, context);
        break;

      // Fehlerhafte Anfrage
      case 1:
        statusResult = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                         MinorResult.GENERIC,
                                         "revocation_values_bad_request");
        break;

      // Signatur nötig
      case 5:
        statusResult = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                         MinorResult.GENERIC,
                                         "revocation_values_sig_required");
        break;

      // Unauthorisiert
      case 6:
        statusResult = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                         MinorResult.GENERIC,
                                         "revocation_values_unauthorized");
        break;

      // Interner Fehler des Responders
      case 2:
        statusResult = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                         MinorResult.TRY_LATER,
                                         "revocation_values_responder_error");
        break;

      // Später erneut versuchen
      case 3:
        statusResult = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                         MinorResult.TRY_LATER,
                                         "revocation_values_try_later");
        break;

      default:
        LOGGER.warn("Unsupported OCSP response status: {}", responseStatus);

        // INDETERMINATE/GENERIC	Sonstige unerwartete Fehler
        statusResult = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                         MinorResult.GENERIC,
                                         "revocation_values_unsupported_status");
        break;
    }
    result.setRevocationStatusCheck(statusResult);

  }

  /**
   * First derives the status result from the certificate status. Then it parses and recursively
   * validates the revocation value itself and stores that outcome separately on the certificate
   * result. If parsing fails, the status already derived is dropped and
   * INDETERMINATE/FORMAT_FAILURE is returned instead.
   */
  private ValidationResult processSuccessfulResponse(RevocationValue rv,
                                                     BaseCertificateSignature<?> signature,
                                                     CertificateValidationResult result,
                                                     SignatureValidationContext context)
  {
    ValidationResult statusResult = null;

    ValidatePolicy policy = context.getPolicy();

    // Antwort ist OK
    Date revocationDate = null;

    switch (rv.getStatus())
    {
      case OK:
        Date issuanceDate = rv.getCreationDate();
        // For OCSP this is the archive cutoff; for a CRL it is the ExpiredCertsOnCRL date. Either
        // may be null.
        Date archiveCutoffDate = determineDateToCompare(signature, rv);


        // revocationDate is still null on this path, so the processor receives only the cutoff and
        // issuance dates to judge the good status.
        statusResult = signature.process(new RevocationValueTrustCheckCertProcessor(revocationDate,
                                                                                    archiveCutoffDate,
                                                                                    issuanceDate));

        break;

      case REVOKED:
        CRLReason reason = rv.getReason();
        revocationDate = rv.getRevocationDate();

        /**
         * Wenn das Zertifikat gesperrt ist, kommt es darauf an, ob die Sperrung vor oder nach dem Zeitpunkt liegt.
         * Die beste Signaturzeit dient als Vergleichszeitpunkt.
         */
        TypedDate bestSigningTime = context.getBestSigningTime();
        Date dateToCompare = bestSigningTime.getDate();
        // Example: revoked at 10:00 with best signing time 12:00 counts as revoked before it. A
        // passed content timestamp made at 11:00 then gives TOTAL_FAILED/REVOKED; without such a
        // timestamp the result is INDETERMINATE/REVOKED_NO_POE. A revocation at 13:00, or exactly
        // at 12:00, gives an OK result.
        boolean revokedBeforeBST = revocationDate.before(dateToCompare);
        // INDETERMINATE/REVOKED_NO_POE	Alle Signaturen wurden nach dem Sperrzeitpunkt des Signaturzertifikats ausgeführt, d.h. zum Zeitpunkt der Signatur war das Signaturzertifikat bereits gesperrt.
        if (revokedBeforeBST)
        {
          if (isContentTstGenerationAfterRevocation(context, revocationDate))
          {
            statusResult = SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.REVOKED);
          }
          else
          {
            statusResult = SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.REVOKED_NO_POE);
          }
        }
        else
        {
          statusResult = SVPFactory.createResultOk();
        }

        // Date and reason are recorded for every revoked certificate, including the case judged
        // OK.
        result.setRevocationDate(revocationDate);
        result.setRevocationReason(reason);
        break;

      case UNKNOWN:
        // An UNKNOWN status is rated through the policy, not by a fixed result.
        statusResult = createUnknownCertResult(policy);

        break;
      default:
        break;
    }

    AbstractRevocationValuePlugin plugin = null;
    String name = null;
    // An OCSP value selects the OCSP plugin; any other value is handled by the CRL plugin.
    if (rv.getOcspValue() != null)
    {
      // Plugin für OCSP auswählen
      plugin = (AbstractRevocationValuePlugin)context.getConfiguration()
                                                     .getPlugin(Plugin.PluginID.VALIDATE_OCSP.getID());
      name = "OCSP-Signature";
    }
    else
    {
      // Plugin für CRL auswählen
      plugin = (AbstractRevocationValuePlugin)context.getConfiguration()
                                                     .getPlugin(Plugin.PluginID.VALIDATE_CRL.getID());
      name = "CRL-Signature";
    }

    RevocationValueData wrapper;
    try
    {
      // The value is parsed against the context's certificate store. The revocation value's
      // issuance, this-update and next-update times are copied onto the wrapper for the nested
      // validation.
      wrapper = plugin.parseDocument(rv, context.getCertStore());
      wrapper.setName(name);
      wrapper.setIssuanceTime(rv.getCreationDate());
      wrapper.setNextUpdate(rv.getNextUpdate());
      wrapper.setThisUpdate(rv.getThisUpdate());
    }
    catch (ValidatePluginException e)
    {
      LOGGER.error("Can't parse document.", e);
      statusResult = SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE);
      return statusResult;
    }

    // The nested context receives the revocation date (null unless revoked), the current time as
    // validation date, and the checked certificate with its best POE. Its own best signing time is
    // derived from the wrapper, the outer validation date and the policy.
    RevocationValueValidationContext revocationValueContext = plugin.createContext(wrapper, context);
    revocationValueContext.setRevocationDate(revocationDate);
    revocationValueContext.setValidationDate(new Date());
    revocationValueContext.setCertificateToCheck(signature);
    revocationValueContext.setCertBestPOE(context.getBestSigningTime());
    revocationValueContext.setBestSigningTime(BestPOEDeterminator.getBestPOE(wrapper,
                                                                             null,
                                                                             context.getValidationDate(),
                                                                             policy));

    List<TypedDate> poes = rv.getPoes();
    // Algorithm validity of the revocation value is judged at the best POE among the value's own
    // POEs.
    revocationValueContext.setBestAlgValidationTime(BestPOEDeterminator.getBestPOEForAlgorithmValidity(poes,
                                                                                                       context.getValidationDate(),
                                                                                                       policy));
    revocationValueContext.setCertificatePathReferences(null);

    // The revocation value's own validation runs through the inherited recursive call. Its result
    // is stored next to statusResult on the certificate result, and statusResult is not changed by
    // it.
    RevocationValueValidationResult revocationValueValidationResult = recursiveCall(wrapper, plugin, revocationValueContext);

    revocationValueValidationResult.setInformationSource(rv.getSource());
    result.setRevocationValueValidationResult(revocationValueValidationResult);

    // Runs only after the nested context is fully populated, since the message check reads its
    // certificate and best POE.
    addMessageWhenRevokedAndExpired(statusResult, revocationValueContext, rv);

    return statusResult;

  }

  /**
   * True only when the certificate status is REVOKED but the status result is neither REVOKED nor
   * REVOKED_NO_POE. That is the case where the revocation lies at or after the best signing time
   * and was judged OK.
   */
  private boolean isRevokedStatus(ValidationResult statusResult, RevocationValue rv)
  {
    return statusResult != null && (!MinorResult.REVOKED.equals(statusResult.getMinor())
                                    && !MinorResult.REVOKED_NO_POE.equals(statusResult.getMinor()))
           && RevocationStatus.REVOKED.equals(rv.getStatus());
  }

  /**
   * Adds an explanatory message to that OK result when the revocation value was created after the
   * certificate's notAfter. Example with days: notAfter day 10, value created day 40, revoked day
   * 15. A best POE of day 5 is neither after expiry nor after revocation, so the
   * POE-before-revocation message is added. A best POE of day 20 adds the revoked message.
   */
  private void addMessageWhenRevokedAndExpired(ValidationResult statusResult,
                                               RevocationValueValidationContext context,
                                               RevocationValue revocationValue)
  {
    if (isRevokedStatus(statusResult, revocationValue))
    {
      BaseCertificateSignature<?> certificateToCheck = context.getCertificateToCheck();

      if (certificateToCheck != null)
      {
        Date certNotAfter = certificateToCheck.getCert().getNotAfter();

        Date revocationCreationDate = revocationValue.getCreationDate();
        // If the value was created on or before notAfter, no message is added.
        boolean isCertExpiredAtRevocationCreation = revocationCreationDate.after(certNotAfter);

        if (isCertExpiredAtRevocationCreation)
        {
          TypedDate certBestPOE = context.getCertBestPOE();

          boolean isExpiredAtBestPOE = certBestPOE.getDate().after(certNotAfter);

          Date revocationDate = revocationValue.getRevocationDate();
          boolean isRevokedAtBestPOE = certBestPOE.getDate().after(revocationDate);
          if (!isExpiredAtBestPOE && !isRevokedAtBestPOE)
          {
            statusResult.getMessages().add(SVPFactory.createMessageCode("revocation_value_trust_valid_because_poe_before_revocation"));
          }
          else
          {
            statusResult.getMessages().add(SVPFactory.createMessageCode("revocation_value_trust_valid_because_revoked"));
          }
        }
      }
    }
  }

  /**
   * The policy's revoked-certificate interpretation also decides how an UNKNOWN status is rated.
   * Only INDETERMINATE_RESULT gives INDETERMINATE; every other interpretation gives TOTAL_FAILED.
   */
  private ValidationResult createUnknownCertResult(ValidatePolicy policy)
  {
    FailureInterpretation revokedCertificateInterpretation = policy.getRevokedCertificateInterpretation();

    switch (revokedCertificateInterpretation)
    {
      case INDETERMINATE_RESULT:
        return SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, "revocation_values_status_unknown");
      default:
        return SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.GENERIC, "revocation_values_status_unknown");
    }
  }

  /**
   * Prüft, ob die Bildung des TSTs nach der Revocation des Zertifikats durchgeführt wurde. Dabei wird auch
   * geprüft, ob der TST valide ist.
   */
  private boolean isContentTstGenerationAfterRevocation(SignatureValidationContext context, Date revocationDate)
  {
    // Only the content timestamp with the latest generation time is considered. If that one lacks
    // a time or did not pass overall, the answer is false, even when an older timestamp would
    // qualify.
    List<TimestampValidationResult> prefetchedContentTimestampValidationResults = context.getPrefetchedContentTimestampValidationResults();

    TimestampValidationResult mostRecentContentTimestampValidationResult = getMostRecentContentTimestampValidationResult(prefetchedContentTimestampValidationResults);

    if (mostRecentContentTimestampValidationResult != null)
    {
      Date generationTime = mostRecentContentTimestampValidationResult.getGenerationTime();
      CumulatedValidationResult overallResult = mostRecentContentTimestampValidationResult.getOverallResult(true);

      if (generationTime != null && MajorTotalResult.TOTAL_PASSED.equals(overallResult.getMajor()))
      {
        // A null revocation date, or a timestamp made at or before the revocation, gives false.
        return revocationDate != null && generationTime.after(revocationDate);
      }
    }

    return false;
  }

  /**
   * A null or empty list gives null. nullsFirst ranks a missing generation time lowest, so an
   * entry without a time is chosen only if no entry has one.
   */
  private TimestampValidationResult getMostRecentContentTimestampValidationResult(List<TimestampValidationResult> prefetchedContentTimestampValidationResults)
  {
    TimestampValidationResult mostRecent = null;
    if (prefetchedContentTimestampValidationResults != null)
    {
      mostRecent = prefetchedContentTimestampValidationResults.stream()
                                                              .max(Comparator.comparing(TimestampValidationResult::getGenerationTime,
                                                                                        Comparator.nullsFirst(Comparator.<Date> naturalOrder())))
                                                              .orElse(null);
    }
    return mostRecent;
  }



  /**
   * OCSP values use the archive cutoff; any other value is read as a CRL, and a null CRL gives
   * null.
   */
  private Date determineDateToCompare(BaseCertificateSignature<?> certificateToCheck, RevocationValue rv)
  {
    Date dateToCompare = null;
    if (rv.getOcspValue() != null)
    {
      dateToCompare = getArchiveCutOff(certificateToCheck, rv);
    }
    else
    {
      dateToCompare = parseExpiredCertsOnCRL(rv.getCrlValue());
    }
    return dateToCompare;
  }


  /**
   * Order of precedence: the archive cutoff from the issuer's TL OCSP method, then the cutoff
   * carried in the revocation value, then the TL's expired-certs revocation info. Optional.map
   * yields empty when a getter returns null, so each missing level falls through to the next.
   */
  private Date getArchiveCutOff(BaseCertificateSignature<?> certificateToCheck, RevocationValue revocationValue)
  {
    Date expiredCertsRevocationInfo = Optional.ofNullable(certificateToCheck.getIssuerServiceInformation())
                                              .map(ServiceInformation::getExpiredCertsRevocationInfo)
                                              .orElse(null);
    return Optional.ofNullable(certificateToCheck.getIssuerServiceInformation())
                   .map(ServiceInformation::getValMethodOCSP)
                   .map(ValMethodOCSP::getArchiveCutOff)
                   .orElse(Optional.ofNullable(revocationValue.getArchiveCutoffDate()).orElse(expiredCertsRevocationInfo));
  }

  /**
   * Liest das Datum aus der ExpiredCertsOnCRL-Erweiterung der CRL.
   */
  private Date parseExpiredCertsOnCRL(X509CRL crlValue)
  {
    if (crlValue != null)
    {
      // getExtensionValue returns the DER-encoded OCTET STRING that wraps the extension value. It
      // is therefore unwrapped first and only then parsed as a GeneralizedTime.
      byte[] expiredCertsOnCRLExtension = crlValue.getExtensionValue("2.5.29.60");
      if (expiredCertsOnCRLExtension != null)
      {
        try
        {
          ASN1OctetString instance = ASN1OctetString.getInstance(expiredCertsOnCRLExtension);
          expiredCertsOnCRLExtension = instance.getOctets();
        }
        catch (IllegalArgumentException e)
        {
          // A malformed wrapper makes the date unknown (null) instead of failing the revocation
          // check.
          LOGGER.debug("Can't parse ExpiredCertsOnCRL-Extension: {}", e.getMessage());
          return null;
        }

        try
        {
          ASN1GeneralizedTime expiredCertsOnCRL = ASN1GeneralizedTime.getInstance(expiredCertsOnCRLExtension);
          return expiredCertsOnCRL.getDate();
        }
        catch (Exception e)
        {
          // A content that is not a valid GeneralizedTime is handled the same way and also yields
          // null.
          LOGGER.debug("Can't parse ExpiredCertsOnCRL-Extension: {}", e.getMessage());
          return null;
        }

      }
    }


    return null;
  }



}
