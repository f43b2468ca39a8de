package de.drariren.csl.validation.quality.cert.model.quality;

/**
 * Enum for the quality of certificates, which can be QC/AC, no QC/AC or indeterminate.
 *
 */
public enum CertificateQuality
{
    QC,
    NO_QC,
    AC,
    NO_AC,
    /**
     * Outcome when no definite quality could be established.
     */
    INDETERMINATE;
}
