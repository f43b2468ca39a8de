/*
 * Bundles what one certificate chain validation produces: the typed validation result, the best
 * POE time found, and the policy evaluated for quality. All three are set once in the constructor
 * and then only read, since the class has no setters.
 */
package de.drariren.csl.validation.x509;

import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;

/**
 * the datacontainer that contains the result of the certificate validation.
 * 
 */
public class CertChainResult<RESULT extends CertificateValidationResult>
{
    
    /**
     * the result of the certificate validation
     */
    private RESULT certificateValidationResult;
    
    /**
     * Best POE time of the validation; the constructor stores whatever it is given, so it may be
     * null.
     */
    private TypedDate bestPOE;
    
    /**
     * evaluated policy (for quality)
     */
    private EvaluatedValidationPolicyType policy;
    
    /**
     * Constructor
     */
    public CertChainResult(RESULT certificateValidationResult, TypedDate bestPOE,
                           EvaluatedValidationPolicyType evaluatedPolicy)
    {
        this.certificateValidationResult = certificateValidationResult;
        this.bestPOE = bestPOE;
        this.policy = evaluatedPolicy;
    }
    
    /**
     * getter for certificateValidationResult
     */
    public RESULT getCertificateValidationResult()
    {
        return certificateValidationResult;
    }
    
    public TypedDate getBestPOE()
    {
        return bestPOE;
    }
    
    public EvaluatedValidationPolicyType getPolicy()
    {
        return policy;
    }
    
}
