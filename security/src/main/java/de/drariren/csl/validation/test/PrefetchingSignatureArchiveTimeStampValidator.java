/*
 * Validates the archive time stamps of a docket, working from the last list entry back to the
 * first. Each one can use the results of those already processed as extra proof-of-existence times
 * when it is protected by them. Every result is labelled with a ref ID and linked to the following
 * time stamp that protects it. It is then wrapped in a response entry and also attached to those
 * signature time stamp dockets of the docket whose time stamps it protects. Finally, the list of
 * entries, in processing order, is stored on the docket.
 */
package de.drariren.csl.validation.test;

import de.drariren.csl.uom.validate.PolicyOrigin;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.BestPOEDeterminator;
import de.drariren.csl.validation.SignatureValidatorImpl;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.tsp.ArchiveTimestamp;
import de.drariren.csl.validation.tsp.ArchiveTimestampResponseEntry;
import de.drariren.csl.validation.tsp.ArchiveTimestampValidationInitializer;
import de.drariren.csl.validation.tsp.TSPPlugin;

import java.util.ArrayList;
import java.util.List;

public class PrefetchingSignatureArchiveTimeStampValidator {

    private PrefetchingSignatureContext prefetchingContext;

    private PrefetchingSignatureValidatorUtil util;

    private PrefetchingSignaturePossiblePOEValidator possiblePOEValidator;



    public PrefetchingSignatureArchiveTimeStampValidator(PrefetchingSignatureContext prefetchingContext, PrefetchingSignatureValidatorUtil util,
            PrefetchingSignaturePossiblePOEValidator possiblePOEValidator
            ) {
        this.prefetchingContext = prefetchingContext;
        this.util = util;
        this.possiblePOEValidator = possiblePOEValidator;
    }

    /**
     * Validates all archive time stamps of the given docket, starting with the last one
     *
     *
     * @param docket the docket to validate the TSTs for
     */
    public void processArchiveTimestamps(ValidationDocket<? extends Signature, ?> docket) {

        List<
            ? extends ArchiveTimestamp
            > archiveTimestamps = docket.getArchiveTimestamps();
        // With no archive time stamps, the docket's archive result list is left unset rather than
        // set to empty.
        if (archiveTimestamps == null || archiveTimestamps.isEmpty()) {
            return;
        }

        List<ArchiveTimestampResponseEntry> archiveTimestampValidationResults = new ArrayList<>();

        // last and lastResult hold the entry handled in the previous iteration, that is, the one
        // at index i + 1.
        ArchiveTimestamp last = null;
        ArchiveTimestampValidationResult lastResult = null;
        for (int i = archiveTimestamps.size() - 1; i >= 0; i--) {
            ArchiveTimestamp archiveTimestamp = archiveTimestamps.get(i);
            ArchiveTimestampValidationResult archiveTimestampValidationResult =
                validateArchiveTimestamp(archiveTimestamp, archiveTimestampValidationResults);
            // Ref IDs are one-based and follow list position, not processing order: with three
            // time stamps the loop assigns ArchiveTimestamp#3, then #2, then #1.
            archiveTimestampValidationResult.setRefID("ArchiveTimestamp#" + (i + 1));
            // Only the directly following time stamp is checked. With three time stamps, when i is
            // 1 the result is ArchiveTimestamp#2 and last is the one at index 2, so #2 gets
            // ArchiveTimestamp#3 in its securedBy if it is protected by it.
            if (last != null && archiveTimestamp.isProtectedBy(last)) {
                archiveTimestampValidationResult.getSecuredBy().add(lastResult.getRefID());
            }
            ArchiveTimestampResponseEntry archiveTimestampResponseEntry =
                new ArchiveTimestampResponseEntry(archiveTimestamp, archiveTimestampValidationResult);
            // Added before the next iteration so that the time stamps at lower indices can draw
            // POEs from this result.
            archiveTimestampValidationResults.add(archiveTimestampResponseEntry);
            last = archiveTimestamp;
            lastResult = archiveTimestampValidationResult;

            // The whole entry is passed on, so the same result object is shared by the docket and
            // by every signature time stamp docket it protects.
            addArchiveTimestampResultToSignatureTimestamps(archiveTimestampResponseEntry, docket.getTimestamps(),
                docket.getSignature());
        }

        docket.setArchiveTimestampValidationResults(archiveTimestampValidationResults);
    }

    /**
     * Validates an archive time stamp
     *
     * @param timestamp the TST to validate
     * @param archiveTimestampValidationResults the already validated archive time stamps, used to add their POEs if the
     *            TST is protected by them
     */
    private ArchiveTimestampValidationResult validateArchiveTimestamp(ArchiveTimestamp timestamp,
            List<ArchiveTimestampResponseEntry> archiveTimestampValidationResults) {

        TSPPlugin tspPlugin = new TSPPlugin();

        // A fresh list is built, so appending the time stamp's own plugins leaves the list
        // returned by getAllKnownCustomPlugins unchanged.
        List<
            ValidationCriterion<
                ? super ArchiveTimestamp, ? super ArchiveTimestampValidationResult, ? super SignatureValidationContext>
            > customValidations = new ArrayList<>(TSPPlugin.getAllKnownCustomPlugins());
        customValidations.addAll(timestamp.getCustomPlugins());

        ValidationPolicyType policy = util.getPolicyForTimestampValidation(timestamp);
        SignatureValidationContext context = tspPlugin.createContext(timestamp, policy);
        context.setDocumentValidationContext(prefetchingContext.getDocumentValidationContext());
        context.setConfiguration(prefetchingContext.getConfig());
        // Unlike in the content time stamp path, the validation date is also set directly on the
        // context.
        context.setValidationDate(prefetchingContext.getValidationDate());
        context.extendContext(timestamp, prefetchingContext.getValidationDate(), policy);
        util.extendContextWithValidationDataFromRequest(context);

        // Two candidate lists: one for signing time and one for algorithm validity. Both start
        // with the request's POEs and the validation date POE. Only the signing list gets the time
        // stamp's own signing time. The POE helper then adds candidates to both from the already
        // processed archive time stamps, filtered by timestamp::isProtectedBy.
        List<TypedDate> possiblePOEs = new ArrayList<>();
        List<TypedDate> possibleAlgoPOEs = new ArrayList<>();

        util.addPOEsFromRequest(possiblePOEs);
        util.addPOEsFromRequest(possibleAlgoPOEs);

        possiblePOEs.add(prefetchingContext.getValidationDatePOE());
        possibleAlgoPOEs.add(prefetchingContext.getValidationDatePOE());

        possiblePOEs.add(timestamp.getSigningTime());
        possiblePOEValidator.addPOEsFromArchiveTimestamps(timestamp, archiveTimestampValidationResults, possiblePOEs, possibleAlgoPOEs,
            timestamp::isProtectedBy);

        TypedDate bestAlgoPOE = BestPOEDeterminator.getBestPOEForAlgorithmValidity(possibleAlgoPOEs, policy);
        context.setBestAlgValidationTime(bestAlgoPOE);

        TypedDate bestPOE = BestPOEDeterminator.getBestPOE(possiblePOEs, policy);
        context.setBestSigningTime(bestPOE);

        // Built directly with an ArchiveTimestampValidationInitializer instead of through
        // TSPPlugin, which gives the ArchiveTimestampValidationResult type.
        SignatureValidatorImpl<ArchiveTimestamp, ArchiveTimestampValidationResult, SignatureValidationContext> signatureValidator =
            new SignatureValidatorImpl<>(new ArchiveTimestampValidationInitializer(), timestamp, context);
        signatureValidator.setCustomCriteria(customValidations);

        ArchiveTimestampValidationResult validateSignature = signatureValidator.validateSignature();

        // Origin is REQUEST only when the caller supplied a policy; the returned number ties the
        // result to the registered policy.
        int policyReference =
            prefetchingContext.getPolicyManager().addPolicy(policy, prefetchingContext.getPolicyFromRequest() == null
                ? PolicyOrigin.AUTOMATIC_DETERMINATION
                : PolicyOrigin.REQUEST);
        validateSignature.setPolicyReference(policyReference);

        return validateSignature;
    }

    private void addArchiveTimestampResultToSignatureTimestamps(ArchiveTimestampResponseEntry archiveTimestampResponseEntry,
            List<
                ValidationDocket<Timestamp, TimestampValidationResult>
                > timestampDockets, Signature signature) {
        // Without signature time stamp dockets there is nothing to link the entry to.
        if (timestampDockets == null || timestampDockets.isEmpty()) {
            return;
        }
        ArchiveTimestamp archiveTimestamp = archiveTimestampResponseEntry.getTimestamp();
        for (ValidationDocket<Timestamp, TimestampValidationResult> currentDocket : timestampDockets) {
            Timestamp timstamp = currentDocket.getSignature();
            // A protected signature time stamp docket gets its archive result list created on
            // first use and then receives the entry, so one entry may end up in several dockets.
            if (archiveTimestamp.isSignatureTimestampProtected(timstamp, signature)) {
                List<
                    ArchiveTimestampResponseEntry
                    > archiveTimestampValidationResults = currentDocket.getArchiveTimestampValidationResults();
                if (archiveTimestampValidationResults == null) {
                    archiveTimestampValidationResults = new ArrayList<>();
                    currentDocket.setArchiveTimestampValidationResults(archiveTimestampValidationResults);
                }
                archiveTimestampValidationResults.add(archiveTimestampResponseEntry);
            }
        }
    }

}
