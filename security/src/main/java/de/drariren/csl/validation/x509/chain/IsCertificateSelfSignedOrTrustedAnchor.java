/*
 * Decides whether a certificate can end a chain by itself: attribute certificates never can, and
 * X.509 data can when it is flagged as self-signed or as a trusted anchor.
 */
package de.drariren.csl.validation.x509.chain;

import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.x509.CertificateProcessor;
import de.drariren.csl.validation.x509.X509Data;

/**
 * Predicates for certificates
 */
public class IsCertificateSelfSignedOrTrustedAnchor implements CertificateProcessor<Boolean>
{

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean process(AttributeCertificateSignature attributeCert)
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean process(X509Data cert)
    {
        // CertChainItemGenerator sets the self-signed flag when a cert store returns a self-signed
        // certificate as its own issuer, or when an issuer loops back into the chain.
        return cert.isSelfSigned() || cert.isTrustedAnchor();
    }

}
