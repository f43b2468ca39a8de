package de.drariren.csl.validation.x509.chain;

import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Deque;

/**
 * this class represents a chain
 */
public class CertChain<T extends BaseCertificateSignature<?>>
{

    private T endEntityCertificate;

    /**
     * The head holds the topmost issuer and the tail holds the direct issuer of the end entity
     * certificate, as filled by CertChainIterator. The end entity certificate is not part of this
     * deque.
     */
    private Deque<X509Data> CACertificates;

    public CertChain(T endEntityCertificate, Deque<X509Data> chain)
    {
        this.endEntityCertificate = endEntityCertificate;
        // The deque is stored and returned as given, so changes made through the getter are
        // shared.
        this.CACertificates = chain;
    }

    /**
     * @return the endEntityCertificate
     */
    public T getEndEntityCertificate()
    {
        return endEntityCertificate;
    }

    /**
     * @param endEntityCertificate
     *            the endEntityCertificate to set
     */
    public void setEndEntityCertificate(T endEntityCertificate)
    {
        this.endEntityCertificate = endEntityCertificate;
    }

    /**
     * @return the cACertificates
     */
    public Deque<X509Data> getCACertificates()
    {
        return CACertificates;
    }

    /**
     * @param chain
     *            the cACertificates to set
     */
    public void setCACertificates(Deque<X509Data> chain)
    {
        this.CACertificates = chain;
    }

}
