/*
 * Writes a certificate qualification and message code onto the supplied information object
 * according to the QSCD outcome. Inconsistent and not-on-QSCD outcomes give the same non-QES
 * qualification and differ only in the message code.
 */
package de.drariren.csl.validation.quality.qscd;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.CertificateQualification;
import de.drariren.csl.validate.svp.CertificateQualificationInformation;

public class QSCDResultProcessor
{
    public void process(CertificateQualificationInformation result, QSCDResult qscdResult)
    {
        if (QSCDResult.INDETERMINATE_DUE_TO_INCONSISTENT_QUALIFIERS.equals(qscdResult))
        {
            result.setCertificateQualification(CertificateQualification.NO_QES_EUMS_TL);
            result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_illegal_qualifying_extensions_qc"));
        }
        else if (QSCDResult.PK_NOT_ON_QSCD_OR_SSCD.equals(qscdResult))
        {
            result.setCertificateQualification(CertificateQualification.NO_QES_EUMS_TL);
            result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_no_qscd_qualifier"));
        }
        else
        {
            // Reached for PK_ON_QSCD_OR_SSCD and also for a null qscdResult, because equals is
            // called on the constants and neither test matches null.
            result.setCertificateQualification(CertificateQualification.QES_EUMS_TL);
            result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_qc"));
        }
    }
}
