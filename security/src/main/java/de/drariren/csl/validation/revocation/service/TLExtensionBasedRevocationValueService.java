/*
 * Fetches a revocation value online, using the CRL and OCSP validation methods that the trust list
 * attaches to the certificate issuer's service entry. getRevocationValue looks up that entry
 * through TLManager and tries the CRL method first unless onlyOCSP is set. It moves on to OCSP
 * when the CRL path yields nothing. Both paths turn the raw response into a RevocationValue
 * through methods inherited from RevocationValueBuilder, and stamp it with source ONLINE and the
 * URL used. A null result means no entry, no usable method or no usable response.
 */
package de.drariren.csl.validation.revocation.service;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.TLManager;
import de.drariren.csl.uom.core.AlgorithmServiceFacade;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.revocation.RevocationValueBuilder;
import de.drariren.csl.validation.revocation.crl.CRLRequester;
import de.drariren.csl.validation.revocation.ocsp.OCSPRequester;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.tslextension.ValMethodCRL;
import de.drariren.tslextension.ValMethodOCSP;

import java.io.IOException;
import java.security.cert.X509CRL;

import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TLExtensionBasedRevocationValueService extends RevocationValueBuilder
                                                    implements RevocationValueService
{

    private static final Logger LOGGER = LoggerFactory.getLogger(TLExtensionBasedRevocationValueService.class);

    private TLManager tlManager;

    private OCSPRequester ocspRequester;

    private CRLRequester crlRequester;

    /**
     * Passed to the inherited matches check that decides whether an OCSP response belongs to the
     * requested certificate.
     */
    private AlgorithmServiceFacade algorithmService = new AlgorithmServiceFacade();


    public TLExtensionBasedRevocationValueService(TLManager tlManager,
                                                  OCSPRequester ocspRequester,
                                                  CRLRequester crlRequester)
    {
        super();
        this.tlManager = tlManager;
        this.ocspRequester = ocspRequester;
        this.crlRequester = crlRequester;
    }


    @Override
    public RevocationValue getRevocationValue(BaseCertificateSignature<?> so,
                                              SignatureValidationContext context,
                                              boolean onlyOCSP)
    {
        X509CertificateBaseFacade<?> cert = so.getCert();
        ServiceInformation issuerServiceInformation = tlManager.getIssuerServiceInformation(cert);

        if (issuerServiceInformation != null)
        {
            ValMethodCRL valMethodCRL = issuerServiceInformation.getValMethodCRL();

            // A CRL result, whatever status it reports, ends the lookup; OCSP is asked only when
            // the CRL is skipped or yields null.
            if (!onlyOCSP && valMethodCRL != null)
            {
                RevocationValue res = getCRL(valMethodCRL, cert);
                if (res != null)
                {
                    return res;
                }
            }
            ValMethodOCSP valMethodOCSP = issuerServiceInformation.getValMethodOCSP();

            if (valMethodOCSP != null)
            {
                // The signature's signing certificate serves as the issuer certificate for the
                // OCSP request; without an OCSP method the result is null.
                return getOCSP(valMethodOCSP, cert, so.getSigningCertificate());
            }
        }
        else
        {
            LOGGER.debug("No issuer service information found in TL.");
        }
        return null;
    }


    private RevocationValue getOCSP(ValMethodOCSP valMethodOCSP,
                                    X509CertificateBaseFacade<?> cert,
                                    X509CertificateImpl issuerCert)
    {

        if (issuerCert == null)
        {
            LOGGER.debug("Can't find issuer certificate. OCSP request can't be build");
        }
        else
        {
            String url = valMethodOCSP.getUrl();
            String errorMessage = "Can't get OCSP from url {}";
            if (url == null)
            {
                LOGGER.debug("Required OCSP URL missing in ValMethodOCSP");
            }
            else
            {
                TimedRevocationRequestResponse<OCSPResp> resp;
                try
                {
                    resp = ocspRequester.getOCSPResponse(cert, issuerCert, url);
                    // A response that fails the matches check for this certificate is dropped and
                    // null is returned, unlike a request that throws.
                    if (resp != null && matches(resp.getResponse(), cert, algorithmService))
                    {
                        RevocationValue result = buildOCSPResponse(resp);
                        result.setSource(InformationSource.ONLINE);
                        result.setUrl(valMethodOCSP.getUrl());
                        return result;
                    }
                }
                catch (Exception e)
                {
                    if (LOGGER.isDebugEnabled())
                    {
                        LOGGER.debug(errorMessage, url, e);
                    }
                    else
                    {
                        // At debug level the whole exception with its stack trace is logged;
                        // otherwise only its message, through the placeholder appended here.
                        LOGGER.warn(errorMessage + ": {}", url, e.getMessage());
                    }
                    // A failed OCSP request still yields the value the requester derives from the
                    // exception instead of null.
                    return ocspRequester.revocationValueFromException(e);
                }
            }
        }
        return null;
    }


    private RevocationValue getCRL(ValMethodCRL valMethodCRL, X509CertificateBaseFacade<?> cert)
    {
        TimedRevocationRequestResponse<X509CRL> crl = null;
        try
        {
            // Only IOException is caught here; it is logged, crl stays null and the method returns
            // null, so the caller goes on to OCSP. Other exceptions propagate.
            crl = crlRequester.getCRL(valMethodCRL);
        }
        catch (IOException e)
        {
            String errorMessage = "Can't get CRL from URL {}";
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug(errorMessage, valMethodCRL.getUrl(), e);
            }
            else
            {
                LOGGER.warn(errorMessage + ": {}", valMethodCRL.getUrl(), e.getMessage());
            }
        }

        if (crl != null)
        {
            // The certificate is passed along so the CRL can be evaluated for this particular
            // certificate.
            RevocationValue result = buildCRLResponse(crl, cert);
            result.setSource(InformationSource.ONLINE);
            result.setUrl(valMethodCRL.getUrl());
            return result;
        }
        return null;
    }


}
