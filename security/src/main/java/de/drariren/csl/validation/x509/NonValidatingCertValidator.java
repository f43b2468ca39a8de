/*
 * Produces certificate validation results without checking any certificate. Every result gets an
 * indeterminate signature check with the reason code certificate_validation_disabled, plus subject
 * and issuer names, a validity model and a best POE date. Both interface validate methods and the
 * docket prefetch feed into two private validate overloads, one for public key certificates and
 * one for attribute certificates, which follow the same steps. When no policy is supplied, the
 * default policy read from the policy provider at construction is used, and the policy origin is
 * recorded as automatic instead of request.
 */
package de.drariren.csl.validation.x509;

import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.result.LDAPEntry;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.PathValidationMethod;
import de.drariren.csl.uom.validate.PolicyOrigin;
import de.drariren.csl.uom.validate.ValidityModelDeterminationResult;
import de.drariren.csl.uom.validate.ValidityModelReason;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.Principal;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.BestPOEDeterminator;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.policy.PolicyEvaluator;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.test.ValidationDocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.AttributeCertificate;

/**
 * Non-verifying certificate validator: it does not check the certificates but marks the signature check as
 * indeterminate and only fills in the descriptive data.
 */
public class NonValidatingCertValidator implements CertificateValidator {

  /**
   * Fallback policy, read once from the manager's provider in the constructor and used whenever
   * the request supplies no policy.
   */
  private ValidationPolicyType defaultPolicy;

  /**
   * Passed to PolicyEvaluator so that the evaluated policy attached to each result can be built.
   */
  private PolicyProviderManager policyProviderManager;

  public NonValidatingCertValidator(PolicyProviderManager policyProviderManager) {
    // The manager is dereferenced right away, so a null manager makes construction fail with a
    // NullPointerException.
    this.defaultPolicy = policyProviderManager.getPolicyProvider().getAES_eIDAS_SigG();
    this.policyProviderManager = policyProviderManager;
  }

  @Override
  public CertChainResult<PublicKeyCertificateValidationResult> validate(X509Data signature,
                                                                        CertificateValidationContext context,
                                                                        List<TypedDate> possiblePOEs,
                                                                        List<TypedDate> potentialAlgValidationTimes) {
    // The algorithm validation times are not used. Only the POEs and the context policy reach the
    // shared logic, and a null policy falls back to the default.
    return validate(signature.getCert(), possiblePOEs, context.getPolicy());
  }

  @Override
  public CertChainResult<AttributeCertificateValidationResult> validate(AttributeCertificateSignature signature,
                                                                        CertificateValidationContext context,
                                                                        List<TypedDate> possiblePOEs,
                                                                        List<TypedDate> potentialAlgValidationTimes) {
    // The attribute certificate is unwrapped here and wrapped again as an
    // X509AttributeCertificateImpl inside the private overload.
    return validate( signature.getCert().getWrappedCertificate(), possiblePOEs,
                     context.getPolicy());
  }

  @Override
  public <S extends Signature, R extends SignatureValidationResult> void
                                                                        prefetchCertificateValidation(List<ValidationDocket<S, R>> validationDockets,
                                                                                                      ValidationPolicyType policyFromRequest,
                                                                                                      ValidationOptions options) {
    // Fills each docket in advance with the same results the validate methods would give, using
    // the one request policy for all dockets.
    for (ValidationDocket<S, R> docket : validationDockets) {
      X509CertificateImpl signingCertificate = docket.getSigningCertificate();
      List<TypedDate> possiblePOEs = docket.getPossiblePOEs();

      // A docket without a signing certificate gets no signing certificate result at all.
      if (signingCertificate != null) {
        CertChainResult<PublicKeyCertificateValidationResult> result = validate(signingCertificate, possiblePOEs,
                                                                                policyFromRequest);
        docket.setSigningCertificateValidationResult(result);
      }

      Set<AttributeCertificate> attributeCertificates = docket.getAttributeCertificates();
      // A null set leaves the docket's attribute results unset, while an empty set yields an empty
      // list attached to the docket.
      if (attributeCertificates != null) {
        List<CertChainResult<AttributeCertificateValidationResult>> attributeCertificateValidationResults = new ArrayList<>();
        docket.setAttributeCertificateValidationResults(attributeCertificateValidationResults);
        for (AttributeCertificate ac : attributeCertificates) {
          CertChainResult<AttributeCertificateValidationResult> result = validate(ac, possiblePOEs, policyFromRequest);
          attributeCertificateValidationResults.add(result);
        }
      }
    }
  }

  private CertChainResult<AttributeCertificateValidationResult> validate(AttributeCertificate attributeCertificate,
                                                                         List<TypedDate> possiblePOEs,
                                                                         final ValidationPolicyType policyFromRequest) {
    ValidationPolicyType policy = policyFromRequest;
    PolicyOrigin po = PolicyOrigin.REQUEST;
    // A null request policy replaces both the policy and its origin. The origin later decides the
    // flag passed to createEvaluatedPolicy, which is true only for REQUEST.
    if (policy == null) {
      policy = defaultPolicy;
      po = PolicyOrigin.AUTOMATIC_DETERMINATION;
    }

    AttributeCertificateValidationResult result = new AttributeCertificateValidationResult();

    X509AttributeCertificateImpl signature = new X509AttributeCertificateImpl(attributeCertificate);

    // No signature is verified: the math check is INDETERMINATE with this fixed reason code.
    result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE, "certificate_validation_disabled"));

    result.setCert(signature);
    result.setSubjectInfos(getAuthorityInfos(signature.getSubjectX500Principal()));
    result.setIssuerInfos(getAuthorityInfos(signature.getIssuerX500Principal()));
    // The validity model comes straight from the policy's path validation method, with POLICY as
    // the reason.
    result.setValidityModel(getValidityModel(policy));


    // Picks the best POE among the candidates according to the resolved policy; the algorithm
    // validation times play no part.
    TypedDate bestPOE = BestPOEDeterminator.getBestPOE(possiblePOEs, policy);

    return new CertChainResult<AttributeCertificateValidationResult>(result, bestPOE,
                                                                     PolicyEvaluator.createEvaluatedPolicy(policy, po,
                                                                                                           po == PolicyOrigin.REQUEST,
                                                                                                           policyProviderManager));
  }

  private CertChainResult<PublicKeyCertificateValidationResult>
                                                                   validate(X509CertificateImpl signingCertificate,
                                                                            List<TypedDate> possiblePOEs,
                                                                            final ValidationPolicyType policyFromRequest) {
    ValidationPolicyType policy = policyFromRequest;
    PolicyOrigin po = PolicyOrigin.REQUEST;
    // Uses the same fallback as the attribute certificate overload: a null request policy becomes
    // the default with AUTOMATIC_DETERMINATION as origin.
    if (policy == null) {
      policy = defaultPolicy;
      po = PolicyOrigin.AUTOMATIC_DETERMINATION;
    }

    PublicKeyCertificateValidationResult result = new PublicKeyCertificateValidationResult();

    result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE, "certificate_validation_disabled"));

    result.setCert(signingCertificate);
    result.setSubjectInfos(getAuthorityInfos(signingCertificate.getSubjectX500Principal()));
    result.setIssuerInfos(getAuthorityInfos(signingCertificate.getIssuerX500Principal()));
    result.setValidityModel(getValidityModel(policy));


    TypedDate bestPOE = BestPOEDeterminator.getBestPOE(possiblePOEs, policy);

    // The chain result bundles the descriptive result, the chosen POE and the evaluated policy; no
    // chain is built.
    return new CertChainResult<PublicKeyCertificateValidationResult>(result, bestPOE,
                                                                     PolicyEvaluator.createEvaluatedPolicy(policy, po,
                                                                                                           po == PolicyOrigin.REQUEST,
                                                                                                           policyProviderManager));
  }

  /**
   * Receives the resolved policy from the overloads above, never the raw request value.
   */
  private ValidityModelDeterminationResult getValidityModel(ValidationPolicyType policy) {
    PathValidationMethod pathValidationMethod = policy.getPathValidationMethod();
    return new ValidityModelDeterminationResult(pathValidationMethod, ValidityModelReason.POLICY);
  }

  /**
   * Reduces a distinguished name to common name, country and organisation as parsed by LDAPEntry;
   * all other attributes are dropped.
   */
  private Principal getAuthorityInfos(X500Principal principal) {
    LDAPEntry entry = new LDAPEntry(principal);
    Principal p = new Principal();
    p.setCommonName(entry.getCommonName());
    p.setCountry(entry.getCountry());
    p.setOrganisation(entry.getOrganisation());
    return p;
  }

}
