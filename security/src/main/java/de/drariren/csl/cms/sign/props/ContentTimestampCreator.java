/*
 * Creates the content time-stamp attribute during CMS signing: it obtains a time stamp over the
 * message digest already computed for the signed attributes and wraps the encoded token as the
 * attribute value. If asked, it also gathers the token's certificates and stores OCSP responses
 * and CRLs for them in the signing context. encode needs the context's signedAttrParameters to
 * hold the digest and its algorithm identifier before it is called.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.res.CertificateValidationServiceResource;
import de.drariren.csl.uom.res.TimestampServiceResource;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.ContentTimestamp;

import java.io.IOException;
import java.security.cert.CRL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.tsp.TimeStampToken;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentTimestampCreator extends AbstractCMSSignPropertiesConverter<ContentTimestamp>
{

    private static final Logger LOG = LoggerFactory.getLogger(ContentTimestampCreator.class);

    private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.id_aa_ets_contentTimestamp;

    private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_CONTENT_TIMESTAMP = ConstraintSignPolicy.EncodingConstraint.DEFAULT;

    public ContentTimestampCreator()
    {
        super(ATTR_TYPE, ContentTimestamp.class, true, VERSION_CONTENT_TIMESTAMP);
    }

    @Override
    public <T extends Attribute> ContentTimestamp decode(T attribute) throws IOException
    {
        return null;
    }

    @Override
    public Attribute encode(ContentTimestamp contentTimestamp,
                            final CMSSigningContext context) throws IOException
    {

        LOG.debug("content timestamp creation start: {}", new Date(System.currentTimeMillis()));

        // get timestamp resource
        TimestampServiceResource tspServiceResource = null;
        // The timestamp service named on the property wins over the request's default. If neither
        // is set, no time stamp is requested and IOException is thrown.
        if (contentTimestamp.getTimestampService() != null)
        {
            tspServiceResource = (TimestampServiceResource)contentTimestamp.getTimestampService();
        }
        else if (context.getSignRequest()
                                      .getOptions().getDefaultTimestampService() != null)
        {
            tspServiceResource = (TimestampServiceResource)context.getSignRequest()
                                                                                .getOptions().getDefaultTimestampService();
        }
        else
        {
            throw new IOException("failed to create Timestamp, TSP resource not available or missing");
        }

        // digest value
        byte[] messageDigest = (byte[])context.signedAttrParameters.get("digest");

        // check digest algorithm of signature and content timestamp
        String signatureDigestAlgorithmURI =
                                           XMLOIDJCEAlgorithmMapper.getMapper()
                                                                   .mapOIDAlgorithmXML(((AlgorithmIdentifier)context.signedAttrParameters.get("digestAlgID")).getAlgorithm()
                                                                                                                                                                 .getId());
        // The signature's digest algorithm OID is mapped to its XML URI and compared with the
        // property's URI. For example, a SHA-256 signature digest with a content timestamp asking
        // for SHA-512 is refused with IOException, because the stored digest could not match the
        // requested algorithm.
        if (!signatureDigestAlgorithmURI.equals(contentTimestamp.getDigestAlgorithmURI()))
        {

            throw new IOException("content timestamp can not be created, only same digest algorithm as signature algorithm related digest algorithm supported");

        }

        // The property's URI is mapped to a JCE algorithm name for the request, and the digest
        // bytes are passed unchanged.
        TimeStampToken timeStamp =
                                 tspServiceResource.getTimeStamp(XMLOIDJCEAlgorithmMapper.getMapper()
                                                                                         .mapXMLAlgorithmJCE(contentTimestamp.getDigestAlgorithmURI()),
                                                                 messageDigest);

        // check if timestamp validation data should be also included linked with the content timestamp
        if (contentTimestamp.isValidationDataUsed())
        {
            // extract the certificates contained in the timestamp
            Collection<?> certificates = timeStamp.getCertificates().getMatches(null);
            // Validation data is gathered only when the token actually carries certificates.
            // Without them, neither OCSP responses nor CRLs are requested, even if they are
            // enabled.
            if (certificates != null && !certificates.isEmpty())
            {
                List<X509Certificate> x509Certificates = new ArrayList<>();
                for (Object certificate : certificates)
                {
                    if (certificate instanceof X509CertificateHolder)
                    {
                        // Holders are converted to JCA certificates with the BC provider. A holder
                        // that fails to convert is left out, and the remaining certificates are
                        // still used.
                        try
                        {
                            x509Certificates.add(new JcaX509CertificateConverter().setProvider("BC")
                                                                                  .getCertificate((X509CertificateHolder)certificate));
                        }
                        catch (CertificateException e)
                        {
                            continue;
                        }
                    }
                    else if (certificate instanceof X509Certificate)
                    {
                        x509Certificates.add((X509Certificate)certificate);
                    }
                }

                // create CRLs and OCSP responses if requested
                if (contentTimestamp.areOCSPResponsesUsed() || contentTimestamp.areCRLsUsed())
                {
                    // ok, we need the CVS resource
                    CertificateValidationServiceResource cvs = null;
                    if (contentTimestamp.getCertificateValidationService() != null)
                    {
                        cvs = (CertificateValidationServiceResource)contentTimestamp.getCertificateValidationService();
                    }
                    else if (context.getSignRequest()
                                                  .getOptions().getDefaultCertificateValidationService() != null)
                    {
                        cvs = (CertificateValidationServiceResource)context.getSignRequest()
                                                                                         .getOptions().getDefaultCertificateValidationService();
                    }
                    else
                    {
                        throw new IOException("CVS resource not available or missing");
                    }

                    if (contentTimestamp.areOCSPResponsesUsed())
                    {
                        // OCSP responses are requested for all collected certificates, with a
                        // fixed RSA-SHA256 signature algorithm URI and a null first argument, and
                        // the result is added to the context as returned.
                        OCSPResp[] ocspResps =
                                             cvs.getOcspResponses(null,
                                                                  "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
                                                                  x509Certificates.toArray(new X509Certificate[x509Certificates.size()]));
                        context.addOCSPs(ocspResps);
                    }

                    if (contentTimestamp.areCRLsUsed())
                    {
                        CRL[] crls = cvs.getCRLs(null,
                                                 x509Certificates.toArray(new X509Certificate[x509Certificates.size()]));
                        // CRLs reach the context only when the service returned at least one.
                        if (crls != null && crls.length != 0)
                        {
                            context.addCRLs(crls);
                        }
                    }

                }

            }
        }
        LOG.debug("content timestamp creation ends: {}", new Date(System.currentTimeMillis()));

        // The attribute value is the DER-encoded token. The OCSP responses and CRLs stay in the
        // context and are not part of this attribute.
        return CMSAttributeHelper.createContentTimestampAttribute(timeStamp.getEncoded());
    }

}
