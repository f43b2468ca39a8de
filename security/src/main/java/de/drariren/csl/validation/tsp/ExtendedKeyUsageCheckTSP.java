/*
 * A validation criterion that checks the extended key usage of a timestamp's signing certificate.
 * It passes only when the certificate lists exactly one extended key usage and that entry is the
 * timestamping OID. Every failure path writes an INDETERMINATE result with a message key and
 * returns early, so the check's slot in the result is always filled.
 */
package de.drariren.csl.validation.tsp;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.LogHelper;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;

import java.security.cert.CertificateParsingException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks the ExtendedKeyUsage-Extension of the key usage of the signing certificate of this Signature
 * 
 */
public class ExtendedKeyUsageCheckTSP extends
        AbstractValidationCriterion<Timestamp, TimestampValidationResult, SignatureValidationContext>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ExtendedKeyUsageCheckTSP.class);

    @Override
    public void verify(Timestamp signature, TimestampValidationResult result,
            SignatureValidationContext context)
    {
        X509CertificateImpl signingCertificate = signature.getSigningCertificate();
        // Without a certificate there is nothing to inspect, so the outcome is INDETERMINATE
        // rather than a hard failure.
        if (signingCertificate == null)
        {
            result.setExtendedKeyUsageCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                    MinorResult.NO_SIGNING_CERTIFICATE_FOUND));
            return;
        }
        try
        {
            // Returns the extension's OIDs as dotted strings; a certificate without the extension
            // gives null, which is handled below the same way as an empty list.
            List<String> extendedKeyUsage = signingCertificate.getExtendedKeyUsage();

            // Is extended key usage set?
            if (extendedKeyUsage == null || extendedKeyUsage.isEmpty())
            {
                result.setExtendedKeyUsageCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                        MinorResult.GENERIC, new String[]{"tsp_no_extendend_keyusage_in_cert"}));
                return;
            }

            // Only one allowed
            if (extendedKeyUsage.size() > 1)
            {
                // Even if one of, say, two entries is the timestamping OID, the certificate is
                // rejected because it allows other usages as well.
                result.setExtendedKeyUsageCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                        MinorResult.GENERIC, new String[]{"tsp_multiple_extendend_keyusage_in_cert"}));
                return;
            }

            // Is it the right ExtendedKeyUsage? (id-kp-timeStamping)
            String keyUsageOID = extendedKeyUsage.get(0);
            // An exact string comparison, so only this precise dotted form matches.
            if (!keyUsageOID.equals("1.3.6.1.5.5.7.3.8"))
            {
                result.setExtendedKeyUsageCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                        MinorResult.GENERIC, new String[]{"tsp_wrong_extendend_keyusage_in_cert"}));
                return;
            }
            // The only path that yields a positive result.
            result.setExtendedKeyUsageCheck(SVPFactory.createResultOk());
        }
        catch (CertificateParsingException e)
        {
            // An extension that cannot be decoded is logged and then treated as INDETERMINATE, not
            // as an error that ends validation.
            LogHelper.logException("Can't parse extended key usage", LOGGER, e);
            result.setExtendedKeyUsageCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                    MinorResult.GENERIC, new String[]{"tsp_key_usage_not_parsable"}));
        }
    }

}
