/*
 * Validates each counter-signature of an AdES signature through the configured plugins and
 * collects the results on the parent result. Each counter-signature goes to the untyped
 * recursiveCall, which returns the first plugin's validation.
 */
package de.drariren.csl.validation.criteria;

import de.drariren.csl.ades.AdESSignature;
import de.drariren.csl.validate.svp.AdESSignatureValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.util.List;

/**
 * Rekursiver Prüfschritt um alle Gegensignaturen zu deren Signatur zu validieren.
 * Dieser Prüfschritt wird nur für AdES Signaturen durchgeführt.
 */
public class CheckCounterSignatures extends RecursiveValidationCriterion<AdESSignature, AdESSignatureValidationResult,
        AdESSignature, AdESSignatureValidationResult, SignatureValidationContext> {

    @Override
    public void verify(AdESSignature signature, AdESSignatureValidationResult result,
                       SignatureValidationContext context) {
        // Validated Counter-Signatures
        List<AdESSignature> counterSignatures = signature.getCounterSignatures();
        // A null or empty list leaves the parent's counter-signature result list unchanged.
        if (counterSignatures != null && !counterSignatures.isEmpty()) {
            List<SignatureValidationResult> validationResults = result.getCounterSignatureValidationResults();
            for (AdESSignature counterSignature : counterSignatures) {
                // recursiveCall tries plugins in priority order and returns null when none of them
                // creates a validator for the counter-signature; such counter-signatures are
                // skipped rather than recorded.
                SignatureValidationResult counterSignatureValidationResult = recursiveCall(counterSignature, context);
                if (counterSignatureValidationResult != null)
                    validationResults.add(counterSignatureValidationResult);
            }
        }
    }
}
