/*
 * Copies the signature's precomputed flag, which says whether its revision is followed only by
 * secure changes, into the revision result.
 */
package de.drariren.csl.pades.criteria;

import de.drariren.csl.pades.PAdESSignature;
import de.drariren.csl.validate.svp.PAdESRevisionValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckSecureChanges
        extends AbstractValidationCriterion<PAdESSignature, PAdESRevisionValidationResult, SignatureValidationContext> {


    private static final Logger LOGGER = LoggerFactory.getLogger(CheckSecureChanges.class);

    @Override
    public void verify(PAdESSignature signature, PAdESRevisionValidationResult result,
            SignatureValidationContext context) {

        LOGGER.info("Checking if last pades signature is not followed by revisions that "
                + "change the signed document.");

        // A Boolean wrapper with three states: true, false or null.
        Boolean changesResult = signature.getLastHavingOnlySecureChanges();
        // When the flag is null, the result is left untouched rather than set to false, so
        // whatever it held before stays.
        if (changesResult != null) {
            LOGGER.debug("Last revision only followed by secure changes: {}", changesResult);
            result.setLastHavingOnlySecureChanges(changesResult);
        }

    }



}
