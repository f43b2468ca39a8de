/*
 * Holds state shared across the validation of one document: request options, a docket per
 * signature, prefetched results for public-key and attribute certificates, the policy reference
 * manager and a nesting level for included files. It has no logic of its own. Each getter returns
 * the stored reference, so maps handed in stay shared with the caller, and changes made through
 * either side are visible to both. SignatureValidationContext keeps a reference to one instance,
 * and its copyValuesFrom passes that same reference on, so every derived context sees the same
 * document state.
 */
package de.drariren.csl.validation.context;

import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;
import de.drariren.csl.validation.test.ValidationDocket;

import java.security.cert.X509Certificate;
import java.util.Map;

import org.bouncycastle.asn1.x509.AttributeCertificate;

public class DocumentValidationContext
{

  private ValidationOptions options;

  /**
   * Package-private rather than private, so other classes in this package can read or replace the
   * dockets map directly without the accessors.
   */
  Map<Signature, ValidationDocket<Signature, SignatureValidationResult>> validationDockets;

  private Map<X509Certificate, PublicKeyCertificateValidationResult> prefetchedCertificateValidationResults;

  private Map<AttributeCertificate, AttributeCertificateValidationResult> prefetchedAttributeCertificateValidationResults;

  /**
   * Starts at 0 for a top-level document. Only the setter changes it, and nothing here bounds its
   * range.
   */
  private int includedFileRecursionLevel = 0;

  private EvaluatingPolicyReferenceManager policyManager;

  public Map<AttributeCertificate, AttributeCertificateValidationResult> getPrefetchedAttributeCertificateValidationResults()
  {
    return prefetchedAttributeCertificateValidationResults;
  }

  public void setPrefetchedAttributeCertificateValidationResults(Map<AttributeCertificate, AttributeCertificateValidationResult> prefetchedAttributeCertificateValidationResults)
  {
    this.prefetchedAttributeCertificateValidationResults = prefetchedAttributeCertificateValidationResults;
  }

  public Map<X509Certificate, PublicKeyCertificateValidationResult> getPrefetchedCertificateValidationResults()
  {
    return prefetchedCertificateValidationResults;
  }

  public void setPrefetchedCertificateValidationResults(Map<X509Certificate, PublicKeyCertificateValidationResult> prefetchedCertificateValidationResults)
  {
    this.prefetchedCertificateValidationResults = prefetchedCertificateValidationResults;
  }

  public ValidationOptions getOptions()
  {
    return options;
  }

  public void setOptions(ValidationOptions options)
  {
    this.options = options;
  }

  public int getIncludedFileRecursionLevel()
  {
    return includedFileRecursionLevel;
  }

  public void setIncludedFileRecursionLevel(int includedFileRecursionLevel)
  {
    this.includedFileRecursionLevel = includedFileRecursionLevel;
  }

  public EvaluatingPolicyReferenceManager getPolicyManager()
  {
    return policyManager;
  }

  public void setPolicyManager(EvaluatingPolicyReferenceManager policyManager)
  {
    this.policyManager = policyManager;
  }

  public Map<Signature, ValidationDocket<Signature, SignatureValidationResult>> getValidationDockets()
  {
    return validationDockets;
  }

  public void setValidationDockets(Map<Signature, ValidationDocket<Signature, SignatureValidationResult>> validationDockets)
  {
    this.validationDockets = validationDockets;
  }
}
