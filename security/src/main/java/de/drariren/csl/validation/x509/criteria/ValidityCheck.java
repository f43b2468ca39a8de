package de.drariren.csl.validation.x509.criteria;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.TypedDate;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.RevocationStatus;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks
 * <ul>
 * <li>that any provided signature timestamp is generated within validity range of the signing certificate on signature level,</li>
 * <li>that signing time is within validity range of signing certificate on signature level,</li>
 * <li>that, if any, ContentTST is generated within not expired validity range of the signing certificate on certificate level</li>
 * </ul>
 *
 */
public class ValidityCheck extends
    AbstractValidationCriterion<BaseCertificateSignature<?>, CertificateValidationResult, SignatureValidationContext>
{

  private static final Logger LOGGER = LoggerFactory.getLogger(ValidityCheck.class);

  /**
   * {@inheritDoc}
   */
  @Override
  public void verify(BaseCertificateSignature<?> signature,
                     CertificateValidationResult result,
                     SignatureValidationContext context)
  {
    LOGGER.debug("Verify, that a signed certificate was valid on signing date.");

    TypedDate bestSigningTime = context.getBestSigningTime();
    // bestSigningTime itself is used without a null check. A null date inside it is reported as a
    // format failure.
    Date dateToCheck = bestSigningTime.getDate();

    ValidationResult signal = null;

    if ( dateToCheck == null )
    {
      signal = SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                 MinorResult.FORMAT_FAILURE);
    }
    else
    {
      // check if there is a signing certificate
      X509CertificateBaseFacade<?> c = signature.getCert();
      if ( c == null )
      {
        signal = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                   MinorResult.NO_SIGNING_CERTIFICATE_FOUND);
      }
      else
      {
        // signing certificate is not in validity range
        if ( !isInValidityRange(c, dateToCheck) )
        {
          // check if certificate was expired when the content timestamp has been created
          if ( isContentTstGenerationAfterExpiration(context, c) )
          {
            // A passed content timestamp created after notAfter shows that the content came into
            // existence after expiry. This outranks the revocation status and fails outright.
            signal = SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                       MinorResult.EXPIRED);
          }
          // check revocation status of certificate
          else if ( isNotRevoked(result) )
          {
            // is timestamp before certificate validity range?
            if ( isSignatureTstGenerationBeforeValidity(bestSigningTime, c) )
            {
              // Reached only for a certificate that is not revoked. A time before notBefore that
              // comes from a timestamp is NOT_YET_VALID. Any other out-of-range time, such as
              // after notAfter or before notBefore from a non-timestamp source, is indeterminate.
              signal = SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                         MinorResult.NOT_YET_VALID);
            }
            else
            {
              signal = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                         MinorResult.OUT_OF_BOUNDS_NOT_REVOKED);
            }
          }
          // nothing worked, we also could not show that signature was not expired so result is indeterminate
          else
          {
            // Reached when the revocation status is not OK or there is no revocation result.
            signal = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                       MinorResult.OUT_OF_BOUNDS_NO_POE);
          }
        }
        // dateToCheck ... is in validity range
        else
        {
          signal = SVPFactory.createResultOk();
        }
      }
    }
    result.setValidityCheck(signal);
  }

  private boolean isSignatureTstGenerationBeforeValidity(TypedDate bestSigningTime,
                                                         X509CertificateBaseFacade<?> certificate)
  {
    Date dateToCheck = bestSigningTime.getDate();
    boolean sigTstGenerationBeforeValidity = false;
    // Only timestamp-based time types can prove that the signature came before the certificate's
    // validity. Every other type returns false here.
    switch (bestSigningTime.getType())
    {
      case QTST:
      case TSA:
      case TSS_ADES_QC_AND_QES:
      case TSS_QC:
        sigTstGenerationBeforeValidity = dateToCheck.before(certificate.getNotBefore());
        break;

      default:
        break;
    }
    return sigTstGenerationBeforeValidity;
  }

  private boolean isContentTstGenerationAfterExpiration(SignatureValidationContext context,
                                                        X509CertificateBaseFacade<?> c)
  {
    // Prefetched validation results of the signer's content timestamps
    List<TimestampValidationResult> prefetchedContentTimestampValidationResults = context.getPrefetchedContentTimestampValidationResults();

    // Return the most recent one
    TimestampValidationResult mostRecentContentTimestampValidationResult = getMostRecentContentTimestampValidationResult(prefetchedContentTimestampValidationResults);

    // Check if contentTst is valid
    if ( mostRecentContentTimestampValidationResult != null )
    {
      Date generationTime = mostRecentContentTimestampValidationResult.getGenerationTime();
      CumulatedValidationResult overallResult = mostRecentContentTimestampValidationResult.getOverallResult(true);
      // Only the most recent content timestamp is considered, and only if its overall result
      // passed. Older timestamps are ignored.
      if ( generationTime != null && MajorTotalResult.TOTAL_PASSED.equals(overallResult.getMajor()) )
      {
        // Is the contentTst generated after certificate expiration ?
        Date notAfter = c.getNotAfter();
        return notAfter != null && generationTime.after(notAfter);
      }
      return false;
    }
    return false;
  }

  private TimestampValidationResult getMostRecentContentTimestampValidationResult(List<TimestampValidationResult> prefetchedContentTimestampValidationResults)
  {
    TimestampValidationResult mostRecent = null;
    if ( prefetchedContentTimestampValidationResults != null )
    {
      // Picks the latest generation time. An empty list yields null.
      mostRecent = prefetchedContentTimestampValidationResults.stream()
                                                              .max(Comparator.comparing(TimestampValidationResult::getGenerationTime,
                                                                                        Comparator.nullsFirst(Comparator.<Date> naturalOrder())))
                                                              .orElse(null);
    }
    return mostRecent;
  }

  private boolean isInValidityRange(X509CertificateBaseFacade<?> c, Date dateToCheck)
  {
    Date from = c.getNotBefore();
    Date to = c.getNotAfter();

    // Both bounds are inclusive, so a date equal to notBefore or notAfter is in range. A missing
    // bound counts as out of range.
    return from != null
           && dateToCheck.compareTo(from) >= 0
           && to != null
           && dateToCheck.compareTo(to) <= 0;
  }

  private boolean isNotRevoked(CertificateValidationResult result)
  {
    // Only status OK counts. Any other status, or a missing revocation result, is treated as
    // possibly revoked.
    return result.getRevocationValueValidationResult() != null
           && RevocationStatus.OK.equals(result.getRevocationValueValidationResult().getStatus());
  }

}
