/*
 * Looks up revocation data offline in lists of OCSP responses and CRLs given at construction. OCSP
 * responses are searched only when a signing certificate is known. CRLs are searched only when no
 * OCSP response matched and not only OCSP is wanted. Any match is stamped with the source given at
 * construction, and within each list the first matching entry wins.
 */
package de.drariren.csl.validation.revocation.service;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.revocation.RevocationValueBuilder;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CRL;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import lombok.Getter;

import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service looking up revocation values in given lists of OCSP responses and CRLs. The first matching entry is
 * taken as result.
 */
@Getter
public class ListRevocationValueService extends RevocationValueBuilder implements RevocationValueService
{

    /**
     * A null list turns off the OCSP search; a null CRL list likewise turns off the CRL search.
     */
    private List<SignatureValidationDataAttachment<OCSPResp>> ocsps;

    private List<SignatureValidationDataAttachment<CRL>> crls;

    private AlgorithmManager algorithmManager;

    private InformationSource source;

    private static final Logger LOGGER = LoggerFactory.getLogger(ListRevocationValueService.class);

    public ListRevocationValueService(List<SignatureValidationDataAttachment<OCSPResp>> ocsp, List<SignatureValidationDataAttachment<CRL>> crlValues,
                                      AlgorithmManager algorithmManager, InformationSource source)
    {
        this.crls = crlValues;
        this.ocsps = ocsp;
        this.algorithmManager = algorithmManager;
        this.source = source;
    }

    @Override
    public RevocationValue getRevocationValue(BaseCertificateSignature<?> so, SignatureValidationContext context, boolean onlyOCSP)
    {

        X509CertificateBaseFacade<?> userCert = so.getCert();
        X509CertificateImpl signingCertificate = so.getSigningCertificate();

        RevocationValue result = null;

        // The OCSP search runs only when both the list and a signing certificate are present.
        if (ocsps != null && signingCertificate != null)
        {
            X509Certificate issuerCert = signingCertificate.getWrappedCertificate();
            result = getOfflineOCSPs(userCert, issuerCert);
        }

        // CRLs are a fallback, reached only when no OCSP response matched.
        if (result == null && (crls != null) && !onlyOCSP)
        {
            result = getOfflineCRL(userCert);
        }
        // The source is set on either kind of result here, so every value from this service
        // carries the source passed at construction.
        if (result != null)
        {
            // set the source of the listed values
            result.setSource(source);
        }
        return result;
    }

    private RevocationValue getOfflineCRL(X509CertificateBaseFacade<?> userCert)
    {
        // A CRL matches when its issuer name equals the certificate's issuer; no other property of
        // the CRL is compared here.
        X500Principal issuerP = userCert.getIssuerX500Principal();
        for (SignatureValidationDataAttachment<CRL> crl : crls)
        {
            // Each CRL value is cast to X509CRL, so an entry of any other CRL type throws
            // ClassCastException.
            X509CRL xCrl = (X509CRL) crl.getValue();
            X500Principal crlIssuerP = xCrl.getIssuerX500Principal();
            if (issuerP.equals(crlIssuerP))
            {
                return buildCRLResponse(xCrl, userCert, crl.getPOEs());
            }
        }
        return null;
    }

    private RevocationValue getOfflineOCSPs(X509CertificateBaseFacade<?> userCert, X509Certificate issuerCert)
    {
        // this algorithm parses the ocsp first -> selects the single responses
        // which matches the user certificate and check then the digest algorithm.
        String lastOID = null;
        // lastOID and md cache the digest of the last hash algorithm used. A new MessageDigest is
        // created only when a matching single response names an algorithm OID that differs from
        // the previous one.
        MessageDigest md = null;
        for (SignatureValidationDataAttachment<OCSPResp> resp : ocsps)
        {
            OCSPResp response = resp.getValue();
            BasicOCSPResp basicResp = null;
            try
            {
                // A response whose body can't be decoded, or that has no body, is skipped.
                Object responseObject = response.getResponseObject();
                if (responseObject != null)
                {
                    basicResp = (BasicOCSPResp) responseObject;
                }
            }
            catch (OCSPException e)
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Could not process oscp response.", e);
                }
                else
                {
                    LOGGER.warn("Could not process oscp response: {}", e.getMessage());
                }
                continue;
            }

            if (basicResp == null)
            {
                LOGGER.debug("OCSP does not contain a response object");
                continue;
            }

            SingleResp[] srs = basicResp.getResponses();
            for (SingleResp sr : srs)
            {
                CertificateID certID = sr.getCertID();
                // The serial number is checked first, and the issuer name hash then tells apart
                // equal serial numbers from different issuers.
                if (certID.getSerialNumber().equals(userCert.getSerialNumber()))
                {
                    String oid = certID.getHashAlgOID().getId();
                    if (lastOID == null || !lastOID.equals(oid))
                    {
                        DigestAlgorithm digestAlgorithm = algorithmManager.getDigestAlgorithmByOID(oid);
                        try
                        {
                            md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
                            lastOID = oid;
                        }
                        catch (NoSuchAlgorithmException | NoSuchProviderException e)
                        {
                            if (LOGGER.isDebugEnabled())
                            {
                                LOGGER.debug("Invalid digest algorithm.", e);
                            }
                            else
                            {
                                LOGGER.warn("Invalid digest algorithm: {}", e.getMessage());
                            }
                            // On an unusable digest algorithm only this single response is
                            // skipped, and lastOID keeps its old value.
                            continue;
                        }
                    }
                    // digest() resets md, so the cached instance can be reused. Example: two
                    // single responses that use the same OID share one MessageDigest, and a third
                    // with another OID creates a new one.
                    byte[] searchIssuerNameHash = md.digest(userCert.getIssuerX500Principal().getEncoded());
                    byte[] issuerNameHash = certID.getIssuerNameHash();
                    if (Arrays.equals(searchIssuerNameHash, issuerNameHash))
                    {
                        // The whole OCSP response, not just the matching single response, is
                        // passed to the builder with the attachment's POEs.
                        return buildOCSPResponse(response, resp.getPOEs());
                    }
                }
            }

        }

        return null;
    }

}
