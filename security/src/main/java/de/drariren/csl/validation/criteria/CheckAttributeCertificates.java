/*
 * Validates every attribute certificate attached to a signature and appends the outcomes to the
 * signature result. A result prefetched in the document validation context is reused when one
 * exists. Otherwise the attribute certificate plugin parses the certificate into a signature bound
 * to the signing certificate and builds a nested certificate context, and the certificate is then
 * run through recursiveCall. isApplicable restricts the check to signatures carrying at least one
 * attribute certificate.
 */
package de.drariren.csl.validation.criteria;

import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.attributecert.AttributeCertificatePlugin;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckAttributeCertificates
        extends RecursiveValidationCriterion<Signature, SignatureValidationResult, AttributeCertificateSignature, AttributeCertificateValidationResult, CertificateValidationContext> {

  private static final Logger LOGGER = LoggerFactory.getLogger(CheckAttributeCertificates.class);

  @Override
  public void verify(
          final Signature pSignature,
          final SignatureValidationResult pResult,
          SignatureValidationContext pContext) {

    DocumentValidationContext documentValidationContext = pContext.getDocumentValidationContext();
    // Stays null when there is no document context, which disables reuse and sends every
    // certificate through the full nested validation.
    Map<AttributeCertificate, AttributeCertificateValidationResult> prefetchedAttributeCertificateValidationResults = null;
    if (documentValidationContext != null) {
      prefetchedAttributeCertificateValidationResults = documentValidationContext.getPrefetchedAttributeCertificateValidationResults();
    }

    Set<AttributeCertificate> attributeCerts  = pSignature.getAttributeCertificates();

    if (attributeCerts != null) {
      // The plugin is looked up by its attribute certificate plugin ID only once a certificate set
      // exists.
      AttributeCertificatePlugin attrCertPlugin = (AttributeCertificatePlugin) pContext.getConfiguration().getPlugin(Plugin.PluginID.VALIDATE_ATTRIBUTECERT.getID());
      List<AttributeCertificateValidationResult> results = new ArrayList<>();
      for(AttributeCertificate certificate : attributeCerts) {
        if (prefetchedAttributeCertificateValidationResults != null) {
          // Prefetched results are matched by a map lookup on the certificate itself. On a hit,
          // this context's certificate source is set on the shared result object and the nested
          // validation is skipped.
          AttributeCertificateValidationResult prefetchedResult = prefetchedAttributeCertificateValidationResults.get(certificate);
          if (prefetchedResult != null) {
            results.add(prefetchedResult);
            prefetchedResult.setInformationSource(pContext.getCertificateSource());
            continue;
          }
        }
        try {
          AttributeCertificateSignature attributeCertificateSignature = attrCertPlugin.parseAsSignature(certificate);
          attributeCertificateSignature.setBaseCertificate(pSignature.getSigningCertificate());
          CertificateValidationContext newContext = attrCertPlugin.createContext(attributeCertificateSignature, pContext);
          // Certificate path references are cleared on the new context before the recursive
          // validation runs.
          newContext.setCertificatePathReferences(null);
          AttributeCertificateValidationResult validationResult = recursiveCall(attributeCertificateSignature, attrCertPlugin, newContext);
          validationResult.setInformationSource(pContext.getCertificateSource());
          results.add(validationResult);
        } catch (ValidatePluginException e) {
          LOGGER.error("Validation failed for certificate " + certificate + ".", e);
        }
      }
      // The collected results are appended to any already on the signature result.
      pResult.getAttributeCertificateValidationResults().addAll(results);
    }
  }

  /**
   * verify itself tolerates a null set; this check also skips an empty one.
   */
  @Override
  public boolean isApplicable(
          final Signature pSignature,
          final SignatureValidationResult pResult,
          final SignatureValidationContext pContext) {
      Set<AttributeCertificate> attributeCertificates = pSignature.getAttributeCertificates();
      return attributeCertificates != null && !attributeCertificates.isEmpty();
  }
}
