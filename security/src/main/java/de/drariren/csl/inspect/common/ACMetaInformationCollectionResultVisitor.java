/*
 * Walks a validation result tree as a visitor and gathers the algorithm catalog meta information
 * attached to certificate, revocation value, signature and timestamp results into one map keyed by
 * publisher URL. Each visit hook hands its result to process, which stores any catalog information
 * it finds and skips results that have none. The map only fills up during the traversal, so
 * getAlgoCatInformation should be read after the walk.
 */
package de.drariren.csl.inspect.common;

import de.drariren.csl.result.ObjectValidationResultVisitor;
import de.drariren.csl.uom.validate.AlgorithmCatalogMetaInformation;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.TimestampValidationResult;

import java.util.HashMap;
import java.util.Map;

public class ACMetaInformationCollectionResultVisitor extends ObjectValidationResultVisitor<ObjectValidationResult> {

    /**
     * Keyed by publisher URL, so catalogs from the same publisher collapse into one entry and the
     * one visited last wins; a null URL becomes the single null key a HashMap allows.
     */
    private Map<String, AlgorithmCatalogMetaInformation> algoCatInformation = new HashMap<>();


    public void startVisitingCertificateValidationResult(PublicKeyCertificateValidationResult certificateValidationResult) {
        process(certificateValidationResult);
    }

    @Override
    public void startVisitingRevocationValueValidationResult(RevocationValueValidationResult revocationValueValidationResult) {
        process(revocationValueValidationResult);
    }

    @Override
    public void startVisitingSignatureTimestampValidationResult(TimestampValidationResult tsr) {
        process(tsr);
    }

    public void startVisitingSignatureValidationResult(SignatureValidationResult signatureValidationResult) {
        process(signatureValidationResult);
    }

    public void startVisitingSignedDataTimestampValidationResult(TimestampValidationResult tsr) {
        process(tsr);
    }

    /**
     * Every hook funnels here, so each result type passed in must be a SignatureValidationResult.
     */
    private void process(SignatureValidationResult signatureValidationResult) {
        AlgorithmCatalogMetaInformation algorithmCatalogInformation = signatureValidationResult.getAlgorithmCatalogInformation();
        if (algorithmCatalogInformation != null) {
            algoCatInformation.put(algorithmCatalogInformation.getPublisherURL(), algorithmCatalogInformation);
        }
    }

    /**
     * @return all collected {@link AlgorithmCatalogMetaInformation}s
     */
    public Map<String, AlgorithmCatalogMetaInformation> getAlgoCatInformation() {
        // Returns the live map, not a copy, so callers see and can change the collected entries.
        return algoCatInformation;
    }

}
