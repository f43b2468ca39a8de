/*
 * Finds candidate issuers of an X509Data by asking the cert store for the signing certificates of
 * its certificate, passing null as the second argument.
 */
package de.drariren.csl.validation.x509;

import de.drariren.csl.certStore.CertStore;
import de.drariren.csl.certStore.CertStoreResponse;
import de.drariren.csl.validation.IssuerCertificateResolver;

public class X509IssuerCertificateResolver implements IssuerCertificateResolver<X509Data> {

    @Override
    public CertStoreResponse getIssuerCertificates(X509Data source, CertStore store) {
        return store.getSigningCertificates(source.getCert(), null);
    }
}
