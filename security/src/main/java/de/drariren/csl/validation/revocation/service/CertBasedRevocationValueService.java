/*
 * Fetches revocation data online from the URLs named in the certificate under check. It tries OCSP
 * first through the authority information access extension and returns a response with no
 * validation messages at once. Otherwise it fetches a CRL through the distribution points
 * extension, unless only OCSP is wanted. A CRL value beats an OCSP value that carries messages,
 * and that OCSP value is returned only when no CRL was found. Requests go through the injected
 * OCSP and CRL requesters, and both extension values are accepted either wrapped in an octet
 * string or as raw bytes.
 */
package de.drariren.csl.validation.revocation.service;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.revocation.RevocationValueBuilder;
import de.drariren.csl.validation.revocation.crl.CRLRequester;
import de.drariren.csl.validation.revocation.crl.HttpPreferringGeneralNamesComparator;
import de.drariren.csl.validation.revocation.ocsp.OCSPRequestBuilderException;
import de.drariren.csl.validation.revocation.ocsp.OCSPRequester;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

import java.io.IOException;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Get online revocation values based on the certificate extensions:
 * 1. Request OCSP from the AIA extension
 * 2. Request CRL from the CRL distribution points (if not only OCSP)
 */
public class CertBasedRevocationValueService extends RevocationValueBuilder implements RevocationValueService
{

    private static final Logger LOGGER = LoggerFactory.getLogger(CertBasedRevocationValueService.class);

    /**
     * Sorts the names of each distribution point in place before they are tried, so the order in
     * which CRL URLs are requested follows this comparator.
     */
    private HttpPreferringGeneralNamesComparator generalNamesComparator = new HttpPreferringGeneralNamesComparator();

    private OCSPRequester ocspRequester;

    private CRLRequester crlRequester;

    public CertBasedRevocationValueService(OCSPRequester ocspRequester, CRLRequester crlRequester)
    {
        this.ocspRequester = ocspRequester;
        this.crlRequester = crlRequester;
    }

    @Override
    public RevocationValue getRevocationValue(BaseCertificateSignature<?> so, SignatureValidationContext context, boolean onlyOCSP)
    {

        X509CertificateBaseFacade<?> userCert = so.getCert();

        RevocationValue revValOcsp = null;

        // check the ocsp url in the certificate (if possible)
        // now try from the url in the extension
        byte[] value = userCert.getExtensionValue(Extension.authorityInfoAccess.getId());
        // A null value means the certificate lacks the extension, and no OCSP request is made.
        if (value != null)
        {
            // The signing certificate of the signature object serves as the issuer needed to build
            // the OCSP request.
            revValOcsp = getFromAuthorityInformationAccess(userCert, so.getSigningCertificate(), value);
            // A value that carries validation messages is kept as a fallback instead of being
            // returned.
            if (revValOcsp != null && revValOcsp.hasNoValidationMessages())
            {
                return revValOcsp;
            }
        }

        RevocationValue revValCRL = null;
        // get the cdp extension value

        value = userCert.getExtensionValue(Extension.cRLDistributionPoints.getId());
        // The CRL path runs even when a flawed OCSP value exists; only onlyOCSP skips it
        // completely.
        if (value != null && !onlyOCSP)
        {
            revValCRL = getFromCRLDistributionPoint(userCert, value);
        }

        // Precedence is a clean OCSP value, then any CRL value, then the OCSP value with messages,
        // else null. Example: the AIA request fails and yields an error message, and a CRL is
        // fetched, so the CRL is returned; with onlyOCSP set, the error-carrying OCSP value is
        // returned instead.
        if (revValCRL != null)
        {
            return revValCRL;
        }

        if (revValOcsp != null)
        {
            return revValOcsp;
        }

        return null;
    }

    /**
     * Get (online) CRL from crl distribution point. If no crl -&gt; null
     *
     * @param userCert The user certificate.
     * @param value The crl distribution point as ASN.1 Sequence (or encoded
     *            in octet string)
     * @return The crl as revocation value or null
     */
    private RevocationValue getFromCRLDistributionPoint(X509CertificateBaseFacade<?> userCert, byte[] value)
    {
        try
        {
            // If the bytes parse as an octet string, its content replaces them; if not, the debug
            // log notes it and the bytes are used as they are.
            OCTETSTRING octetString = new OCTETSTRING(Run.create(new BSource(value)));
            value = octetString.getOctets();
        }
        catch (ParseException e)
        {
            // not an octet string
            LOGGER.debug("CRLDistPoint is not encoded in octet string");
        }

        CRLDistPoint distPoint = CRLDistPoint.getInstance(value);
        // The first distribution point that yields a CRL decides the result.
        RevocationValue result = processCRLDistPoint(userCert, distPoint);

        if (result != null)
        {
            return result;
        }
        return null;
    }

    /**
     * Get ocsp revocation value from AuthorityInformationAccess (or null).
     *
     * @param userCert The user certificate
     * @param issuerCert The signing certificate (needed to request ocsp response)
     * @param value AuthorityInformationAccess encoded in octeds or in ASN sequence already decoded
     * @return A revocation value or null
     */
    private RevocationValue getFromAuthorityInformationAccess(X509CertificateBaseFacade<?> userCert, X509CertificateImpl issuerCert, byte[] value)
    {
        try
        {
            // The same unwrapping as for the CRL distribution points, so both encodings reach
            // AuthorityInformationAccess.getInstance.
            OCTETSTRING octetString = new OCTETSTRING(Run.create(new BSource(value)));
            value = octetString.getOctets();
        }
        catch (ParseException e)
        {
            // not an octet string
            LOGGER.debug("CRLDistPoint is not encoded in octet string");
        }
        // Parsing and all requests share this one try, so an exception thrown anywhere in it stops
        // the search over the remaining access descriptions.
        try
        {
            AuthorityInformationAccess authorityInfoAccess = AuthorityInformationAccess.getInstance(value);
            AccessDescription[] accessDescriptions = authorityInfoAccess.getAccessDescriptions();
            // A missing array means there is nothing to request.
            if (accessDescriptions == null)
            {
                return null;
            }

            // Gathers the messages of every attempt that returned a flawed value, so that when all
            // URLs fail the caller sees why.
            List<ValidationMessageCode> valMsgCodes = new ArrayList<>();
            for (AccessDescription ad : accessDescriptions)
            {
                RevocationValue res = getFromAccessDescription(ad, userCert, issuerCert);
                if (res != null)
                {

                    List<ValidationMessageCode> valMsgCodesTmp = res.getValidationMessageCodes();
                    // The first access description that yields a value with no messages wins, and
                    // later ones are not requested.
                    if (res.hasNoValidationMessages())
                    {
                        // no validation messages, use this value
                        return res;
                    }
                    valMsgCodes.addAll(valMsgCodesTmp);
                }
            }

            // Empty when no attempt produced a value, for example when the extension lists only
            // access methods other than the one handled below.
            if (valMsgCodes.isEmpty())
            {
                return null;
            }

            // only validation failures occured!
            RevocationValue defaultRv = new RevocationValue();
            // A fresh value that holds only the gathered messages stands for all the failed
            // attempts. Example: one OCSP URL fails with an error and another lacks an issuer, so
            // both messages come back in that order.
            defaultRv.setValidationMessageCodes(valMsgCodes);
            return defaultRv;
        }
        catch (Exception e)
        {
            // The full stack trace is logged only at debug level; otherwise only the message is
            // logged at error level.
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("Can't parse AuthorityInfoAccess", e);
            }
            else
            {
                LOGGER.error("Can't parse AuthorityInfoAccess: {}", e.getMessage());
            }
            // The requester turns the exception into a revocation value, which the caller then
            // judges by its validation messages.
            return ocspRequester.revocationValueFromException(e);
        }
    }

    /**
     * Handles one access description. Only an access method equal to the OID compared below leads
     * to an OCSP request, and any other method yields null.
     */
    private RevocationValue getFromAccessDescription(AccessDescription ad, X509CertificateBaseFacade<?> userCert, X509CertificateImpl issuerCert)
            throws IOException,
            OCSPRequestBuilderException
    {
        ASN1ObjectIdentifier accessMethod = ad.getAccessMethod();
        String oid = accessMethod.getId();
        GeneralName accessLocation = ad.getAccessLocation();
        // The location is used in its string form, whatever kind of general name it is.
        String url = accessLocation.getName().toString();
        if (oid.equals("1.3.6.1.5.5.7.48.1"))
        {
            // Without an issuer no request can be built. A value holding a message with the URL is
            // returned, and the caller gathers that message instead of stopping.
            if (issuerCert == null)
            {
                LOGGER.debug("Issuer certificate not found, can't create OCSP request");

                RevocationValue revocationValue = new RevocationValue();
                revocationValue.addValidationMessage("revocation_values_not_found_missing_issuer", new Object[] { url });
                return revocationValue;
            }

            TimedRevocationRequestResponse<OCSPResp> resp;
            try
            {
                // OCSP
                resp = ocspRequester.getOCSPResponse(userCert, issuerCert.getWrappedCertificate(), url);
            }
            catch (Exception e)
            {
                // Logs the stack trace at debug level, or only the message at warn level.
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Can't get OCSP from url {}", url, e);
                }
                else
                {
                    LOGGER.warn("Can't get OCSP from url {}: {}", url, e.getMessage());
                }
                // A failed request becomes a revocation value built by the requester instead of an
                // exception, so the loop in the caller can go on to further URLs.
                return ocspRequester.revocationValueFromException(e);
            }
            // A null response falls through to null, as if the URL had not been listed.
            if (resp != null)
            {
                RevocationValue ocspResponse = buildOCSPResponse(resp);
                // Marks the value as online data and tags it with the URL it came from.
                ocspResponse.setSource(InformationSource.ONLINE);
                ocspResponse.setUrl(url);
                return ocspResponse;
            }
        }

        return null;
    }

    /**
     * Iterate over the crl distribution point and get the first (online) crl.
     *
     * @param userCert The user certificate.
     * @param distPoint The CDP
     * @return A crl revocation value or null
     */
    private RevocationValue processCRLDistPoint(X509CertificateBaseFacade<?> userCert, CRLDistPoint distPoint)
    {
        RevocationValue result = null;
        // Distribution points are tried in their encoded order, and the first non-null result ends
        // the search.
        for (DistributionPoint dp : distPoint.getDistributionPoints())
        {
            result = processDistributionPoint(userCert, dp);
            if (result != null)
            {
                return result;
            }
        }

        return null;
    }

    /**
     * Get the crl revocation value for the given distribution point (or null)
     *
     * @param userCert The user certificate.
     * @param dp The distribution point
     * @return A crl revocation value or null
     */
    private RevocationValue processDistributionPoint(X509CertificateBaseFacade<?> userCert, DistributionPoint dp)
    {
        DistributionPointName distributionPoint = dp.getDistributionPoint();

        GeneralNames crlIssuer = dp.getCRLIssuer();

        // Only a full name is followed. A name relative to the CRL issuer, or a point with only a
        // CRL issuer, is logged at debug level and yields null.
        if (distributionPoint != null)
        {
            ASN1Encodable distributionPointName = distributionPoint.getName();
            if (distributionPoint.getType() == DistributionPointName.FULL_NAME)
            {
                GeneralNames names = (GeneralNames) distributionPointName;
                GeneralName[] namesArray = names.getNames();
                // Sorts the array returned by getNames in place, then tries each name until one
                // yields a CRL.
                Arrays.sort(namesArray, generalNamesComparator);
                for (GeneralName name : namesArray)
                {
                    RevocationValue res = getCRLFromGeneralName(name, userCert);
                    if (res != null)
                    {
                        return res;
                    }
                }

            }
            else if (distributionPoint.getType() == DistributionPointName.NAME_RELATIVE_TO_CRL_ISSUER)
            {
                LOGGER.debug("Distribution point: {}", distributionPointName);
            }
        }
        else if (crlIssuer != null)
        {
            LOGGER.debug("CRLIssuer found in distribution point");
        }

        return null;
    }

    /**
     * Get the crl for the general name
     *
     * @param name The general name holding the crl url
     * @param userCert The user certificate
     * @return A crl revocation value or null
     */
    private RevocationValue getCRLFromGeneralName(GeneralName name, X509CertificateBaseFacade<?> userCert)
    {
        int tagNo = name.getTagNo();
        // Only URI names are fetched; names of any other kind are logged at debug level and
        // skipped.
        if (tagNo == GeneralName.uniformResourceIdentifier)
        {
            DERIA5String uriName = (DERIA5String) name.getName();
            String url = uriName.getString();

            TimedRevocationRequestResponse<X509CRL> crl = null;
            try
            {
                // An IOException is logged and leaves crl null, so the next name is tried. Unlike
                // the OCSP path, no message-carrying value is built.
                crl = crlRequester.getCRL(url);
            }
            catch (IOException e)
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Can't get CRL from url {}", url, e);
                }
                else
                {
                    LOGGER.warn("Can't get CRL from url {}: {}", url, e.getMessage());
                }
            }
            if (crl != null)
            {
                // The fetched CRL is built into a value for the user certificate, marked as online
                // data and tagged with its URL.
                RevocationValue crlValue = buildCRLResponse(crl, userCert);
                crlValue.setSource(InformationSource.ONLINE);
                crlValue.setUrl(url);
                return crlValue;
            }
        }
        else if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Unsupported general name with type {}: {}", tagNo, name);
        }
        return null;
    }

}
