/*
 * Bundles the request-wide inputs that the prefetching validators share: the validation date and
 * its POE form, the document validation context, the policy reference manager, the configuration
 * and the policy supplied with the request. All six fields are set once in the constructor and
 * have no setters. The getters are package-private, so only classes in this package read them.
 */
package de.drariren.csl.validation.test;

import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.util.Date;

public class PrefetchingSignatureContext {

    private Date validationDate;

    private TypedDate validationDatePOE;

    private DocumentValidationContext documentValidationContext;

    private EvaluatingPolicyReferenceManager policyManager;

    private Configuration config;

    /**
     * Null when no policy came with the request; the validators then register the policies they
     * use with the origin AUTOMATIC_DETERMINATION.
     */
    private ValidationPolicyType policyFromRequest;

    public PrefetchingSignatureContext(Date validationDate, TypedDate validationDatePOE, DocumentValidationContext documentValidationContext,
            EvaluatingPolicyReferenceManager policyManager, Configuration config, ValidationPolicyType policyFromRequest) {
        this.validationDate = validationDate;
        this.validationDatePOE = validationDatePOE;
        this.documentValidationContext = documentValidationContext;
        this.policyManager = policyManager;
        this.config = config;
        this.policyFromRequest = policyFromRequest;
    }

    Date getValidationDate() {
        return validationDate;
    }

    TypedDate getValidationDatePOE() {
        return validationDatePOE;
    }

    DocumentValidationContext getDocumentValidationContext() {
        return documentValidationContext;
    }

    EvaluatingPolicyReferenceManager getPolicyManager() {
        return policyManager;
    }

    Configuration getConfig() {
        return config;
    }

    ValidationPolicyType getPolicyFromRequest() {
        return policyFromRequest;
    }

}
