/*
 * Checks the update dates of a revocation value and writes one combined result. A thisUpdate more
 * than one second in the future is flagged. For an online value, a nextUpdate that lies more than
 * three seconds before the certificate's best proof of existence is flagged, unless freshness
 * checking is switched off. Any flag makes the result INDETERMINATE with FORMAT_FAILURE, and
 * otherwise the result is OK.
 */
package de.drariren.csl.validation.revocation;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public class RevocationValueDatesCheck extends
        AbstractValidationCriterion<RevocationValueData, RevocationValueValidationResult, RevocationValueValidationContext>
{

    /**
     * Tolerance in milliseconds for clock skew when thisUpdate is compared with the current time.
     */
    private static final long ALLOWED_DELTA = 1000l;
    /**
     * Tolerance in milliseconds for nextUpdate, so a POE of 12:00:03.000 against a nextUpdate of
     * 12:00:00.000 passes, while 12:00:03.001 is flagged.
     */
    private static final long ALLOWED_DELTA_NEXT_UPDATE = 3000l;

    @Override
    public void verify(RevocationValueData signature, RevocationValueValidationResult result,
            RevocationValueValidationContext context)
    {
        List<ValidationMessageCode> codes = new ArrayList<>();

        checkThisUpdate(signature.getThisUpdate(), codes);
        checkNextUpdate(signature, context, codes);

        ValidationResult res = null;
        if (codes.isEmpty())
        {
            res = SVPFactory.createResultOk();
        }
        else
        {
            res = SVPFactory.create(MajorTotalResult.INDETERMINATE, codes, MinorResult.FORMAT_FAILURE);
        }

        result.setUpdateValueCheckResult(res);

    }

    private void checkNextUpdate(RevocationValueData signature, RevocationValueValidationContext context,
            List<ValidationMessageCode> codes)
    {
        Date nextUpdate = signature.getNextUpdate();
        if (nextUpdate == null)
        {
            return;
        }
        Date thisUpdate = signature.getThisUpdate();
        // A nextUpdate equal to thisUpdate is not treated as a deadline and is skipped.
        if (thisUpdate != null && thisUpdate.equals(nextUpdate))
        {
            return;
        }

        BaseCertificateSignature<?> certificateToCheck = context.getCertificateToCheck();
        if(certificateToCheck == null)
        {
            //no certificate for checking
            return;
        }
        // Freshness checking defaults to true when there is no issuer service information or OCSP
        // validation method, and only an explicit false disables it.
        boolean checkNextUpdate = Optional.ofNullable(certificateToCheck.getIssuerServiceInformation())
                .map(x -> x.getValMethodOCSP())
                .map(x -> x.isCheckFreshness())
                .orElse(true);
        if(!checkNextUpdate)
        {
            return;
        }


        Date certBestPOE = context.getCertBestPOE().getDate();
        // Only values fetched online are held to the nextUpdate deadline.
        if(certBestPOE.getTime() > nextUpdate.getTime() + ALLOWED_DELTA_NEXT_UPDATE && signature.getValue().getSource() == InformationSource.ONLINE)
        {
            codes.add(SVPFactory.createMessageCode("revocation_values_past_next_update", nextUpdate));
        }
    }

    private void checkThisUpdate(Date thisUpdate, List<ValidationMessageCode> codes)
    {
        Date now = new Date();
        // Flags a thisUpdate that lies later than now plus one second, for example now + 1001 ms,
        // while a null thisUpdate is never flagged.
        if (thisUpdate != null && now.getTime() + ALLOWED_DELTA < thisUpdate.getTime())
        {
            codes.add(SVPFactory.createMessageCode("revocation_values_future_this_update", thisUpdate));
        }
    }

}
