/*
 * Decides whether a revocation value can be trusted for a certificate by comparing the
 * certificate's notAfter with a retention start and with the value's issuance time.
 * RevocationValueTrustCheck creates one instance per check with the archive cutoff or
 * expiredCertsOnCRL date. The two process overloads handle attribute certificates and X.509
 * certificates, and both end in validate, which also reads the revocationDate field.
 */
package de.drariren.csl.validation.revocation.criteria;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.x509.CertificateProcessor;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Date;

public class RevocationValueTrustCheckCertProcessor implements CertificateProcessor<ValidationResult>
{

  /**
   * Date chosen by the caller as the archive cutoff or expiredCertsOnCRL value; null when no such
   * date was found.
   */
  private Date retentionIntervalStart;

  private Date revocationValueIssuanceTime;

  /**
   * Taken from the validation context; any non-null value turns an expiry before the retention
   * start from INDETERMINATE into OK.
   */
  private Date revocationDate;

  /**
   * The argument order differs from the field order: the revocation date comes first, then the
   * retention start, then the issuance time.
   */
  public RevocationValueTrustCheckCertProcessor(Date revocationDate, Date retentionIntervalStart,
                                                Date revocationValueIssuanceTime)
  {
    this.revocationDate = revocationDate;
    this.retentionIntervalStart = retentionIntervalStart;
    this.revocationValueIssuanceTime = revocationValueIssuanceTime;
  }

  @Override
  public ValidationResult process(AttributeCertificateSignature attributeCert)
  {
    X509AttributeCertificateImpl cert = attributeCert.getCert();
    return validate(cert.getNotBefore(), cert.getNotAfter(), retentionIntervalStart, revocationValueIssuanceTime);
  }

  @Override
  public ValidationResult process(X509Data cert)
  {
    // Only the X.509 path falls back to the certificate's own service information when no
    // retention start was given; the attribute-certificate path passes null on unchanged.
    Date retentionInterval = retentionIntervalStart;
    if (retentionInterval == null)
    {
      ServiceInformation serviceInformation = cert.getServiceInformation();
      if (serviceInformation != null)
      {
        retentionInterval = serviceInformation.getExpiredCertsRevocationInfo();
      }
    }

    X509CertificateImpl x509 = cert.getCert();
    return validate(x509.getNotBefore(), x509.getNotAfter(), retentionInterval, revocationValueIssuanceTime);
  }

  private ValidationResult validate(Date notBefore, Date notAfter, Date startOfRetentionInterval,
                                    Date issuanceTime)
  {
    Date minNotAfter = startOfRetentionInterval;

    // without a start of the retention interval the issuance time of the
    // revocation value is used instead
    //
    // in case of a revoked certificate we accept the certificate
    if (minNotAfter == null)
    {
      minNotAfter = issuanceTime;
    }

    // Date.before throws a NullPointerException on null, so issuanceTime must be set whenever no
    // retention start is found. Example in days, with retention start 100 and issuance 300: a
    // notAfter of 50 lands here, 200 takes the next branch and passes because of retention, and
    // 400 reaches the plain OK.
    if (notAfter.before(minNotAfter))
    {
      if (revocationDate != null)
      {
        return SVPFactory.createResultOk();
      }
      else
      {
        // Distinguishes the cases with and without a retention start; on the X.509 path that start
        // may have come from the service-information fallback.
        if (startOfRetentionInterval != null)
        {
          return SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                   MinorResult.GENERIC,
                                   new String[]{"revocation_value_trust_invalid"});
        }
        else
        {
          return SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                   MinorResult.GENERIC,
                                   new String[]{"revocation_value_trust_invalid_no_retention"});
        }
      }
    }
    else if (notAfter.before(issuanceTime))
    {
      // the certificate expired before the revocation value was issued, but lies within the retention interval
      return SVPFactory.create(MajorTotalResult.TOTAL_PASSED,
                               null,
                               new String[]{"revocation_value_trust_valid_because_retention"});
    }

    return SVPFactory.createResultOk();
  }

  public Date getRetentionIntervalStart()
  {
    return retentionIntervalStart;
  }

  public Date getRevocationValueIssuanceTime()
  {
    return revocationValueIssuanceTime;
  }

}
