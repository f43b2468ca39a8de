/*
 * Repeats an OCSP request against the URL that the validation context holds as the last OCSP URL,
 * for the certificate of the given signature object. It returns null when the context has no such
 * URL, when the signing certificate is missing, or when the requester returns no response. A
 * request error is logged and turned into a revocation value by the requester, and the onlyOCSP
 * flag is not consulted.
 */
package de.drariren.csl.validation.revocation.service;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.revocation.RevocationValueBuilder;
import de.drariren.csl.validation.revocation.ocsp.OCSPRequester;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

import java.security.cert.X509Certificate;

import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LastURLRevocationService extends RevocationValueBuilder implements RevocationValueService
{

    private static final Logger LOGGER = LoggerFactory.getLogger(LastURLRevocationService.class);

    /**
     * Set only by the constructor; it is used whenever the context holds a URL.
     */
    private OCSPRequester ocspRequester;

    @Override
    public RevocationValue getRevocationValue(BaseCertificateSignature<?> so, SignatureValidationContext context, boolean onlyOCSP)
    {
        String lastOCSPURL = context.getLastOCSPURL();
        // Without a remembered URL this service has nothing to ask, and null lets a chained
        // service take over.
        if (lastOCSPURL == null)
        {
            return null;
        }

        X509CertificateBaseFacade<?> userCert = so.getCert();
        X509CertificateImpl signingCertificate = so.getSigningCertificate();
        // The signing certificate supplies the issuer for the request. Without it, null is
        // returned, not the message-carrying value that the certificate-based service builds in
        // the same case.
        if (signingCertificate == null)
        {
            LOGGER.debug("Issuer certificate not found, can't create OCSP request");
            return null;
        }
        X509Certificate issuerCert = signingCertificate.getWrappedCertificate();
        try
        {
            TimedRevocationRequestResponse<OCSPResp> resp = ocspRequester.getOCSPResponse(userCert, issuerCert, lastOCSPURL);
            // A null response is passed on as null, as if no URL were known.
            if (resp == null)
            {
                return null;
            }
            RevocationValue ocspResponse = buildOCSPResponse(resp);
            // Marks the value as online data and tags it with the URL it was fetched from.
            ocspResponse.setSource(InformationSource.ONLINE);
            ocspResponse.setUrl(lastOCSPURL);
            return ocspResponse;
        }
        catch (Exception e)
        {
            // Any exception, including one from building the value, is logged with its stack trace
            // at debug level or its message at warn level, then converted by the requester.
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("Can't get OCSP from url {}", lastOCSPURL, e);
            }
            else
            {
                LOGGER.warn("Can't get OCSP from url {}: {}", lastOCSPURL, e.getMessage());
            }
            return ocspRequester.revocationValueFromException(e);
        }
    }

    public LastURLRevocationService(OCSPRequester ocspRequester)
    {
        this.ocspRequester = ocspRequester;
    }

}
