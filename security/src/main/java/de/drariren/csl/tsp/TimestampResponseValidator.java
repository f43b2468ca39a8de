package de.drariren.csl.tsp;

import java.io.IOException;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TSPValidationException;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenInfo;
import org.bouncycastle.util.Store;
import org.bouncycastle.util.StoreException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class that provides tools for TimestampResponse validation.
 *
 */
public final class TimestampResponseValidator
{

  /**
   * Interface for timestamp token signer certificate validation.
   */
  public interface TimestampTokenSignerCertificateValidator
  {
    /**
     * Checks if the specified signerCertificate is accepted for timestamps at the specified evaluationTime.
     * @param signerCertificate - the timestamp token signature verifyer certificate to check for
     * @param evaluationTime - the timestamp token creation time (in the meaning of: usage time point of time)
     * @return true if and only if the specified signerCertificate is accepted, false otherwise
     */
    default boolean validate(X509Certificate signerCertificate, Date evaluationTime)
    {
      if (signerCertificate == null)
      {
        return false;
      }
      X509CertificateHolder x509CertificateHolder = null;
      try
      {
        x509CertificateHolder = new X509CertificateHolder(
          signerCertificate.getEncoded()
        );
      }
      catch (CertificateEncodingException | IOException e)
      {
        LOGGER.error(
          "certificate encoding failure detected: ",
          e
        );
        return false;
      }

      return validate(
        x509CertificateHolder,
        evaluationTime
      );
    }

    /**
     * Checks if the specified signerCertificate is accepted for timestamps at the specified evaluationTime.
     * @param signerCertificate - the timestamp token signature verifyer certificate to check for
     * @param evaluationTime - the timestamp token creation time (in the meaning of: usage time point of time)
     * @return true if and only if the specified signerCertificate is accepted, false otherwise
     */
    default boolean validate(X509CertificateHolder signerCertificate, Date evaluationTime)
    {
      if (signerCertificate == null)
      {
        LOGGER.debug("no certificate present");
        return false;
      }

      Extensions extensions = signerCertificate.getExtensions();
      if (extensions == null)
      {
        LOGGER.debug("no extensions present");
        return false;
      }

      ExtendedKeyUsage extendedKeyUsage = ExtendedKeyUsage.fromExtensions(extensions);
      if (extendedKeyUsage == null)
      {
        LOGGER.debug("no extension ExtendedKeyUsage present");
        return false;
      }

      if (!extendedKeyUsage.hasKeyPurposeId(KeyPurposeId.id_kp_timeStamping))
      {
        LOGGER.debug("signer certificate not usable for timestamping");
        return false;
      }

      if (null != evaluationTime)
      {
        if (signerCertificate.getNotBefore().after(evaluationTime)
          || evaluationTime.after(signerCertificate.getNotAfter()))
        {
          LOGGER.debug("signer certificate not valid at time of signature creation");
          return false;
        }
      }

      return true;
    }
  }

  private static final String MSG_NO_TOKEN_PRESENT = "no token present";

  private static final String MSG_TIMESTAMP_TOKEN_INFO_NULL = "no timestamp token info present at timestamp token";

  public static final String OID_EXTENSION_TIMESTAMPTOKEN_QC_STATEMENTS = "1.3.6.1.5.5.7.1.3";

  /**
   * The time span in milliseconds that has to separate the timestamp tokens generation time and the specified validation time in order to return false.
   */
  public static final int MAX_DELTA_TIMESTAMP_GENERATION_TIME_ERROR = 60 * 60 * 1000;

  /**
   * The time span in milliseconds that has to separate the timestamp tokens generation time and the specified validation time in order to log a warning (then the method returns true).
   */
  public static final int MAX_DELTA_TIMESTAMP_GENERATION_TIME_WARNING = 60 * 1000;

  private static final Logger LOGGER = LoggerFactory.getLogger(TimestampResponseValidator.class);

  private TimestampResponseValidator()
  {
    super();
  }

  /**
   * Calls {@link #validateTimestampResponse(TimeStampResponse, TimeStampRequest, TimestampTokenSignerCertificateValidator, Date)} after deserialization of the specified timestampResponseBytes.
   * @param timestampResponseBytes byte array containing the encoded timestamp response
   * @param timestampRequest timestamp response request
   * @param timestampTokenSignerCertificateValidator validator for signer certificate checks (optional, if null certificate validation is skipped)
   * @param evaluationTime time the generation time of the timestamp token is checked against (if null the current time is used)
   * @return true if the timestamp response is valid, false otherwise
   */
  public static boolean validateTimestampResponse(final byte[] timestampResponseBytes,
                                                  final TimeStampRequest timestampRequest,
                                                  final TimestampTokenSignerCertificateValidator timestampTokenSignerCertificateValidator,
                                                  final Date evaluationTime)
  {
    if (null == timestampResponseBytes || 0 == timestampResponseBytes.length)
    {
      return false;
    }

    TimeStampResponse timestampResponse = null;
    try
    {
      timestampResponse = new TimeStampResponse(timestampResponseBytes);
    }
    catch (final TSPException | IOException e)
    {
      LOGGER.error(
        "malformed TimestampResponse",
        e
      );
      return false;
    }

    return validateTimestampResponse(timestampResponse,
                                     timestampRequest,
                                     timestampTokenSignerCertificateValidator,
                                     evaluationTime);
  }

  /**
   * The method validates the accordance of the specified timestampResponse w.r.t. the specified timestampRequest.
   * ETSI requirements on the timestamp token are also checked here.
   * @param timestampResponse timestamp response to check (might be null)
   * @param timestampRequest timestamp response request (optional, if null the checks against the request are skipped)
   * @param timestampTokenSignerCertificateValidator validator for signer certificate checks (optional, if null certificate validation is skipped)
   * @param evaluationTime time the generation time of the timestamp token is checked against (if null the current time is used)
   * @return true if the timestamp response is valid, false otherwise
   */
  public static boolean validateTimestampResponse(final TimeStampResponse timestampResponse,
                                                  final TimeStampRequest timestampRequest,
                                                  final TimestampTokenSignerCertificateValidator timestampTokenSignerCertificateValidator,
                                                  final Date evaluationTime)
  {
    if (!validateTimestampResponseStatus(timestampResponse))
    {
      return false;
    }

    final TimeStampToken timestampToken = timestampResponse.getTimeStampToken();
    if (!validateTimestampTokenExists(timestampToken))
    {
      return false;
    }

    if (!validateTimestampTokenMatchesETSIRequirements(timestampToken))
    {
      return false;
    }

    if (null != timestampRequest)
    {
      try
      {
        timestampResponse.validate(timestampRequest);
      }
      catch (TSPException e)
      {
        LOGGER.info(
          "Validation of the timestamp response failed.",
          e
        );
        return false;
      }

    }

    if (!validateTimestampTokenMatchesRequestRequirements(timestampToken,
                                                          timestampRequest))
    {
      return false;
    }

    if (!validateTimestampTokenGenerationTime(timestampToken,
                                              evaluationTime))
    {
      return false;
    }

    if (!validateTimestampTokenSignature(timestampToken,
                                         timestampTokenSignerCertificateValidator,
                                         evaluationTime))
    {
      return false;
    }

    return true;
  }

  /**
   * Checks whether the timestamp token's generation time matches the current time as good as possible.
   * @param timeStampToken timestamp token
   * @param currentTime used time point, if null current time is considered by method execution
   * @return false if and only if the deviation of the timestamp tokens time and current time is at least {@link #MAX_DELTA_TIMESTAMP_GENERATION_TIME_ERROR},
   * true else (a warning is logged also, if the deviation is at least {@link #MAX_DELTA_TIMESTAMP_GENERATION_TIME_WARNING})
   */
  public static boolean validateTimestampTokenGenerationTime(final TimeStampToken timeStampToken,
                                                             final Date currentTime)
  {
    if (null == timeStampToken)
    {
      LOGGER.error(MSG_NO_TOKEN_PRESENT);
      return false;
    }

    Date checkTimePoint = currentTime;
    if (null == checkTimePoint)
    {
      LOGGER.debug("using current time");
      checkTimePoint = new Date(System.currentTimeMillis());
    }

    final Date timestampGenerationTime = timeStampToken.getTimeStampInfo().getGenTime();
    final long deltaCheckpointAndTokenTime = Math.abs(timestampGenerationTime.getTime() - checkTimePoint.getTime());
    if (deltaCheckpointAndTokenTime >= MAX_DELTA_TIMESTAMP_GENERATION_TIME_ERROR)
    {
      LOGGER.error(
        "current system time seems to be misconfigured, please check: {}",
        new Date(System.currentTimeMillis())
      );
      return false;
    }
    else if (deltaCheckpointAndTokenTime >= MAX_DELTA_TIMESTAMP_GENERATION_TIME_WARNING)
    {
      LOGGER.warn(
        "current system time seems to be misconfigured, please check: {}",
        new Date(System.currentTimeMillis())
      );
      return true;
    }
    return true;
  }

  /**
   * Checks whether the signing certificate or signing certificateV2 attribute is present.
   * @param timeStampToken timestamp token
   * @return true if and only if the {@link PKCSObjectIdentifiers#id_aa_signingCertificate} or
   * {@link PKCSObjectIdentifiers#id_aa_signingCertificateV2} attribute is present
   */
  public static boolean validateTimestampTokenMatchesETSIRequirements(final TimeStampToken timeStampToken)
  {
    if (null == timeStampToken)
    {
      LOGGER.error(MSG_NO_TOKEN_PRESENT);
      return false;
    }
    // the ESS signing-certificate attribute must be present, otherwise the timestamp token is rejected
    if (null == timeStampToken.getSignedAttributes()
                              .get(PKCSObjectIdentifiers.id_aa_signingCertificate)
        && null == timeStampToken.getSignedAttributes()
                                 .get(PKCSObjectIdentifiers.id_aa_signingCertificateV2))
    {
      LOGGER.error("no signing certificate or signing certificateV2 present");
      return false;
    }

    return true;
  }

  /**
   * Checks whether the timeStampToken matches the timeStampRequest if specified.
   * Here it is the same as calling {@link #validateTimestampTokenInfoMatchesRequestRequirements(TimeStampTokenInfo, TimeStampRequest)}
   * with the timestamp token info of the timeStampToken.
   * @param timeStampToken timestamp token to check
   * @param timeStampRequest timestamp request (optional, if null the request is not checked)
   * @return true if and only if the timestamp token info matches the requirements
   */
  public static boolean validateTimestampTokenMatchesRequestRequirements(final TimeStampToken timeStampToken,
                                                                         final TimeStampRequest timeStampRequest)
  {
    if (null == timeStampToken)
    {
      LOGGER.error(MSG_NO_TOKEN_PRESENT);
      return false;
    }
    return validateTimestampTokenInfoMatchesRequestRequirements(timeStampToken.getTimeStampInfo(),
                                                                timeStampRequest);
  }

  /**
   * Checks that the timestamp token info is present and logs a warning if the extension
   * {@link #OID_EXTENSION_TIMESTAMPTOKEN_QC_STATEMENTS} is missing.
   * @param timeStampTokenInfo timestamp token info to check
   * @return true if and only if the timestamp token info is present
   */
  public static boolean validateTimestampTokenInfoMatchesETSIRequirements(final TimeStampTokenInfo timeStampTokenInfo)
  {
    if (null == timeStampTokenInfo)
    {
      LOGGER.debug(MSG_TIMESTAMP_TOKEN_INFO_NULL);
      return false;
    }

    if (null == timeStampTokenInfo.getExtensions()
        || null == timeStampTokenInfo.getExtensions()
                                     .getExtension(new ASN1ObjectIdentifier(OID_EXTENSION_TIMESTAMPTOKEN_QC_STATEMENTS)))
    {
      LOGGER.warn(
        "TimeStampToken does not contain extension of qualified Trust Service Providers issuing Time-Stamps, missing exension: "
        + OID_EXTENSION_TIMESTAMPTOKEN_QC_STATEMENTS
      );
    }

    return true;
  }

  /**
   * Checks whether the timeStampTokenInfo matches the timeStampRequest if specified.
   * If timeStampRequest == null, it can not be checked whether token matches request, so true is returned in
   * this case, with a warning for the invalid call to this method.
   * The nonce of the timestampTokenInfo is checked against the timestampRequest's nonce, if present.
   * The policy of the timestampTokenInfo has to match the requested policy, if one is requested.
   * The message imprint algorithm and digest have to match those of the request.
   * @param timeStampTokenInfo timestamp token info  to check
   * @param timeStampRequest timestamp request (optional, if null request can not be checked and method call is invalid)
   * @return true if and only if the timestamp token info matches the timestamp request
   */
  public static boolean
    validateTimestampTokenInfoMatchesRequestRequirements(final TimeStampTokenInfo timeStampTokenInfo,
                                                         final TimeStampRequest timeStampRequest)
  {
    if (!validateTimestampTokenInfoMatchesETSIRequirements(timeStampTokenInfo))
    {
      return false;
    }

    if (null == timeStampRequest)
    {
      LOGGER.warn("timestamp token can not be checked against timestamp request, request not specified");
      return true;
    }

    // if both nonces are existent: they shall match
    // if one is not existent: we can not revalidate it, can be tolerated but transaction is not validated
    // if none is specified: transaction is not validated
    // - the last case is a mistake - but it is tolerated
    if (null == timeStampTokenInfo.getNonce() && null == timeStampRequest.getNonce())
    {
      LOGGER.debug("no nonce present");
    }
    else if (null != timeStampTokenInfo.getNonce()
             && !timeStampTokenInfo.getNonce().equals(timeStampRequest.getNonce()))
    {
      LOGGER.debug("nonce of timestamp token does not match nonce of timestamp request");
      return false;
    }
    else if (null == timeStampTokenInfo.getNonce() && null != timeStampRequest.getNonce())
    {
      LOGGER.debug("nonce not validated, nonce not present at timestamp token info, present at request");
    }

    if (null != timeStampRequest.getReqPolicy()
        && !timeStampRequest.getReqPolicy().equals(timeStampTokenInfo.getPolicy()))
    {
      LOGGER.debug("timestamp token policy does not match policy timestamp request");
      return false;
    }

    if (!timeStampTokenInfo.getMessageImprintAlgOID().equals(timeStampRequest.getMessageImprintAlgOID()))
    {
      LOGGER.debug(
        "message imprint digest algorithm OID of timestamp token does not match message imprint digest algorithm OID of timestamp request"
      );
      return false;
    }

    if (!validateTimestampTokenInfoDigestValue(timeStampTokenInfo,
                                               timeStampRequest.getMessageImprintDigest()))
    {
      LOGGER.debug("message imprint digest of timestamp token does not match message imprint digest of timestamp request");
      return false;
    }

    return true;
  }

  /**
   * Checks whether the timestampTokenInfo's messageImprintDigest matches the specified expectedDigest.
   * If the timeStampTokenInfo is null or the expectedDigest array is null or empty, the method returns false.
   * @param timeStampTokenInfo timestamp token info  to check
   * @param expectedDigest the expected digest byte array
   * @return true iff timestampTokenInfo.getMessageImprintDigest() equals the expectedDigest array
   */
  public static boolean validateTimestampTokenInfoDigestValue(final TimeStampTokenInfo timeStampTokenInfo,
                                                              final byte[] expectedDigest)
  {
    if (null == timeStampTokenInfo)
    {
      LOGGER.debug(MSG_TIMESTAMP_TOKEN_INFO_NULL);
      return false;
    }

    if (null == expectedDigest || 0 == expectedDigest.length)
    {
      LOGGER.debug("expected digest is null or empty, can not be validated");
      return false;
    }

    if (!Arrays.equals(timeStampTokenInfo.getMessageImprintDigest(),
                       expectedDigest))
    {
      LOGGER.debug("message imprint digest of timestamp token does not match expected digest value");
      return false;
    }
    return true;
  }

  /**
   * Checks whether the specified token exists.
   * @param timeStampToken token to check
   * @return true if and only if a token exists
   */
  public static boolean validateTimestampTokenExists(final TimeStampToken timeStampToken)
  {
    if (null == timeStampToken)
    {
      LOGGER.error("no token present, token null at granted response");
      return false;
    }
    return true;
  }

  /**
   * Ensures the time stamp response is present, has status indicating "granted" and contains no failure information.
   * @param timestampResponse timestamp response which is checked
   * @return true iff the timestamp response is valid
   */
  public static boolean validateTimestampResponseStatus(final TimeStampResponse timestampResponse)
  {
    if (null == timestampResponse)
    {
      LOGGER.error("no timestamp token response present");
      return false;
    }

    if (0 != timestampResponse.getStatus())
    {
      logTimestampResponseStatus(timestampResponse);
      LOGGER.error("timestamp token response indicates failure status");
      return false;
    }

    if (null != timestampResponse.getFailInfo())
    {
      LOGGER.error("timestamp token response failure info present - GRANTED");
      return false;
    }

    return true;
  }

  /**
   * Checks whether the timestamp token's signature can be validated with a certificate
   * contained in the timestamp token itself.
   * @param timeStampToken timestamp token to check the signature of
   * @param timestampTokenSignerCertificateValidator validator for certificate of timestamp token
   * @param evaluationTime not used, the certificate is validated at the generation time of the timestamp token
   * @return true if the timestamp token's signature can be successfully validated
   */
  public static boolean validateTimestampTokenSignature(TimeStampToken timeStampToken,
                                                        TimestampTokenSignerCertificateValidator timestampTokenSignerCertificateValidator,
                                                        Date evaluationTime)
  {
    if (null == timeStampToken)
    {
      LOGGER.debug("no timestamp token present");
      return false;
    }

    final Store<X509CertificateHolder> timestampTokenCertificates = timeStampToken.getCertificates();
    final Date genTime = timeStampToken.getTimeStampInfo().getGenTime();


    if (null != timestampTokenCertificates)
    {
      try
      {
        SignerId timestampTokenSignerId = timeStampToken.getSID();
        if (null == timestampTokenSignerId)
        {
          LOGGER.debug("no timestamp token signer id is present");
          return false;
        }
        Collection<X509CertificateHolder> timestampTokenSignerCertificates = timestampTokenCertificates.getMatches(timestampTokenSignerId);
        if (timestampTokenSignerCertificates.isEmpty())
        {
          // Timestamp token did not contain its signer's certificate.
          LOGGER.warn("timestamp token does not contain timestamp token signer certificate - check internal/external timestamp token creation");
          return false;

        }
        else if (timestampTokenSignerCertificates.size() != 1)
        {
          LOGGER.info(
            "Invalid timestamp: expected exactly one certificate for each signer in timestamp - external TSP creation does not work correctly"
          );
          return false;
        }
        Object timestampTokenSignerCertificateObject = timestampTokenSignerCertificates.iterator().next();
        if (!(timestampTokenSignerCertificateObject instanceof X509CertificateHolder))
        {
          return false;
        }

        X509CertificateHolder timestampTokenSignerCertificate = (X509CertificateHolder)timestampTokenSignerCertificateObject;
        // since the signerId can be ambiguous, we should check against this here, even if the getMatches method suggests it has done this already.
        if (null != timestampTokenSignerId.getIssuer()
            && !timestampTokenSignerId.getIssuer().equals(timestampTokenSignerCertificate.getIssuer()))
        {
          LOGGER.info("Invalid timestamp: certificate issuer not as expected.");
          return false;
        }

        if (!timestampTokenSignerCertificate.isValidOn(genTime))
        {
          LOGGER.info("Invalid timestamp: certificate not valid on generation time.");
          return false;
        }
        if (timestampTokenSignerCertificateValidator != null
            && !timestampTokenSignerCertificateValidator.validate(timestampTokenSignerCertificate,
                                                                  genTime))
        {
          LOGGER.debug("signer certificate not valid");
          return false;
        }
        else if (timestampTokenSignerCertificateValidator == null)
        {
          LOGGER.warn("timestamp token signer certificate not checked, no validator specified");
        }
        else
        {
          LOGGER.debug("signer certificate is valid");
        }

        return validateTimestampTokenSignatureSimple(timeStampToken,
                                                     timestampTokenSignerCertificate);

      }
      // we catch the checked Exceptions but also poorly handled RuntimeExceptions
      catch (final StoreException e)
      {
        LOGGER.warn(
          "error with certificates contained by timestamp token: ",
          e
        );
        return false;
      }
      catch (final CertificateException e)
      {
        LOGGER.warn(
          "Certificate used for timestamp token: ",
          e
        );
        return false;
      }
      catch (final Exception e)
      {
        LOGGER.warn("failed to validate timestamp token, provider registered: '" + BouncyCastleProvider.PROVIDER_NAME
                    + "'");
        return false;
      }
    }
    else
    {
      LOGGER.warn("no certificate present at timestamp token");
      return false;
    }
  }

  /**
   * Given a certificate, checks whether a given timestamp token's signature can be validated with the certificate.
   * @param timestampToken timestamp token to check the signature for
   * @param signerCertificate the timestampToken's signer's certificate
   * @return true iff timestampToken is not null, signerCertificate is not null and timestampToken signature is successfully validated against signerCertificate
   * @throws OperatorCreationException if the verification can not be created
   * @throws CertificateException if the verification can not be created
   */
  public static boolean validateTimestampTokenSignatureSimple(TimeStampToken timestampToken,
                                                              X509CertificateHolder signerCertificate) throws OperatorCreationException,
                                                                                                       CertificateException
  {
    if (null == timestampToken)
    {
      LOGGER.debug("no timestamp token present");
      return false;
    }
    if (null == signerCertificate)
    {
      LOGGER.debug("no timestamp token signer certificate present");
      return false;
    }
    if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null)
    {
      LOGGER.debug("required BouncyCastleProvider currently not registered, signature validation is not possible");
      return false;
    }

    try
    {
      timestampToken.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BouncyCastleProvider.PROVIDER_NAME)
                                                                      .build(signerCertificate));
      LOGGER.debug("timestamp token validated successfully (certificate of timestamp token is used)");
      return true;
    }
    catch (TSPValidationException e)
    {
      LOGGER.warn("timestamp token signature is invalid: " + e.getMessage(),
                  e);
      return false;
    }
    catch (TSPException e)
    {
      LOGGER.warn("timestamp token validation failed internally: " + e.getMessage(),
                  e);
      return false;
    }

  }

  /**
   * Logs the status of the specified timestampResponse.
   * @param timeStampResponse response to log the status for
   */
  public static void logTimestampResponseStatus(TimeStampResponse timeStampResponse)
  {
    if (timeStampResponse == null)
    {
      LOGGER.error("no timestamp response to log status for");
      return;
    }
    final int status = timeStampResponse.getStatus();
    if (0 == status)
    {
      return;
    }

    if (LOGGER.isInfoEnabled())
    {
      logPKIStatus(timeStampResponse,
                   status);
      logPKIFailureInfo(timeStampResponse);
    }
  }

  private static void logPKIFailureInfo(TimeStampResponse timeStampResponse)
  {
    final PKIFailureInfo failInfo = timeStampResponse.getFailInfo();
    if (LOGGER.isInfoEnabled() && null != failInfo)
    {
      final boolean[] b = toBooleanArray(failInfo);
      final StringBuilder sb = new StringBuilder();
      for (int i = 0; i < b.length; i++)
      {
        if (b[i])
        {
          sb.append(i);
          if (i != b.length - 1)
          {
            sb.append(", ");
          }
        }
      }

      LOGGER.info(
        "timestamp response failure status info: {}\n"
        + "PKIFailureInfo ::= BIT STRING {\n"
        + " badAlg               (0), -- unrecognized or unsupported Algorithm Identifier\n"
        + " badMessageCheck      (1), -- integrity check failed (e.g., signature did not verify)\n"
        + " badRequest           (2), -- transaction not permitted or supported\n"
        + " badTime              (3), -- messageTime was not sufficiently close to the system time, as defined by local policy\n"
        + " badCertId            (4), -- no certificate could be found matching the provided criteria\n"
        + " badDataFormat        (5), -- the data submitted has the wrong format\n"
        + " wrongAuthority       (6), -- the authority indicated in the request is different from the one creating the response token\n"
        + " incorrectData        (7), -- the requester's data is incorrect (for notary services)\n"
        + " missingTimeStamp     (8), -- when the timestamp is missing but should be there (by policy)\n"
        + " badPOP               (9)  -- the proof-of-possession failed\n"
        + " certRevoked         (10)\n"
        + " certConfirmed       (11)\n"
        + " wrongIntegrity      (12)\n"
        + " badRecipientNonce   (13)\n"
        + " timeNotAvailable    (14), -- the TSA's time source is not available\n"
        + " unacceptedPolicy    (15), -- the requested TSA policy is not supported by the TSA\n"
        + " unacceptedExtension (16), -- the requested extension is not supported by the TSA\n"
        + " addInfoNotAvailable (17), -- the additional information requested could not be understood -- or is not available\n"
        + " badSenderNonce      (18)\n"
        + " badCertTemplate     (19)\n"
        + " signerNotTrusted    (20)\n"
        + " transactionIdInUse  (21)\n"
        + " unsupportedVersion  (22)\n"
        + " notAuthorized       (23)\n"
        + " systemUnavail       (24)\n"
        + " systemFailure       (25), -- the request cannot be handled due to system failure\n"
        + " duplicateCertReq    (26)}",
        sb.toString()
      );
    }
  }

  private static void logPKIStatus(TimeStampResponse timeStampResponse,
                                   final int status)
  {
    if (LOGGER.isInfoEnabled())
    {
      final StringBuilder pkiStatus = new StringBuilder("timestamp response status: " + status + " - "
                                                        + timeStampResponse.getStatusString() + "\n");
      pkiStatus.append("(0) PKIStatus.GRANTED\n"
                       + "(1) PKIStatus.GRANTED_WITH_MODS\n"
                       + "(2) PKIStatus.REJECTION\n"
                       + "(3) PKIStatus.WAITING\n"
                       + "(4) PKIStatus.REVOCATION_WARNING\n"
                       + "(5) PKIStatus.KEY_UPDATE_WARNING\n"
                       + "(6) PKIStatus.KEY_UPDATE_WARNING");
      LOGGER.info(pkiStatus.toString());
    }
  }

  /**
   * Transforms the specified bit string to a boolean array.
   * @param asn1bitString bitstring which is transformed to boolean array
   * @return boolean array of bit string
   */
  public static boolean[] toBooleanArray(DERBitString asn1bitString)
  {
    if (null != asn1bitString)
    {
      final byte[] bytes = asn1bitString.getBytes();
      final boolean[] boolId = new boolean[bytes.length * 8 - asn1bitString.getPadBits()];
      for (int i = 0; i != boolId.length; i++)
      {
        boolId[i] = (bytes[i / 8] & 0xff & ((128) >>> (i % 8))) != 0;
      }
      return boolId;
    }
    else
    {
      return new boolean[0];
    }
  }

  public static boolean checkTS(TimeStampResponse timestampResponse,
                                TimeStampRequest tsq)
  {
    return validateTimestampResponse(timestampResponse,
                                     tsq,
                                     null,
                                     null);
  }
}
