package de.drariren.csl.sig_val_report;

import java.util.HashMap;
import java.util.Map;

import org.etsi.uri._19102.v1_2_2.VOReferenceType;

/**
 * Class that holds state information that is associated with the ValidationReport that is generated from
 * a given ValidateResponse.
 *
 */
public class ReportCreationContext
{

    /**
     * Each map keeps one reference per key; adding an existing key again replaces the earlier
     * reference, so the last registration wins. The maps are plain HashMaps without
     * synchronization, so one context should be filled from one thread.
     */
    private final Map<String, VOReferenceType> certificateReferences = new HashMap<>();

    /**
     * A lookup only matches if both sides compute the key the same way, e.g. the hex SHA-256 of
     * the encoded bytes as used by RevocationValueReportCreator.
     */
    private final Map<String, VOReferenceType> crlReferences = new HashMap<>();

    private final Map<String, VOReferenceType> ocspReferences = new HashMap<>();

    /**
     * Keyed by the time-stamp identifier rather than a hash, so two time-stamps with the same
     * identifier share one entry.
     */
    private final Map<String, VOReferenceType> timeStampReferences = new HashMap<>();

    /**
     * Add the given validationObjectReference under the given certificate hash
     *
     * @param certificateHash the hash of a certificate
     * @param validationObjectReference the VOReference that contains all ValidationObjects that represent this certificate
     */
    public void addCertificateReference(String certificateHash, VOReferenceType validationObjectReference)
    {
        this.certificateReferences.put(certificateHash, validationObjectReference);
    }

    /**
     * Retrieves the VOReference for the certificate that has the provided hash.
     *
     * @param certificateHash the hash of a certificate
     *
     * @return the VOReference for the certificate, or null if no VOReference was registered using addCertificateReference
     */
    public VOReferenceType getCertificateReference(String certificateHash)
    {
        // Null is returned both for an unknown hash and for a hash registered with a null
        // reference.
        return this.certificateReferences.get(certificateHash);
    }

    /**
     * Add the given validationObjectReference under the given crl hash
     *
     * @param crlHash the hash of a crl
     * @param validationObjectReference the VOReference that contains all ValidationObjects that represent this crl
     */
    public void addCRLReference(String crlHash, VOReferenceType validationObjectReference)
    {
        this.crlReferences.put(crlHash, validationObjectReference);
    }

    /**
     * Retrieves the VOReference for the crl with the provided hash.
     *
     * @param crlHash the hash of a crl
     *
     * @return the VOReference for the crl, or null if no VOReference was registered using addCRLReference
     */
    public VOReferenceType getCRLReference(String crlHash)
    {
        return this.crlReferences.get(crlHash);
    }

    /**
     * Add the given validationObjectReference under the given ocsp hash
     *
     * @param ocspHash the hash of a ocsp
     * @param validationObjectReference the VOReference that contains all ValidationObjects that represent this ocsp
     */
    public void addOCSPReference(String ocspHash, VOReferenceType validationObjectReference)
    {
        this.ocspReferences.put(ocspHash, validationObjectReference);
    }

    /**
     * Retrieves the VOReference for the ocsp with the provided hash.
     *
     * @param ocspHash the hash of a ocsp
     *
     * @return the VOReference for the ocsp, or null if no VOReference was registered using addOCSPReference
     */
    public VOReferenceType getOCSPReference(String ocspHash)
    {
        return this.ocspReferences.get(ocspHash);
    }

    /**
     * Add the given validationObjectReference under the given time-stamp identifier
     *
     * @param timeStampProducedAt the identifier of a time-stamp
     * @param validationObjectReference the VOReference that contains all ValidationObjects that represent this time-stamp
     */
    public void addTimeStampReference(String timeStampProducedAt, VOReferenceType validationObjectReference)
    {
        this.timeStampReferences.put(timeStampProducedAt, validationObjectReference);
    }

    /**
     * Retrieves the VOReference for the time-stamp with the provided identifier.
     *
     * @param timeStampProducedAt the identifier of a time-stamp
     *
     * @return the VOReference for the time-stamp, or null if no VOReference was registered using addTimeStampReference
     */
    public VOReferenceType getTimeStampReference(String timeStampProducedAt)
    {
        return this.timeStampReferences.get(timeStampProducedAt);
    }

}
