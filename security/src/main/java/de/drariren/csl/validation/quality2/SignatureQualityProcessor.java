package de.drariren.csl.validation.quality2;

import de.drariren.csl.validate.svp.SignatureQualityResult;

/**
 * Bewertet Zertifikate/Zertifikatsketten auf Signatury Quality (Signatury Konformität/SVP)
 *
 */
public interface SignatureQualityProcessor {
    
    /**
     * Rates the signature quality for the given context and returns the result.
     */
    SignatureQualityResult process(final QualityContext qualityContext);
}
