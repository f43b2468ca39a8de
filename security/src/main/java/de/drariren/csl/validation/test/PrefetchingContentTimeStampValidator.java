/*
 * Validates the content time stamps collected on a docket and stores one TimestampValidationResult
 * per time stamp back on that docket, in the same order. Each time stamp gets its own policy and
 * validation context. The context is built from the shared PrefetchingSignatureContext and from
 * the docket's candidate proof-of-existence times, and is then passed to a validator created by
 * TSPPlugin. The policy used is registered with the policy manager, and the result refers to it by
 * the number that call returns.
 */
package de.drariren.csl.validation.test;

import de.drariren.csl.uom.validate.PolicyOrigin;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.BestPOEDeterminator;
import de.drariren.csl.validation.SignatureValidator;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.tsp.TSPPlugin;

import java.util.ArrayList;
import java.util.List;

public class PrefetchingContentTimeStampValidator {

    private PrefetchingSignatureContext prefetchingContext;

    private PrefetchingSignatureValidatorUtil util;

    public PrefetchingContentTimeStampValidator(PrefetchingSignatureContext prefetchingContext, PrefetchingSignatureValidatorUtil util) {
        this.prefetchingContext = prefetchingContext;
        this.util = util;
    }

    /**
     * Validates all content time stamps of the given docket.
     *
     * @param timestampDocket the docket to validate the TSTs for
     */
    void processContentTimestamps(ValidationDocket<?, ?> timestampDocket) {

        List<
            ? extends Timestamp
            > contentTimestamps = timestampDocket.getContentTimestamps();
        // With no content time stamps, the docket's content time stamp result is left unset rather
        // than set to an empty list.
        if (contentTimestamps == null || contentTimestamps.isEmpty()) {
            return;
        }

        TSPPlugin tspPlugin = new TSPPlugin();
        // Loaded once before the loop and shared by the validators created for every time stamp.
        List<
            ValidationCriterion<
                ? super Timestamp, ? super TimestampValidationResult, ? super SignatureValidationContext>
            > allKnownCustomPlugins = TSPPlugin.getAllKnownCustomPlugins();
        List<TimestampValidationResult> contentTimestampValidationResults = new ArrayList<>();
        for (Timestamp tst : contentTimestamps) {
            ValidationPolicyType policy = util.getPolicyForTimestampValidation(tst);
            SignatureValidationContext context = tspPlugin.createContext(tst, policy);
            context.setDocumentValidationContext(prefetchingContext.getDocumentValidationContext());
            context.setConfiguration(prefetchingContext.getConfig());
            context.extendContext(tst, prefetchingContext.getValidationDate(), policy);

            // Best signing time and best algorithm validation time come from the docket's
            // candidate lists, not from the time stamp itself, so every content time stamp of one
            // docket is judged against the same candidates. The extra true argument is passed only
            // on the signing-time call.
            context.setBestSigningTime(
                BestPOEDeterminator.getBestPOE(timestampDocket.getPossiblePOEs(), policy, true));
            context.setBestAlgValidationTime(
                BestPOEDeterminator.getBestPOEForAlgorithmValidity(timestampDocket.getPossibleAlgValidationTimes(),
                    policy));

            util.extendContextWithValidationDataFromRequest(context);

            SignatureValidator<?, ? extends TimestampValidationResult, ?> tstValidator =
                tspPlugin.createSignatureValidator(tst, context, allKnownCustomPlugins);
            TimestampValidationResult validatedTst = tstValidator.validateSignature();

            // Origin is REQUEST when the caller supplied a policy and AUTOMATIC_DETERMINATION
            // otherwise; the returned integer becomes the result's policy reference.
            int policyRef = prefetchingContext.getPolicyManager().addPolicy(policy,
                prefetchingContext.getPolicyFromRequest() == null ? PolicyOrigin.AUTOMATIC_DETERMINATION :
                PolicyOrigin.REQUEST);
            validatedTst.setPolicyReference(policyRef);

            contentTimestampValidationResults.add(validatedTst);
        }
        timestampDocket.setContentTimestampValidationResult(contentTimestampValidationResults);
    }

}
