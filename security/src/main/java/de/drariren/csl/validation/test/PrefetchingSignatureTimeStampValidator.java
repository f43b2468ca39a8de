/*
 * Validates a batch of signature timestamp dockets and stores a result on each. Candidate POEs are
 * first worked out for the timestamps themselves. Each timestamp then gets its own policy and its
 * own validation context, with the best signing time and algorithm validation time taken from
 * those candidates. It is validated with the timestamp plugin and the known custom criteria. The
 * policy used is registered with the policy manager, and its reference is stored on the result.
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

import java.util.List;

public class PrefetchingSignatureTimeStampValidator {

  private PrefetchingSignatureContext prefetchingContext;

  private PrefetchingSignatureValidatorUtil util;

  private PrefetchingSignaturePossiblePOEValidator possiblePOEValidator;

  public PrefetchingSignatureTimeStampValidator(PrefetchingSignatureContext prefetchingContext,
    PrefetchingSignatureValidatorUtil util, PrefetchingSignaturePossiblePOEValidator possiblePOEValidator)
  {
    this.prefetchingContext = prefetchingContext;
    this.util = util;
    this.possiblePOEValidator = possiblePOEValidator;
  }

  void processSignatureTimestamps(
    List<ValidationDocket<Timestamp, TimestampValidationResult>> timestampDockets)
  {
    // A null or empty list returns before the POE pass and before the plugin is created.
    if (timestampDockets == null || timestampDockets.isEmpty()) {
      return;
    }

    // This must run before the loop, because the loop reads each docket's possible POE and
    // algorithm time lists.
    possiblePOEValidator.processPossiblePOEs(timestampDockets);

    TSPPlugin tspPlugin = new TSPPlugin();

    // The custom criteria are fetched once and shared by every timestamp validator in the batch.
    List<ValidationCriterion<? super Timestamp, ? super TimestampValidationResult, ? super SignatureValidationContext>> allKnownCustomPlugins =
      TSPPlugin.getAllKnownCustomPlugins();
    for (ValidationDocket<Timestamp, TimestampValidationResult> tspDocket : timestampDockets) {
      Timestamp tst = tspDocket.getSignature();
      // A policy from the request wins; otherwise one is found for each timestamp on its own.
      ValidationPolicyType policy = util.getPolicyForTimestampValidation(tst);

      SignatureValidationContext context = tspPlugin.createContext(tst, policy);
      context.setDocumentValidationContext(prefetchingContext.getDocumentValidationContext());
      context.setConfiguration(prefetchingContext.getConfig());

      // The explicit setters that follow must come after extendContext, so the policy-based best
      // times replace whatever extendContext put into the context.
      context.extendContext(tst, prefetchingContext.getValidationDate(), policy);
      // overwrite the context POEs with the policy based ones
      context
        .setBestSigningTime(BestPOEDeterminator.getBestPOE(tspDocket.getPossiblePOEs(), policy, true));
      context.setBestAlgValidationTime(
        BestPOEDeterminator.getBestPOEForAlgorithmValidity(tspDocket.getPossibleAlgValidationTimes(),
          policy));

      // validation data from the request
      util.extendContextWithValidationDataFromRequest(context);

      SignatureValidator<?, ? extends TimestampValidationResult, ?> tstValidator =
        tspPlugin.createSignatureValidator(tst, context, allKnownCustomPlugins);
      TimestampValidationResult validateSignature = tstValidator.validateSignature();
      // The origin records whether the request supplied a policy or it was found automatically;
      // the returned reference is linked to the result.
      int policyRef = prefetchingContext.getPolicyManager().addPolicy(policy,
        prefetchingContext.getPolicyFromRequest() == null ? PolicyOrigin.AUTOMATIC_DETERMINATION
          : PolicyOrigin.REQUEST);

      validateSignature.setPolicyReference(policyRef);

      // Fills in the result that the signature-level POE pass later reads.
      tspDocket.setSignatureValidationResult(validateSignature);
    }
  }

}
