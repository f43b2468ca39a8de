/*
 * Maps a certificate quality context to a certificate level. It first asks CertificateCheck for
 * the quality and, unless that is INDETERMINATE, also for the certificate type. It then joins the
 * quality, the trusted list type and the certificate type into a level name. The quality result's
 * message code is passed on in both cases.
 */
package de.drariren.csl.validation.quality;

import de.drariren.csl.uom.validate.CertificateLevel;
import de.drariren.csl.validation.quality.cert.CertificateCheck;
import de.drariren.csl.validation.quality.cert.CertificateQualityContext;
import de.drariren.csl.validation.quality.cert.model.constant.tl.TrustedListType;
import de.drariren.csl.validation.quality.cert.model.quality.CertificateQuality;
import de.drariren.csl.validation.quality.cert.model.quality.CertificateQualityResult;
import de.drariren.csl.validation.quality.cert.model.type.CertificateType;
import de.drariren.csl.validation.quality.cert.model.type.CertificateTypeResult;

/**
 * Determines the certificate level from the certificate quality, the trusted list type and the certificate type
 */
public class CertificateQualityDeterminator {

    private CertificateQualityDeterminator() {
    }

    public static QualityResult qualityCheck(CertificateQualityContext certificateQualityContext) {
        CertificateQualityResult result = CertificateCheck.determineCertificateQuality(certificateQualityContext);

        CertificateQuality certificateQuality = result.getQuality();
        // An INDETERMINATE quality stops here with an INDETERMINATE level, so no type is
        // determined for it.
        if (certificateQuality == CertificateQuality.INDETERMINATE) {
            return new QualityResult(CertificateLevel.INDETERMINATE, null, result.getMessageCode());
        }

        CertificateTypeResult typeResult = CertificateCheck.determineCertificateType(certificateQualityContext);

        CertificateType certificateType = typeResult.getType();
        TrustedListType trustedListType = certificateQualityContext.getTrustedListType();
        // Enum.valueOf needs an exact constant name: quality QC and type SIG give QC_<list
        // type>_SIG. A combination with no matching CertificateLevel constant throws
        // IllegalArgumentException.
        CertificateLevel certificateLevel =
                CertificateLevel.valueOf(certificateQuality + "_" + trustedListType + "_" + certificateType);

        return new QualityResult(certificateLevel, null, result.getMessageCode());
    }

}
