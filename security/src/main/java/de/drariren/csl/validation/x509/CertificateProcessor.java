/*
 * Visitor with one overload per certificate kind; BaseCertificateSignature.process dispatches to
 * it.
 */
package de.drariren.csl.validation.x509;

import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;

public interface CertificateProcessor<T>
{
    
    T process(AttributeCertificateSignature certificate);
    
    T process(X509Data certificate);
    
}
