package de.drariren.csl.validation.revocation.service;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

/**
 * Service to retrieve a revocation value, which consists of an {@link RevocationValue#getOcspValue()
 * OCSP response} or a CRL showing whether a certificate has been
 * {@link RevocationValue#getStatus() revoked}.
 */
public interface RevocationValueService
{


    /**
     * Get a revocation value.
     * 
     * @param so signature whose certificate is checked
     * @param context the current signature validation context
     * @param onlyOCSP set to {@code true} if only OCSP responses are acceptable
     * @return the revocation value, or null if none could be obtained
     */
    RevocationValue getRevocationValue(BaseCertificateSignature<?> so,
                                       SignatureValidationContext context,
                                       boolean onlyOCSP);

}
