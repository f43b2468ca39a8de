/*
 * Entry point for validating the certificates that signatures carry. prefetchCertificateValidation
 * walks a batch of dockets and stores chain results on them. The two validate overloads each check
 * a single, already parsed certificate against a prepared context: one for public key
 * certificates, one for attribute certificates. Both take the POE times and the times at which
 * algorithms must be valid, and return a chain result typed to the kind of certificate.
 */
package de.drariren.csl.validation.x509;

import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.test.ValidationDocket;

import java.util.List;

public interface CertificateValidator
{
    
    <S extends Signature, R extends SignatureValidationResult> void prefetchCertificateValidation(List<ValidationDocket<S, R>> validationDockets,
                                                                                                  ValidationPolicyType policyFromRequest,
                                                                                                  ValidationOptions options);
    
    /**
     * Overload for public key certificates; its result type differs from that of the attribute
     * certificate overload below.
     */
    CertChainResult<PublicKeyCertificateValidationResult> validate(X509Data cert,
                                                                   CertificateValidationContext context,
                                                                   List<TypedDate> possiblePOEs,
                                                                   List<TypedDate> potentialAlgValidationTimes);
    
    CertChainResult<AttributeCertificateValidationResult> validate(AttributeCertificateSignature cert,
                                                                   CertificateValidationContext context,
                                                                   List<TypedDate> possiblePOEs,
                                                                   List<TypedDate> potentialAlgValidationTimes);
    
}
