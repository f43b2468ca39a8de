/*
 * Runs certificate validation ahead of time for a batch of dockets and copies the results into two
 * maps held by the document validation context. One map is keyed by the public key certificate,
 * the other by the attribute certificate. The validator is a NonValidatingCertValidator when the
 * request policy disables certificate validation, and the configured one otherwise. The dockets'
 * chain results are read only after prefetchCertificateValidation returns, and dockets without
 * them add nothing.
 */
package de.drariren.csl.validation.test;

import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.x509.CertChainResult;
import de.drariren.csl.validation.x509.CertificateValidator;
import de.drariren.csl.validation.x509.NonValidatingCertValidator;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bouncycastle.asn1.x509.AttributeCertificate;

public class PrefetchingSignatureCertificateValidator {

    private PrefetchingSignatureContext prefetchingContext;

    public PrefetchingSignatureCertificateValidator(PrefetchingSignatureContext prefetchingContext) {
        this.prefetchingContext = prefetchingContext;
    }

    public <T extends Signature, R extends SignatureValidationResult> void processCertificates(
            List<
                ValidationDocket<T, R>
                > validationDockets) {
        DocumentValidationContext documentValidationContext = prefetchingContext.getDocumentValidationContext();

        CertificateValidator certValidator;
        // Boolean.TRUE.equals treats a null flag as not disabled, and the preceding null check
        // means no policy from the request also selects the configured validator.
        if (prefetchingContext.getPolicyFromRequest() != null
            && Boolean.TRUE.equals(prefetchingContext.getPolicyFromRequest().isCertificateValidationDisabled())) {
            PolicyProviderManager policyProviderManager = documentValidationContext.getPolicyManager().getPolicyProviderManager();
            certValidator = new NonValidatingCertValidator(policyProviderManager);
        } else {
            certValidator = prefetchingContext.getConfig().getCertValidator();
        }

        certValidator.prefetchCertificateValidation(validationDockets, prefetchingContext.getPolicyFromRequest(),
            documentValidationContext.getOptions());

        // A map already on the context is reused and added to; a missing one is created and stored
        // on the context first, so the writes below are visible through it.
        Map<
            X509Certificate,
            PublicKeyCertificateValidationResult
            > prefetchedCertificateValidationResults = initializedMapIfRequired(
                documentValidationContext.getPrefetchedCertificateValidationResults(),
                documentValidationContext::setPrefetchedCertificateValidationResults);

        Map<
            AttributeCertificate,
            AttributeCertificateValidationResult
            > prefetchedAttributeCertificateValidationResults = initializedMapIfRequired(
                documentValidationContext.getPrefetchedAttributeCertificateValidationResults(),
                documentValidationContext::setPrefetchedAttributeCertificateValidationResults);

        for (ValidationDocket<T, R> docket : validationDockets) {
            CertChainResult<PublicKeyCertificateValidationResult> signingCertificateValidationResult =
                docket.getSigningCertificateValidationResult();
            // A docket whose signing certificate chain result is missing adds nothing to the
            // public key map; a later docket with an equal signing certificate overwrites the
            // earlier entry.
            if (signingCertificateValidationResult != null) {
                prefetchedCertificateValidationResults.put(docket.getSigningCertificate(),
                    signingCertificateValidationResult.getCertificateValidationResult());
            }

            List<
                CertChainResult<AttributeCertificateValidationResult>
                > attributeCertificateValidationResults = docket.getAttributeCertificateValidationResults();
            // Without attribute certificate results the docket is finished; continue skips only
            // the attribute loop, because the signing certificate was already handled above.
            if (attributeCertificateValidationResults == null) {
                continue;
            }
            for (CertChainResult<AttributeCertificateValidationResult> ca : attributeCertificateValidationResults) {
                AttributeCertificateValidationResult certificateValidationResult = ca.getCertificateValidationResult();
                // Keyed by the wrapped Bouncy Castle AttributeCertificate taken from the result
                // itself, not from the docket.
                prefetchedAttributeCertificateValidationResults.put(
                    certificateValidationResult.getCert().getWrappedCertificate(),
                    certificateValidationResult);
            }
        }
    }

    /**
     * Returns the given map, or a new HashMap after passing it to setter, so the caller writes
     * into the map registered with the context.
     */
    private <K, V extends CertificateValidationResult> Map<K, V> initializedMapIfRequired(Map<K, V> map, Consumer<Map<K, V>> setter) {
        if (map == null) {
            map = new HashMap<>();
            setter.accept(map);
        }
        return map;
    }

}
