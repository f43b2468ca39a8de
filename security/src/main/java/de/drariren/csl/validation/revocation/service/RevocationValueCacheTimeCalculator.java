/*
 * Works out how long, in milliseconds, a cached revocation value may be reused for a signature's
 * certificate. chooseMaxCacheTime reads the current chain position from the validation context and
 * asks the OCSP validation method of the matching trust-list service entry for a cache timeout in
 * seconds. When that yields -1, it falls back to the policy's EE or CA duration. Positions of 1 or
 * less select the issuer's service entry and the EE duration; higher positions select the
 * certificate's own service entry and the CA duration. The subject string and TL name are built
 * only for log messages.
 */
package de.drariren.csl.validation.revocation.service;

import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.TLInfo;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.tslextension.ValMethodOCSP;

import javax.security.auth.x500.X500Principal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RevocationValueCacheTimeCalculator
{

    private static final Logger LOGGER = LoggerFactory.getLogger(RevocationValueCacheTimeCalculator.class);

    /**
     * Chooses the maxCacheTime from given signature and signature validation context.
     * 
     * First, it tries to get maxCacheTime from the TL extension. If this is not possible (negative),
     * the policy is used to compute the value.
     * 
     * @param so the signature used in the context
     * @param context the current signature validation context
     * @return the max cache time
     */
    public long chooseMaxCacheTime(BaseCertificateSignature<?> so,
                                   SignatureValidationContext context)
    {
        X509CertificateBaseFacade<?> cert = so.getCert();
        // Stays "unknown" only for an attribute certificate whose holder issuer is missing and
        // whose base certificate is not an X509CertificateImpl or has no subject.
        String subject = "unknown";
        if (so instanceof AttributeCertificateSignature)
        {
            AttributeCertificateSignature attrCert = (AttributeCertificateSignature)so;
            X509AttributeCertificateImpl attributeCert = attrCert.getCert();
            X500Principal holder;
            // The assignment inside the condition reads the holder issuer name once and
            // null-checks it in the same step; the base certificate's subject is the fallback.
            if (attributeCert != null
                && (holder = attributeCert.getHolderIssuerX500Principal()) != null)
            {
                subject = holder.toString();
            }
            else
            {
                X509CertificateFacade baseCert = attrCert.getBaseCertificate();
                X500Principal subjectPrincipal;
                if (baseCert instanceof X509CertificateImpl
                    && (subjectPrincipal = ((X509CertificateImpl)baseCert).getSubjectX500Principal()) != null)
                {
                    subject = subjectPrincipal.toString();
                }
            }
        }
        else
        {
            subject = cert.getSubjectX500Principal().toString();
        }
        int posInChain = context.getCertChainValidationDepth().getCurrentPositionInCertChain();

        LOGGER.trace("Determining max cache time for [{}]", subject);

        long cacheTime = getMaxCacheTimeFromTLExtension(so, posInChain, subject);

        // Zero from the extension is a valid timeout and is returned; only a negative value means
        // none was found.
        if (cacheTime >= 0)
        {
            return cacheTime;
        }

        return getMaxCacheTimeFromPolicy(context.getPolicy(), posInChain);
    }


    private long getMaxCacheTimeFromTLExtension(BaseCertificateSignature<?> so,
                                                int posInChain,
                                                String subject)
    {
        ExtendedTLInformation tslInformation = so.getTslInformation();

        // At positions of 1 or less the issuer's service entry is consulted, otherwise the
        // signature's own service entry.
        if (posInChain <= 1)
        {
            return getMaxCacheTimeFromTLExtension(so.getIssuerServiceInformation(),
                                                  subject,
                                                  tslInformation);
        }

        return getMaxCacheTimeFromTLExtension(so.getServiceInformation(),
                                              subject,
                                              tslInformation);
    }


    private long getMaxCacheTimeFromTLExtension(ServiceInformation serviceInformation,
                                                String subject,
                                                ExtendedTLInformation tslInformation)
    {
        // -1 is the sentinel that chooseMaxCacheTime treats as no value, sending it on to the
        // policy.
        if (serviceInformation == null)
        {
            // no extension present
            return -1;
        }

        String tlName = getTlName(tslInformation);
        ValMethodOCSP valMethodOCSP = serviceInformation.getValMethodOCSP();

        if (valMethodOCSP == null || valMethodOCSP.getCacheTimeout() == null)
        {
            LOGGER.trace("Falling back to values from policy. Found no cache time in TL extension [{}] for [{}]",
                         tlName,
                         subject);
            return -1;
        }

        Integer cacheTimeout = valMethodOCSP.getCacheTimeout();
        LOGGER.trace("Got max cache time [{}] sec from TL extension [{}] for [{}]",
                     cacheTimeout,
                     tlName,
                     subject);

        // The extension gives seconds; multiplying by the long 1000L converts to milliseconds
        // without int overflow, so 300 becomes 300000.
        return cacheTimeout * 1000L;
    }


    private String getTlName(ExtendedTLInformation tslInformation)
    {
        if (tslInformation == null)
        {
            return "UNKNOWN";
        }
        // The name is the TSL type followed by "_TL_", the country code or "??", a hyphen and the
        // extension id; without extension info only the type appears, and without TSL information
        // it is "UNKNOWN".
        StringBuilder sb = new StringBuilder();

        sb.append(tslInformation.getTslType());

        TLInfo tslExtensionInfo = tslInformation.getTslExtensionInfo();

        if (tslExtensionInfo != null)
        {
            sb.append("_TL_");
            String countryCode = tslExtensionInfo.getCountryCode();
            sb.append(countryCode != null ? countryCode : "??");
            sb.append("-");
            sb.append(tslExtensionInfo.getId());
        }

        return sb.toString();
    }


    private long getMaxCacheTimeFromPolicy(ValidatePolicy policy, int posInChain)
    {
        Long maxDuration = -1l;
        // Uses the same position split as the TL lookup, so a certificate at position 1 or less
        // gets the EE duration and a deeper one gets the CA duration.
        if (posInChain <= 1)
        {
            maxDuration = policy.getMaxOCSPCacheDurationEE();
        }
        else
        {
            maxDuration = policy.getMaxOCSPCacheDurationCA();
        }
        // The policy's Long is unboxed on return; a negative policy value makes
        // RevocationValueCache fall back to its own default.
        return maxDuration;
    }
}
