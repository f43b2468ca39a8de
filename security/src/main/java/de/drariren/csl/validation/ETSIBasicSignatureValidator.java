/*
 * Validates a signature by running configurable criteria against it and filling a result
 * structure. Before the criteria run, either attached revocation values are preprocessed or the
 * context is extended with the certificates and revocation values carried in the signature. If the
 * signature has no signing certificate and a resolver is configured, each candidate certificate
 * from the cert store is tried in turn until one gives a total-passed result. Criteria run in
 * passes: the signing-certificate and attribute-certificate checks go first, and criteria whose
 * preconditions are not yet met are retried in later passes. Afterwards, ignore reasons may be
 * added to the revocation check, and the extractor copies data into the result.
 */
package de.drariren.csl.validation;

import de.drariren.csl.certStore.CertStoreResponse;
import de.drariren.csl.certStore.CertificateData;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.utils.CslTimingUtil;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.context.ContextUtil;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.CheckAttributeCertificates;
import de.drariren.csl.validation.criteria.CheckSigningCertificate;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.x509.X509Data;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Combines generic and type-specific criteria with a plugin's extractor, result initializer and
 * certificate resolver to produce one result per validate call.
 */
public class ETSIBasicSignatureValidator<SOTYPE extends Signature, SORESULT extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
        implements
        SignatureValidationAlgorithm<SOTYPE, SORESULT, CONTEXT>
{

  private static final Logger LOGGER = LoggerFactory.getLogger(ETSIBasicSignatureValidator.class);

  /**
   * Type-specific criteria, added after the generic ones in each combined list and also handed to
   * the attached revocation value validator; may be null.
   */
  protected List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> criteria;

  private DataExtractor<? super SOTYPE, ? super SORESULT> extractor;


  /**
   * Criteria that apply to any signature type; may be null, in which case processCriteria simply
   * skips them.
   */
  protected List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> genericCriteria;

  private ResultInitializer<?, SORESULT> initializer;

  /**
   * May be null; a signature without a signing certificate is then validated as it is.
   */
  private IssuerCertificateResolver<SOTYPE> resolver;

  private AttachedRevocationValueValidator<SOTYPE, SORESULT, CONTEXT> attachedRevoValValidator;


  public
    ETSIBasicSignatureValidator(List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> genericCriteria,
                                List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> criteria,
                                SignatureValidationInitializer<SOTYPE, SORESULT> plugin)
  {
    this.genericCriteria = genericCriteria;
    this.criteria = criteria;
    this.extractor = plugin.getSignatureDataExtractor();
    this.initializer = plugin.getResultInitializer();
    this.resolver = plugin.getCertificateResolver();
    // Shares the same criteria list and initializer, so results it preprocesses match the
    // structures created in processCriteria.
    attachedRevoValValidator = new AttachedRevocationValueValidator<>(criteria, initializer);

  }

  @Override
  public SORESULT validate(SOTYPE signature, CONTEXT context)
  {
    return basicSignatureValidation(signature, context);
  }

  /**
   * Answer a validation result with all validations completed for a signature.
   *
   * @param signature to validate
   * @param context for validation
   * @return result structure
   */
  protected SORESULT basicSignatureValidation(SOTYPE signature, CONTEXT context)
  {
    // When enabled, the signature must be an X509Data and the context a
    // CertificateValidationContext, or the casts below throw ClassCastException.
    if ( attachedRevoValValidator.isEnabled(signature, context) )
    {
      attachedRevoValValidator.initPreprocessedRevoactionResult(X509Data.class.cast(signature), CertificateValidationContext.class.cast(context));
    }
    else
    {
      // Standard Variante: Extending Context mit Certificates bzw. revocationValues aus der Signatur
      extendContext(signature, context);
    }

    // A certificate already present in the signature is used directly, and the context records the
    // signature as its source.
    if (signature.getSigningCertificate() != null)
    {
      context.setCertificateSource(InformationSource.SIGNATURE);
      return processCriteria(signature, context);
    }
    else if (resolver == null )
    {
      return processCriteria(signature, context);
    }
    else
    {
      List<? extends CertificateData> certs = new ArrayList<>();
      // A null response leaves certs as the empty list, so the signature is validated without a
      // signing certificate.
      CertStoreResponse res = resolver.getIssuerCertificates(signature, context.getCertStore());
      if (res != null)
      {
        certs = res.getMatchingCertificates();
        context.setCertificateSource(res.getInformationSource());
      }
      if (certs.isEmpty())
      {
        // no certificates found, so directly validate and return
        return processCriteria(signature, context);
      }
      // else: run validation for each found certificate

      /* does only return the result of the last validation */
      SORESULT result = null;
      // Each attempt overwrites the signing certificate in the signature itself, so after the loop
      // it holds the last certificate tried. Example: with three candidates where the second
      // passes, the second result is returned and the third is never tried; if none passes, the
      // third result is returned.
      for (CertificateData cert : certs)
      {
        signature.setSigningCertificate(new X509CertificateImpl(cert.getCertificate()));
        result = processCriteria(signature, context);
        if (result.getOverallResult(true).getMajor() == MajorTotalResult.TOTAL_PASSED)
        {
          // completed successfully: no need to try other certificates
          break;
        }
        // else: continue trying
        String certificateURL = cert.getCertificateURL();
        // The download URL is recorded only on results that did not pass, so the returned failing
        // result shows where its certificate came from.
        if (certificateURL != null)
        {
          PublicKeyCertificateValidationResult signingCertificateValidationResult =
                                                                                  result.getSigningCertificateValidationResult();
          signingCertificateValidationResult.setDownloadUrl(certificateURL);
        }
      }
      return result;
    }
  }

  /**
   * Lade Certficates und revocationValues, die als Teil der Signatur mitgeliefert wurden, in den Context.
   */
  private void extendContext(SOTYPE signature, CONTEXT context)
  {
    ContextUtil.extendContextWithAttachedCertificates(signature, context);
    ContextUtil.extendContextWithAttachedRevocationValues(signature, context);
  }

  private SORESULT processCriteria(SOTYPE signature, CONTEXT context)
  {
    SORESULT result = initializer.createSignatureResultStructure();

    // Sized for both lists; a null list counts as zero.
    int critSize = (genericCriteria != null ? genericCriteria.size() : 0)
                   + (criteria != null ? criteria.size() : 0);
    List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> criteriaToProcess = new ArrayList<>(critSize);
    if (genericCriteria != null)
    {
      criteriaToProcess.addAll(genericCriteria);
    }
    if (criteria != null)
    {
      criteriaToProcess.addAll(criteria);
    }

    // Ergebnisse aus Attached Certificates/RevocationValues in das Result einfuegen
    attachedRevoValValidator.insertResult(result, criteriaToProcess);

    criteriaToProcess = rearrangeCriterias(criteriaToProcess);

    Instant critStart = null;
    // Each pass runs every applicable criterion whose preconditions hold and defers the rest.
    // Example: if A needs B's outcome and precedes it, pass one runs B and defers A, and pass two
    // runs A.
    while (criteriaToProcess != null && !criteriaToProcess.isEmpty())
    {
      List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> waitingGenericChecks = null;
      int numProcessed = 0;
      ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT> crit;
      for (Iterator<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> critItr = criteriaToProcess.iterator(); critItr.hasNext(); )
      {
        crit = critItr.next();
        // Criteria that are not applicable are dropped for good, not deferred to a later pass.
        if (!crit.isApplicable(signature, result, context))
        {
          continue;
        }

        if (crit.preconditionsFulfilled(signature, result))
        {
          // The check is repeated after verify, so timing is logged only while debugging stays
          // enabled.
          if (CslTimingUtil.isCriterionsTimingDebuggingEnabled())
          {
            critStart = Instant.now();
          }
          ++numProcessed;
          crit.verify(signature, result, context);
          if (CslTimingUtil.isCriterionsTimingDebuggingEnabled() && critStart != null)
          {
            String subject = "unknown signer";
            // A missing signing certificate is logged as an unknown signer rather than
            // dereferenced.
            if (signature.getSigningCertificate() != null)
            {
              subject = signature.getSigningCertificate().getSubjectX500Principal().toString();
            }
            LOGGER.debug("Verifying criterion {} for {} took {} ms.",
                         crit.getClass().getSimpleName(), subject,
                         Duration.between(critStart, Instant.now()).toMillis());
          }
        }
        else
        {
          if (waitingGenericChecks == null)
          {
            waitingGenericChecks = new ArrayList<>();
          }
          waitingGenericChecks.add(crit);
        }
      }
      // Only deferred criteria take part in the next pass; a null list ends the loop.
      criteriaToProcess = waitingGenericChecks;
      // If a pass runs nothing, no precondition can change, so the remaining deferred criteria are
      // left unverified.
      if (numProcessed == 0)
      {
        // avoid infinite loop when a precondition can never be fulfilled
        break;
      }
    }

    // Ignore reasons are added only when preprocessing was enabled but produced no result, and
    // only if the result type carries a revocation status check.
    if (attachedRevoValValidator.isEnabled(signature, context)
        && attachedRevoValValidator.getPreprocessedRevocationResult() == null
        && CertificateValidationResult.class.isInstance(result))
    {
      CertificateValidationResult certResult = CertificateValidationResult.class.cast(result);
      ValidationResult revocationResult = certResult.getRevocationStatusCheck();
      if (revocationResult != null)
      {
        revocationResult.getMessages().addAll(attachedRevoValValidator.getIgnoreReasons());
      }
    }

    // The extractor is optional and runs last, after every criterion has written into the result.
    if (extractor != null)
    {
      extractor.extractData(signature, result);
    }
    return result;
  }

  /**
   * Moves the signing-certificate check to the front and the attribute-certificate check right
   * after it, keeping the rest in their given order. Both are removed from the passed list itself;
   * if it holds more than one of a kind, only the last one of that kind is kept.
   */
  private List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> rearrangeCriterias(List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> criteriaToProcess)
  {
    List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> sorted = new ArrayList<>(criteriaToProcess.size());
    ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT> checkSigningCert = null;
    ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT> checkAttribCert = null;
    for (ListIterator<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> listIterator =
                                                                                                            criteriaToProcess.listIterator(); listIterator.hasNext(); )
    {
      ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT> criterion = listIterator.next();
      if (criterion instanceof CheckSigningCertificate)
      {
        checkSigningCert = criterion;
        listIterator.remove();
        continue;
      }
      if (criterion instanceof CheckAttributeCertificates)
      {
        checkAttribCert = criterion;
        listIterator.remove();
      }
    }
    if (checkAttribCert != null)
    {
      // Inserted first so the signing-certificate check, also put at index zero, ends up ahead of
      // it.
      sorted.add(0, checkAttribCert);
    }
    if (checkSigningCert != null)
    {
      sorted.add(0, checkSigningCert);
    }
    sorted.addAll(criteriaToProcess);
    return sorted;
  }


}
