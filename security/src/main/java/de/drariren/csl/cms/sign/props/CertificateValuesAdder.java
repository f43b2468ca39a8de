/*
 * Collects the certificates for the certificate-values attribute into the signing context rather
 * than into the returned attribute. encode resolves a trusted anchor service, adds the signer's
 * chain from it, then adds the certificates of each signature time-stamp token already held in the
 * context, and returns a fixed marker attribute. getProcessedReturnNullInstance hands out that
 * same marker, so callers can tell by identity that the data was already placed in the context.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.sign.props.SelfProcessingSignPropertiesEncoder;
import de.drariren.csl.uom.res.TrustedAnchorServiceResource;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.CertificateValues;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.tsp.TimeStampToken;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateValuesAdder extends AbstractCMSSignPropertiesConverter<CertificateValues>
        implements
        SelfProcessingSignPropertiesEncoder

{

    private static final Logger LOG = LoggerFactory.getLogger(CertificateValuesAdder.class);

    private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.id_aa_ets_certValues;

    private static final List<ConstraintSignPolicy.EncodingConstraint> ENCODING_CERTIFICATE_VALUES = ConstraintSignPolicy.EncodingConstraint.ETSI_EN_TS;

    /**
     * Marker attribute with the certificate-values OID and an empty value set. There is one marker
     * per adder instance, and every successful encode returns it.
     */
    private final Attribute processed = new Attribute(ATTR_TYPE, new DERSet());

    public CertificateValuesAdder()
    {
        super(ATTR_TYPE, CertificateValues.class, true, ENCODING_CERTIFICATE_VALUES);
    }

    @Override
    public <T extends Attribute> CertificateValues decode(T attribute) throws IOException
    {
        List<Certificate> certificates = new ArrayList<>();
        return new CertificateValues(certificates, true, ENCODING_CERTIFICATE_VALUES);
    }

    @Override
    public Attribute encode(CertificateValues certificateValues,
                            final CMSSigningContext context) throws IOException
    {
        // get certificate resource
        TrustedAnchorServiceResource trustedAnchorService = null;
        // The service set on the property takes precedence over the request's default. If neither
        // is set, encoding stops with IOException before any certificate is added.
        if (certificateValues.getTrustedAnchorService() != null)
        {
            trustedAnchorService = (TrustedAnchorServiceResource)certificateValues.getTrustedAnchorService();
        }
        else if (context.getSignRequest()
                                      .getOptions().getDefaultTrustedAnchorService() != null)
        {
            trustedAnchorService = (TrustedAnchorServiceResource)context.getSignRequest()
                                                                                      .getOptions().getDefaultTrustedAnchorService();
        }
        else
        {
            throw new IOException("Trusted anchor resource not available or missing");
        }

        // add certificates of signer certificate
        // besides signer certificate: add also certificates that lead to trusted anchor
        Certificate[] signerCertificates = trustedAnchorService.getCertificateChain(context.signerCert);
        // A null or empty chain adds nothing here, and encoding goes on with the time-stamp
        // certificates.
        if (signerCertificates != null && signerCertificates.length > 0)
        {
            LOG.debug("signerCertificates: " + signerCertificates.length);
            addCertificates(context, Arrays.asList(signerCertificates));
        }

        // add certificates of signature time stamp tokens
        if (!context.signatureTimeStampTokens.isEmpty())
        {
            for (TimeStampToken signatureTimeStampToken : context.signatureTimeStampTokens)
            {
                // getMatches with a null selector returns every certificate in the token's store.
                // These are passed to the context as they are, without the type filtering that
                // addCertificates applies.
                Collection<?> certificates = signatureTimeStampToken.getCertificates().getMatches(null);
                LOG.debug("timestamp Certificates: " + certificates.size());
                if (certificates != null && !certificates.isEmpty())
                {
                    context.addCertificates(certificates);
                }
            }
        }

        LOG.debug("complete Certificates: " + context.certs.size());

        // marker instance: the certificates were already added to the signing context
        return processed;

    }

    @SuppressWarnings("unchecked")
    private void addCertificates(CMSSigningContext cache, Collection<?> certificates) throws IOException
    {
        // Only BouncyCastle holders and JCA X509Certificate objects are added. Elements of any
        // other type are skipped without notice.
        for (Object certificate : certificates)
        {
            if (certificate instanceof X509CertificateHolder)
            {
                cache.addCertificate((X509CertificateHolder)certificate);
            }
            else if (certificate instanceof X509Certificate)
            {
                cache.addCertificate((X509Certificate)certificate);
            }
        }
    }

    /**
     * returns the marker instance signalling that this encoder has already added its data to the signing context
     * itself
     */
    public Object getProcessedReturnNullInstance()
    {
        return processed;
    }

}
