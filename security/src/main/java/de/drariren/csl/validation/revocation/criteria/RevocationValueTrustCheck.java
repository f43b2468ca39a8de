package de.drariren.csl.validation.revocation.criteria;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.validate.svp.ArchiveCutoffOrigin;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.revocation.RevocationValueData;
import de.drariren.csl.validation.revocation.RevocationValueValidationContext;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.tslextension.ValMethodOCSP;

import java.security.cert.X509CRL;
import java.util.Date;
import java.util.Optional;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1OctetString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks whether a revocation value can be trusted for the certificate to check. For OCSP responses the archive
 * cutoff date is taken from the issuer's service information, the OCSP response or the trust list (in this order),
 * for CRLs the value of the expiredCertsOnCRL extension is used.
 */
public class RevocationValueTrustCheck extends AbstractValidationCriterion<RevocationValueData, RevocationValueValidationResult, RevocationValueValidationContext>
{

  private static final Logger LOGGER = LoggerFactory.getLogger(RevocationValueTrustCheck.class);

  /**
   * Runs only after isApplicable returned true, so the context always holds a certificate to
   * check. For OCSP values it also records the archive cutoff and where it came from.
   */
  @Override
  public void verify(RevocationValueData signature, RevocationValueValidationResult result, RevocationValueValidationContext context)
  {

    BaseCertificateSignature<?> certificateToCheck = context.getCertificateToCheck();

    // has to be represented by an certificate => guaranteed by isApplicable
    Date dateToCompare = null;

    RevocationValue revocationValue = signature.getValue();
    if (revocationValue.getOcspValue() != null)
    {
      // 1. first check if the issuer's OCSP validation method has an explicite ArchiveCutOff date
      dateToCompare = getArchiveCutOffByCert(certificateToCheck);

      // The first non-null source wins: the issuer's OCSP validation method, then the OCSP
      // response, then the trust list's expired-certs information. The origin set below records
      // which one supplied the date.
      if (dateToCompare == null)
      {
        // 2. if no archive cutoff date from certificate is provided,
        // we have to check the archive cutoff date from OCSP response
        dateToCompare = getArchiveCutOffByOCSPResp(revocationValue);

        if (dateToCompare == null)
        {
          // 3. if no cutoff date is provided by the certificate or by OSCP response
          // we use the expired certs revocation info from the TSL
          dateToCompare = getArchiveCutOffByTL(certificateToCheck);

          // 4. if no cutoff date is provided by the certificate, OCSP response or TSL data
          // we do not have an explicitely provided cutoff date
          if (dateToCompare == null)
          {
            // NONE goes with a null cutoff. For X.509 certificates the processor then tries the
            // certificate's own service information, and after that the issuance time of the
            // revocation value.
            result.setArchiveCutoffOrigin(ArchiveCutoffOrigin.NONE);
          }
          else
          {
            result.setArchiveCutoffOrigin(ArchiveCutoffOrigin.OFFICIAL_TL);
          }
        }
        else
        {
          result.setArchiveCutoffOrigin(ArchiveCutoffOrigin.OCSP_RESPONSE);
        }
      }
      else
      {
        result.setArchiveCutoffOrigin(ArchiveCutoffOrigin.DRARIREN_TL);
      }

      result.setArchiveCutoff(dateToCompare);

    }
    else
    {
      // CRLs set neither an archive cutoff nor an origin on the result. A missing or unreadable
      // extension leaves the date null.
      dateToCompare = parseExpiredCertsOnCRL(revocationValue.getCrlValue());
    }

    // A null date is passed on unchanged, and the processor decides how to fall back.
    ValidationResult vr = certificateToCheck.process(new RevocationValueTrustCheckCertProcessor(context.getRevocationDate(),
                                                                                                dateToCompare,
                                                                                                signature.getIssuanceTime()));

    result.setRevocationValueTrustCheckResult(vr);
  }

  private Date getArchiveCutOffByTL(BaseCertificateSignature<?> certificateToCheck)
  {
    return Optional.ofNullable(certificateToCheck.getIssuerServiceInformation()).map(ServiceInformation::getExpiredCertsRevocationInfo).orElse(null);
  }

  private Date getArchiveCutOffByCert(BaseCertificateSignature<?> certificateToCheck)
  {
    return Optional.ofNullable(certificateToCheck.getIssuerServiceInformation())
                   .map(ServiceInformation::getValMethodOCSP)
                   .map(ValMethodOCSP::getArchiveCutOff)
                   .orElse(null);
  }

  private Date getArchiveCutOffByOCSPResp(RevocationValue revocationValue)
  {
    return revocationValue.getArchiveCutoffDate();
  }

  @Override
  public boolean isApplicable(RevocationValueData signature,
                              RevocationValueValidationResult result,
                              RevocationValueValidationContext context)
  {

    BaseCertificateSignature<?> certificateToCheck = context.getCertificateToCheck();

    // always override an ValidationResult
    if (certificateToCheck == null)
    {
      // Without a certificate there is nothing to compare against. The result is still set so that
      // it never stays empty.
      result.setRevocationValueTrustCheckResult(SVPFactory.create(MajorTotalResult.NOT_VALIDATED,
                                                                  "revocation_value_trust_not_required"));

      return false;
    }

    final ValidationPolicyType policy = context.getPolicy();
    // The policy can switch this check off. The result then says why it was not validated.
    if (!policy.isRevocationValueTrustRequired())
    {
      // set ValidationResult to not validated
      result.setRevocationValueTrustCheckResult(SVPFactory.create(MajorTotalResult.NOT_VALIDATED,
                                                                  "not_validated_because_of_policy"));
      return false;
    }

    return true;
  }

  /**
   * Returns null for a null CRL, a missing extension or any parse failure, so the caller treats
   * all three the same.
   */
  private Date parseExpiredCertsOnCRL(X509CRL crlValue)
  {
    if (crlValue != null)
    {
      // OID of the expiredCertsOnCRL extension
      byte[] extensionValue = crlValue.getExtensionValue("2.5.29.60");
      if (extensionValue != null)
      {
        try
        {
          // getExtensionValue returns the value still wrapped in a DER OCTET STRING. It is
          // unwrapped once before the GeneralizedTime inside is read.
          ASN1OctetString instance = ASN1OctetString.getInstance(extensionValue);
          extensionValue = instance.getOctets();
        }
        catch (Exception e)
        {
          LOGGER.debug("Can't parse ExpiredCertsOnCRL-Extension: {}", e.getMessage());
          return null;
        }

        try
        {
          ASN1GeneralizedTime expiredCertsOnCRL = ASN1GeneralizedTime.getInstance(extensionValue);
          return expiredCertsOnCRL.getDate();
        }
        catch (Exception e)
        {
          LOGGER.debug("Can't parse ExpiredCertsOnCRL-Extension: {}", e.getMessage());
          return null;
        }
      }
    }
    return null;
  }
}
