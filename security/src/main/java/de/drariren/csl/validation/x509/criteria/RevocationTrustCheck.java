/*
 * Decides whether the certificate that signed a revocation value, an OCSP response or a CRL, is
 * trusted enough, and stores either OK or INDETERMINATE as the revocation trust check result.
 * verify walks up the signer's chain to the first element that carries trust list service
 * information. checkRevocationTrust then requires three things: a CRL signing key usage (skipped
 * for OCSP-only values); the same provider as the context's anchor, or a taken-over-by entry
 * naming the signer's provider; and a service status accepted at the value's claimed signing time.
 * isApplicable follows the policy flag and defaults to true.
 */
package de.drariren.csl.validation.x509.criteria;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.tsl.uris.ServiceType;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.KeyUsage;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.utils.TrustStore;
import de.drariren.csl.utils.TrustStoreResponse;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.InternationalizedString;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validate.svp.TSPInfo;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This criterion verifies, whether the revocation trust used to validate the validation model is sufficient
 * or not
 * 
 */
public class RevocationTrustCheck extends
    AbstractValidationCriterion<BaseCertificateSignature<?>, CertificateValidationResult, CertificateValidationContext>
{

  private static final Logger LOGGER = LoggerFactory.getLogger(RevocationTrustCheck.class);

  /**
   * Old URI for the not monitored state
   */
  private static final String OLD_NOT_MONITORED_URI = "http://www.drariren.de/validation-constraints/service_status_not_monitored";

  /**
   * {@inheritDoc}
   */
  @Override
  public void verify(BaseCertificateSignature<?> signature,
                     CertificateValidationResult result,
                     CertificateValidationContext context)
  {
    LOGGER.debug("Veryfying revocation trust");

    // The anchor may be null; checkRevocationTrust then reports an indeterminate trust level
    // instead of failing.
    X509Data anchor = context.getRevocationTrustCheckAnchor();
    // These chained calls do not null-check, so they rely on preconditionsFulfilled having held: a
    // revocation value result and its signing certificate result exist.
    PublicKeyCertificateValidationResult revocationValueSigner = result.getRevocationValueValidationResult()
                                                                       .getSigningCertificateValidationResult();
    Date claimedSigningTimeRevocationValue = result.getRevocationValueValidationResult().getClaimedSigningTime();
    TrustStore trustStore = context.getTrustStore();

    // walk up the signer chain to the first element that has service information from a trust list
    PublicKeyCertificateValidationResult revocationValueSignersChainElementInTl;
    // The loop body is empty; the header does all the work. It stops at the first element whose
    // getServiceInfo is non-null, or at null when the chain ends without one. Example: signer has
    // no service info and its issuer does, so the issuer is chosen.
    for ( revocationValueSignersChainElementInTl = revocationValueSigner; revocationValueSignersChainElementInTl != null
                                                                          && revocationValueSignersChainElementInTl.getServiceInfo() == null; revocationValueSignersChainElementInTl = revocationValueSignersChainElementInTl.getSigningCertificateValidationResult() )
    {
    }

    checkRevocationTrust(result,
                         anchor,
                         revocationValueSignersChainElementInTl,
                         claimedSigningTimeRevocationValue,
                         trustStore);
  }

  private void checkRevocationTrust(CertificateValidationResult result,
                                    X509Data anchor,
                                    PublicKeyCertificateValidationResult revocationValueSignersChainElementInTl,
                                    Date claimedSigningTimeRevocationValue, TrustStore trustStore)
  {
    // A null chain element means no certificate in the signer chain was found in a trust list.
    if ( revocationValueSignersChainElementInTl == null
         || anchor == null )
    {
      // Indeterminate
      result.setRevocationTrustCheckResult(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                             null,
                                                             "revocation_values_indeterminate_trust_level"));
      return;
    }

    // 1. CRL && hasCertCrlSigningKey (or ocsp)
    boolean isCrlAndHasValidCrlCert = (isOCSP(result.getRevocationValueValidationResult())
                                       || ( !isOCSP(result.getRevocationValueValidationResult())
                                            && hasCertCrlSigningKey(revocationValueSignersChainElementInTl) ));

    // 2. CRL Same Provider in TL
    boolean sameProvider = isSameProvider(anchor, revocationValueSignersChainElementInTl);

    // 3. CRL Taken-Over-By in TL
    boolean takenOverBy = isTakenOverBy(anchor,
                                        revocationValueSignersChainElementInTl,
                                        claimedSigningTimeRevocationValue,
                                        trustStore);

    // 4a. if TL == national_root or !national_root
    // 4b. TL granted at validations zeitpunkt
    boolean isOCSPSignerGrantedAtOCSPIssuingTime = false;

    // The lookup uses the claimed signing time, so the service status is the one in force when the
    // revocation value was produced. The cast throws ClassCastException if the certificate is not
    // an X509CertificateBaseFacade.
    TrustStoreResponse tsResp = trustStore.getCertificateInformation((X509CertificateBaseFacade)revocationValueSignersChainElementInTl.getCert(),
                                                                     claimedSigningTimeRevocationValue);

    // A missing response or missing service information leaves the granted flag false, which
    // always ends in the insufficient result.
    if ( tsResp != null )
    {
      final ServiceInformation serviceInformation = tsResp.getServiceInformation();
      if ( serviceInformation != null )
      {

        final ServiceType serviceType = serviceInformation.getServiceTypeIdentifier();
        final ServiceStatus serviceStatus = serviceInformation.getServiceStatus();

        // A national root CA for qualified certificates gets the stricter list, which leaves out
        // GRANTED and NOT_MONITORED.
        if ( serviceType == ServiceType.NATIONAL_ROOT_CA_QC )
        {
          isOCSPSignerGrantedAtOCSPIssuingTime = isStatusAllowedForNationalRoot(serviceStatus);
        }
        else
        {
          isOCSPSignerGrantedAtOCSPIssuingTime = isStatusAllowed(serviceStatus);
        }
      }
    }

    // All checks must hold. Example: same provider and granted status, but the CRL signer lacks
    // the CRL signing key usage; isCrlAndHasValidCrlCert is false, so the result is insufficient.
    if ( ( sameProvider || takenOverBy )
         && isOCSPSignerGrantedAtOCSPIssuingTime && isCrlAndHasValidCrlCert )
    {
      // Everything is fine, sufficient revocation trust level
      result.setRevocationTrustCheckResult(SVPFactory.createResultOk());
    }
    else
    {
      result.setRevocationTrustCheckResult(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                             null,
                                                             "revocation_values_insufficient_trust_level"));
    }
    return;
  }

  /**
   * A value that has both an OCSP response and a CRL is not treated as OCSP, so the CRL key usage
   * check still applies to it.
   */
  private boolean isOCSP(RevocationValueValidationResult revocationValueValidationResult)
  {
    return revocationValueValidationResult != null
           && revocationValueValidationResult.getOcsp() != null
           && revocationValueValidationResult.getCrl() == null;
  }

  /**
   * Returns false when the result or its certificate is missing, which makes a CRL value
   * insufficient.
   */
  private boolean hasCertCrlSigningKey(PublicKeyCertificateValidationResult revocationResult)
  {
    if ( revocationResult != null
         && revocationResult.getCert() != null )
    {
      X509CertificateImpl x509Certificate = revocationResult.getCert();

      return x509Certificate.isUsableFor(KeyUsage.CRL_SIGN);
    }
    return false;
  }

  private boolean isStatusAllowedForNationalRoot(ServiceStatus serviceStatus)
  {
    // A null status matches none of these constants and yields false.
    return serviceStatus == ServiceStatus.UNDER_SUPERVISION || serviceStatus == ServiceStatus.SUPERVISION_IN_CESSATION
           || serviceStatus == ServiceStatus.ACCREDITED
           || serviceStatus == ServiceStatus.RECOGNIZED_AT_NATIONAL_LEVEL
           || serviceStatus == ServiceStatus.SET_BY_NATIONAL_LAW;
  }

  /*
  We want to treat the OCSP/CRL responses as trust anchored, if the verification is done against a
  TL and the status is granted, if the end entity is not marked as national root
   */
  private boolean isStatusAllowed(ServiceStatus serviceStatus)
  {
    // The string test is guarded against null, so a null status returns false instead of throwing.
    return serviceStatus == ServiceStatus.UNDER_SUPERVISION || serviceStatus == ServiceStatus.SUPERVISION_IN_CESSATION
           || serviceStatus == ServiceStatus.ACCREDITED || serviceStatus == ServiceStatus.GRANTED
           || serviceStatus == ServiceStatus.RECOGNIZED_AT_NATIONAL_LEVEL
           || serviceStatus == ServiceStatus.NOT_MONITORED
           || ( serviceStatus != null && OLD_NOT_MONITORED_URI.equals(serviceStatus.getValue()) ); // old URI for not monitored
  }

  private boolean isSameProvider(X509Data anchor, PublicKeyCertificateValidationResult signersChainElement)
  {
    if ( anchor == null || signersChainElement == null )
    {
      // both objects required
      return false;
    }

    ServiceInformation anchorServiceInformation = anchor.getServiceInformation();
    if ( anchorServiceInformation == null )
    {
      return false;
    }

    TSPInfo anchorTspInformation = anchorServiceInformation.getTspInformation();
    TSPInfo signersTspInformation = signersChainElement.getTrustServiceProviderInformation();

    // Providers match if both sides hold the very same TSPInfo object, or if they share at least
    // one trade name.
    return anchorTspInformation != null && signersTspInformation != null
           && ( anchorTspInformation == signersTspInformation || containsAny(anchorTspInformation.getTradeNames(),
                                                                             signersTspInformation.getTradeNames()) );
  }

  private boolean containsAny(List<InternationalizedString> tradeNames1,
                              List<InternationalizedString> tradeNames2)
  {
    // Null lists give false, and so do empty ones, because the loops never run.
    if ( tradeNames1 == null || tradeNames2 == null )
    {
      return false;
    }

    for ( InternationalizedString tn1 : tradeNames1 )
    {
      for ( InternationalizedString tn2 : tradeNames2 )
      {
        if ( tn1.equals(tn2) )
        {
          return true;
        }
      }
    }
    return false;
  }

  private boolean isTakenOverBy(X509Data anchor,
                                PublicKeyCertificateValidationResult signersChainElement,
                                Date claimedSigningTimeRevocationValue,
                                TrustStore trustStore)
  {
    boolean isTakenOverBy = false;
    // The lookup is for the anchor's certificate, not the signer's, because the taken-over-by
    // names sit on the anchor's service entry. The caller has already rejected a null anchor.
    TrustStoreResponse trustStoreResponse = checkTl(trustStore, claimedSigningTimeRevocationValue, anchor);
    if ( trustStoreResponse != null
         && signersChainElement != null
         && trustStoreResponse.getServiceInformation() != null
         && signersChainElement.getTrustServiceProviderInformation() != null
         && trustStoreResponse.getServiceInformation().getTakenOverBy() != null )
    {
      // Each taken-over-by name is compared with the signer provider's names (not its trade
      // names), using getValue only. Example: the anchor lists "Provider B" and the signer's
      // provider names include "Provider B", so the result is true.
      for ( InternationalizedString tspName : trustStoreResponse.getServiceInformation()
                                                                .getTakenOverBy()
                                                                .getTspName() )
      {
        boolean found = false;

        for ( InternationalizedString signersTspName : signersChainElement.getTrustServiceProviderInformation().getNames() )
        {
          if ( tspName.getValue().equals(signersTspName.getValue()) )
          {
            found = true;
            isTakenOverBy = true;
            break;
          }
        }

        // The inner break only leaves the inner loop; this second break ends the outer loop once a
        // match is found.
        if ( found )
        {
          break;
        }
      }
    }
    return isTakenOverBy;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean preconditionsFulfilled(BaseCertificateSignature<?> signature,
                                        CertificateValidationResult result)
  {
    // Enough information
    return result.getRevocationValueValidationResult() != null
           && result.getRevocationValueValidationResult().getSigningCertificateValidationResult() != null
           && result.getRevocationStatusCheck() != null;
  }

  private TrustStoreResponse checkTl(TrustStore trustStore, Date referenceDate, X509Data cert)
  {
    return trustStore.getCertificateInformation(cert.getCert(), referenceDate);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isApplicable(BaseCertificateSignature<?> signature,
                              CertificateValidationResult result,
                              CertificateValidationContext context)
  {
    // When the policy or its flag is null, the check defaults to applicable.
    ValidationPolicyType policy = context.getPolicy();
    if ( policy != null )
    {
      Boolean revocationValueTrustCheckRequired = policy.isRevocationValueTrustCheckRequired();
      if ( revocationValueTrustCheckRequired != null )
      {
        // Use explicit value
        return revocationValueTrustCheckRequired;
      }
    }
    // Otherwise: Default is that we have to check this
    return true;
  }

}
