/*
 * A validation criterion that decides whether the hash algorithm of a timestamp's message imprint
 * was still acceptable at the best known signing time. It loads the algorithm catalog named by the
 * policy from the configured catalog manager, rejects catalogs that report reliability concerns,
 * then asks for the algorithm's validity under VERIFY_TIMESTAMP_SIGNATURE. isApplicable gates the
 * check on a policy flag, and each outcome, including being skipped, is written to the message
 * imprint algorithm slot of the result.
 */
package de.drariren.csl.validation.tsp;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalog;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalogManager;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalogResponse;
import de.drariren.csl.algorithm_catalog.UnsupportedCatalogNameException;
import de.drariren.csl.algorithm_catalog.Usage;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.AlgorithmCatalogMetaInformation;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;

import java.util.Date;
import java.util.List;

/**
 * SignatureValidationCriterion for Timestamps, that checks the algorithm of the messageimprint
 * 
 */
public class MessageImprintAlgorithmCheck extends AbstractValidationCriterion<Timestamp, TimestampValidationResult, SignatureValidationContext>
{

    @Override
    public void verify(Timestamp timestamp, TimestampValidationResult result, SignatureValidationContext context)
    {
        DigestAlgorithm messageImprintHashAlgorithm = timestamp.getMessageImprintHashAlgorithm();
        
        // A missing signing certificate ends the check before any catalog work is done.
        if (timestamp.getSigningCertificate() == null){
            result.setMessageImprintAlgorithmCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.NO_SIGNING_CERTIFICATE_FOUND));
            return;
        }
        
        ValidatePolicy policy = context.getPolicy();
        
        //get the algorithm catalog
        String catalogName = policy.getAlgorithmCatalog().name();
        // The catalog name comes from the policy's enum constant; a name the manager does not know
        // leads to INDETERMINATE with a configuration message.
        AlgorithmCatalogManager algorithmCatalogManager = context.getConfiguration().getAlgorithmCatalog();
        AlgorithmCatalog algorithmCatalog = null;
        try{ 
            algorithmCatalog = algorithmCatalogManager.getAlgorithmCatalog(catalogName);
        } catch (UnsupportedCatalogNameException e){
            result.setMessageImprintAlgorithmCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE, 
                    MinorResult.CRYPTO_CONSTRAINTS_FAILURE, new String[]{"no_algorithm_catalog_configured"}));
            return;
        }
        
        AlgorithmCatalogMetaInformation catalogMetaData = algorithmCatalog.getCatalogMetaData();
        List<String> reliabilityConcerns = catalogMetaData.getReliabilityConcerns();
        // Any reliability concern makes the result INDETERMINATE, and the concern texts themselves
        // become the result's messages; the algorithm is never looked up in that case.
        if (reliabilityConcerns != null && !reliabilityConcerns.isEmpty()){
            result.setMessageImprintAlgorithmCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                    MinorResult.CRYPTO_CONSTRAINTS_FAILURE, reliabilityConcerns));
            return;
        }
        
        AlgorithmCatalogResponse resp = null;
        try{
            resp = algorithmCatalogManager.getAlgorithmValidity(catalogName, messageImprintHashAlgorithm, Usage.VERIFY_TIMESTAMP_SIGNATURE);
        } catch (UnsupportedCatalogNameException e){
            result.setMessageImprintAlgorithmCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE, 
                    MinorResult.CRYPTO_CONSTRAINTS_FAILURE, new String[]{"no_algorithm_catalog_configured"}));
            return;
        } catch (IllegalArgumentException e){
            // An argument the catalog manager rejects, such as an algorithm it cannot handle, is
            // reported as GENERIC rather than as a crypto constraint failure.
            result.setMessageImprintAlgorithmCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                    MinorResult.GENERIC, new String[]{"illegal_argument_message_imprint_algorithm_check"}));
            return;
        }
        
        // A response with no expiration date that is also not flagged as open-ended means the
        // algorithm is absent from the catalog.
        if (resp.getExpirationDate() == null && !resp.isWithoutExpirationDate()){
            result.setMessageImprintAlgorithmCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE, 
                    MinorResult.CRYPTO_CONSTRAINTS_FAILURE, new String[]{"signature_algorithm_not_in_catalog"}));
            return;
        }
        
        // The comparison uses the context's best signing time, not the time written in the
        // timestamp itself.
        Date dateToCheck = context.getBestSigningTime().getDate();
        
        ValidationResult vr = null;
        // Example: if the algorithm expires before the best signing time, compareTo is negative
        // and the result is NO_POE; an expiry equal to that time gives 0 and passes. A null
        // signing time fails unless the algorithm has no expiration date.
        if (!resp.isWithoutExpirationDate() && (dateToCheck == null || resp.getExpirationDate().compareTo(dateToCheck) < 0)){
            vr = SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.CRYPTO_CONSTRAINTS_FAILURE_NO_POE);
        } else {
            vr = SVPFactory.createResultOk();
        }
        result.setMessageImprintAlgorithmCheck(vr);
    }
    

    /**
     * Returns the policy flag directly; when it is false, a NOT_VALIDATED result is written first,
     * so the slot is not left empty when verify does not run.
     */
    @Override
    public boolean isApplicable(Timestamp signature,
            TimestampValidationResult result, SignatureValidationContext context)
    {
        ValidatePolicy policy = context.getPolicy();
        boolean applicable = policy.isAlgorithmValidityCheckAtBestPOERequired();
        if (!applicable) {
            result.setMessageImprintAlgorithmCheck(SVPFactory.create(MajorTotalResult.NOT_VALIDATED, "not_validated_because_of_policy"));
        }
        return applicable;
    }
}
