/*
 * Checked exception that carries a CertificateQuality along with its message key, so
 * CertificateCheck can end its check chain at the first failure and read both back into a result.
 */
package de.drariren.csl.validation.quality.cert;

import de.drariren.csl.validation.quality.cert.model.quality.CertificateQuality;

public class CertificateQualityCheckException extends Exception {

    private static final long serialVersionUID = -1280506281159643851L;

    private CertificateQuality quality;

    public CertificateQualityCheckException(CertificateQuality quality, String message) {
        super(message);
        this.quality = quality;
    }

    public CertificateQuality getQuality() {
        return quality;
    }

    public void setQuality(CertificateQuality quality) {
        this.quality = quality;
    }
}
