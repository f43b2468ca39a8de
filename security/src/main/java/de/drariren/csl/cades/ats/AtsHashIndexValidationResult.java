/*
 * Holds the three coverage outcomes of checking one ats-hash-index: whether every certificate
 * digest, every CRL or OCSP digest, and every unsigned-attribute digest found a match.
 */
package de.drariren.csl.cades.ats;

public class AtsHashIndexValidationResult
{

    /**
     * Each flag is fixed at construction and there are no setters, so a result never changes once
     * created.
     */
    private boolean allCertificatesAvailable;
    private boolean allCRLsAvailable;
    private boolean allUnsignedPropertiesAvailable;

    public AtsHashIndexValidationResult(boolean allCertificatesAvailable, boolean allCRLsAvailable,
            boolean allUnsignedPropertiesAvailable)
    {
        this.allCertificatesAvailable = allCertificatesAvailable;
        this.allCRLsAvailable = allCRLsAvailable;
        this.allUnsignedPropertiesAvailable = allUnsignedPropertiesAvailable;
    }

    public boolean isAllCertificatesAvailable()
    {
        return allCertificatesAvailable;
    }

    public boolean isAllCRLsAvailable()
    {
        return allCRLsAvailable;
    }

    public boolean isAllUnsignedPropertiesAvailable()
    {
        return allUnsignedPropertiesAvailable;
    }


}
