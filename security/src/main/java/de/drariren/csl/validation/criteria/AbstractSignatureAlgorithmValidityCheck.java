/*
 * Checks whether a signature's signature algorithm and each of its digest algorithms were still
 * suitable at the validation time. It queries the algorithm catalog named in the policy and writes
 * the findings into one AlgorithmValidityResult. verify first resolves the validation time and the
 * signing certificate, and stops with an indeterminate outcome if either is missing. It then
 * derives key parameters from the certificate's public key and gets the usage from the subclass.
 * checkSignatureAlgorithm and checkHashAlgorithms fill the same result object, and createResult
 * compares catalog expiration dates against the validation time. Subclasses decide the time, the
 * usage, how expired algorithms are judged and where results and expiration dates are stored.
 */
package de.drariren.csl.validation.criteria;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalog;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalogManager;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalogResponse;
import de.drariren.csl.algorithm_catalog.UnsupportedCatalogNameException;
import de.drariren.csl.algorithm_catalog.Usage;
import de.drariren.csl.algorithm_catalog.impl.PublicKeySupport;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.AlgorithmCatalogMetaInformation;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.AlgorithmValidityResult;
import de.drariren.csl.validate.svp.DigestAlgorithmValidityInformation;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSignatureAlgorithmValidityCheck
    extends AbstractValidationCriterion<Signature, SignatureValidationResult, SignatureValidationContext>
{

  /**
   * Used only to note, at debug level, content parts whose stream cannot be opened during the
   * digest check.
   */
  private static final Logger LOGGER = LoggerFactory
      .getLogger(AbstractSignatureAlgorithmValidityCheck.class);

  public AbstractSignatureAlgorithmValidityCheck()
  {}

  /**
   * Returns the time to validate against as determined by {@link #getValidationTime}. If no such
   * time is available, the current system date is recorded as validation date, the algorithm result
   * is set to indeterminate and {@code null} is returned.
   */
  private TypedDate getBestSigningTime(Signature pSig, SignatureValidationResult pResult,
      AlgorithmValidityResult pValidationResult, SignatureValidationContext pContext)
  {
    TypedDate bestSigningTime = getValidationTime(pSig, pContext);
    if (bestSigningTime == null)
    {
      // With no validation time, the current moment is recorded with type EXISTENCE so the result
      // still carries a date, and verify stops on the null return.
      pValidationResult.setValidationDate(new Date());
      pValidationResult.setValidationDateType(DateType.EXISTENCE);
      pValidationResult.setSignatureAlgorithmValidationResult(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                                                MinorResult.SIG_CONSTRAINTS_FAILURE));
    }
    else
    {
      pValidationResult.setValidationDate(bestSigningTime.getDate());
      pValidationResult.setValidationDateType(bestSigningTime.getType());
    }
    // The result object is handed to the subclass here in both branches, before the later checks
    // fill in the algorithm outcomes; those checks keep mutating this same AlgorithmValidityResult
    // instance.
    setSignatureAlgorithmValidationResult(pResult, pValidationResult);
    return bestSigningTime;
  }

  /**
   * Extracts the signing certificate from the signature. If the result is {@code null} an
   * {@link AlgorithmValidityResult} is created and set on the {@link SignatureValidationResult}.
   */
  private X509CertificateImpl getSigningCert(Signature pSig, SignatureValidationResult pResult,
      AlgorithmValidityResult pValidationResult)
  {
    X509CertificateImpl signingCertificate = pSig.getSigningCertificate();
    if (signingCertificate == null)
    {
      pValidationResult.setSignatureAlgorithmValidationResult(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                                                MinorResult.NO_SIGNING_CERTIFICATE_FOUND));
      // Registers the result again, now carrying the missing-certificate outcome.
      setSignatureAlgorithmValidationResult(pResult, pValidationResult);
    }
    return signingCertificate;
  }

  /**
   * Order matters: the validation time is resolved first because every later comparison uses it,
   * then the signing certificate, because its public key supplies the parameters for the catalog
   * lookup. Each early return leaves an indeterminate outcome already registered on pResult.
   */
  @Override
  public void verify(Signature pSig, SignatureValidationResult pResult,
      SignatureValidationContext pContext)
  {
    AlgorithmValidityResult validationResult = new AlgorithmValidityResult();
    TypedDate bestSigningTime = getBestSigningTime(pSig, pResult, validationResult, pContext);
    if (bestSigningTime == null)
    {
      return;
    }
    X509CertificateImpl signingCertificate = getSigningCert(pSig, pResult, validationResult);
    if (signingCertificate == null)
    {
      return;
    }
    List<SignatureAlgorithmParameter> parameters = extractParameters(signingCertificate.getPublicKey());
    List<SignatureAlgorithmParameter> signatureAlgorithmParameters = pResult.getSignatureAlgorithmParameters();
    // Parameters already recorded on the result are kept, and the freshly extracted list is copied
    // in only when none exist yet; either way the fresh list is what the catalog lookup receives.
    if (signatureAlgorithmParameters.isEmpty())
    {
      signatureAlgorithmParameters.addAll(parameters);
    }
    Usage usage = getUsage(pSig.getType(), bestSigningTime);
    ValidatePolicy policy = pContext.getPolicy();
    // The catalog is chosen by the name of the policy's catalog enum constant, and both checks
    // look it up by this same name.
    String algoCatToUse = policy.getAlgorithmCatalog().name();
    AlgorithmCatalogManager algorithmCatalogManager = pContext.getConfiguration().getAlgorithmCatalog();
    checkSignatureAlgorithm(policy, validationResult, algorithmCatalogManager, algoCatToUse, pSig,
                            pResult, parameters, usage, bestSigningTime);
    checkHashAlgorithms(policy, validationResult, algorithmCatalogManager, usage, pSig,
                        bestSigningTime, algoCatToUse);

  }

  /**
   * Supplies the catalog usage for the signed object type at the given validation time; the same
   * usage is applied to the signature algorithm and to every digest algorithm.
   */
  protected abstract Usage getUsage(SignedObjectType pType, TypedDate pSigningTime);

  /**
   * Returns the time that algorithms are judged against; null makes verify stop with an
   * indeterminate SIG_CONSTRAINTS_FAILURE outcome dated now.
   */
  protected abstract TypedDate getValidationTime(Signature pSignature,
      SignatureValidationContext pContext);

  /**
   * Called by createResult only when the validation time has no date or the algorithm expired
   * before it. True yields TOTAL_FAILED and false yields INDETERMINATE with
   * CRYPTO_CONSTRAINTS_FAILURE_NO_POE. pExpirationDate may be null when the time's date is
   * missing.
   */
  protected abstract boolean isOldAlgorithmCausingInvalidResult(ValidatePolicy pPolicy,
      Signature pSig, Date pExpirationDate, TypedDate pBestSigningTime);

  /**
   * Every exit sets the signature algorithm outcome on pValidationResult: indeterminate for each
   * missing piece or catalog concern, otherwise the outcome computed by createResult.
   */
  private void checkSignatureAlgorithm(ValidatePolicy pPolicy, AlgorithmValidityResult pValidationResult,
      AlgorithmCatalogManager pAlgorithmCatalogManager, String pAlgoCatToUse, Signature pSig,
      SignatureValidationResult pResult, List<SignatureAlgorithmParameter> pParameters, Usage pUsage,
      TypedDate pBestSigningTime)
  {
    SignatureAlgorithm sigAlg = pSig.getSignatureAlgorithm();
    // This runs before the null check, so createSignatureAlgorithm also receives a missing
    // algorithm.
    pResult.setSignatureAlgorithm(SVPFactory.createSignatureAlgorithm(sigAlg));
    if (sigAlg == null)
    {
      pValidationResult.setSignatureAlgorithmValidationResult(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                                                MinorResult.CRYPTO_CONSTRAINTS_FAILURE,
                                                                                new String[]{"signature_algorithm_missing"}));
      return;
    }

    AlgorithmCatalog algorithmCatalog = null;
    AlgorithmCatalogMetaInformation catalogMetaData = null;
    AlgorithmCatalogResponse resp = null;
    try
    {
      algorithmCatalog = pAlgorithmCatalogManager.getAlgorithmCatalog(pAlgoCatToUse);
      catalogMetaData = algorithmCatalog.getCatalogMetaData();
      // Catalog metadata is stored before the validity query, so it stays on the result even when
      // that query throws.
      pResult.setAlgorithmCatalogInformation(catalogMetaData);
      resp = pAlgorithmCatalogManager.getAlgorithmValidity(pAlgoCatToUse, sigAlg, pParameters, pUsage);
    }
    catch (UnsupportedCatalogNameException e)
    {
      pValidationResult.setSignatureAlgorithmValidationResult(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                                                MinorResult.CRYPTO_CONSTRAINTS_FAILURE,
                                                                                new String[]{"no_algorithm_catalog_configured"}));
      return;
    }
    catch (IllegalArgumentException e)
    {
      pValidationResult.setSignatureAlgorithmValidationResult(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                                                MinorResult.GENERIC,
                                                                                new String[]{"no_signature_algo_usage_defined"}));
      return;
    }

    // A response with neither an expiration date nor the without-expiration flag means the catalog
    // gave no validity for this algorithm.
    if (resp.getExpirationDate() == null && !resp.isWithoutExpirationDate())
    {
      pValidationResult.setSignatureAlgorithmValidationResult(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                                                MinorResult.CRYPTO_CONSTRAINTS_FAILURE,
                                                                                new String[]{"signature_algorithm_not_in_catalog"}));
      return;
    }

    // We now have an expiration date for the algorithm. Let's write this to the signature result.
    Date signatureAlgorithmExpirationDate = resp.getExpirationDate();
    boolean withoutExpirationDate = resp.isWithoutExpirationDate();
    // The expiration date is written before the reliability check, so it is kept even when that
    // check makes the outcome indeterminate.
    setExpirationDate(pResult, signatureAlgorithmExpirationDate, withoutExpirationDate);

    // We now check if there are reliabilityConcerns
    List<String> reliabilityConcerns = catalogMetaData.getReliabilityConcerns();
    // Any non-empty list of concerns overrides the date comparison, and the concern strings
    // themselves become the result's messages.
    if (reliabilityConcerns != null && !reliabilityConcerns.isEmpty())
    {
      pValidationResult.setSignatureAlgorithmValidationResult(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                                                MinorResult.CRYPTO_CONSTRAINTS_FAILURE,
                                                                                reliabilityConcerns));
      return;
    }

    // Now we have the usage and the signature algorithm and can end the inquiry.
    ValidationResult vr = createResult(pSig, pPolicy, resp, pBestSigningTime);

    pValidationResult.setSignatureAlgorithmValidationResult(vr);
  }

  /**
   * Called only after the response has either an expiration date or the without-expiration flag
   * set.
   */
  protected abstract void setExpirationDate(SignatureValidationResult pResult, Date pExpirationDate,
      boolean pWithoutExpirationDate);

  /**
   * Builds one DigestAlgorithmValidityInformation per signed content part whose content is
   * present; parts without content get no entry, and a null part list adds nothing. Failure
   * entries carry only a result, while a successful lookup also records the digest algorithm and
   * its expiration date.
   */
  private void checkHashAlgorithms(ValidatePolicy pPolicy, AlgorithmValidityResult pValidationResult,
      AlgorithmCatalogManager pAlgorithmCatalogManager, Usage pUsage, Signature pSig, TypedDate pBestSigningTime,
      String pAlgoCatToUse)
  {
    List<? extends SignedContentPart> signedContentParts = pSig.getSignedContentParts();
    if (signedContentParts != null)
    {
      ValidationResult vr = null;
      AlgorithmCatalog algorithmCatalog = null;
      AlgorithmCatalogResponse resp = null;
      List<DigestAlgorithmValidityInformation> digestInformationData = new ArrayList<DigestAlgorithmValidityInformation>();
      for (SignedContentPart scp : signedContentParts)
      {
        boolean contentExists = true;
        // The stream is opened only to test that content exists and is closed right away by
        // try-with-resources; a null stream and an IOException both skip the part.
        try (InputStream is = scp.getContentPart())
        {
          contentExists = is != null;
        }
        catch (IOException e)
        {
          contentExists = false;
          LOGGER.debug("Skipping algo validity check because of missing content part");
        }
        if (contentExists)
        {
          DigestAlgorithm digestAlgorithm = scp.getDigestAlgorithm();
          if (digestAlgorithm == null)
          {
            vr = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                   MinorResult.CRYPTO_CONSTRAINTS_FAILURE,
                                   new String[]{"signature_hash_algorithm_missing"});
            DigestAlgorithmValidityInformation davi = new DigestAlgorithmValidityInformation();
            davi.setValidationResult(vr);
            digestInformationData.add(davi);
            continue;
          }
          try
          {
            // The catalog is looked up again for every part, so a catalog name that cannot be
            // resolved yields one failure entry per part.
            algorithmCatalog = pAlgorithmCatalogManager.getAlgorithmCatalog(pAlgoCatToUse);
          }
          catch (UnsupportedCatalogNameException e)
          {
            vr = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                   MinorResult.CRYPTO_CONSTRAINTS_FAILURE,
                                   new String[]{"no_algorithm_catalog_configured"});
            DigestAlgorithmValidityInformation davi = new DigestAlgorithmValidityInformation();
            davi.setValidationResult(vr);
            digestInformationData.add(davi);
            continue;
          }

          AlgorithmCatalogMetaInformation catalogMetaData = algorithmCatalog.getCatalogMetaData();
          List<String> reliabilityConcerns = catalogMetaData.getReliabilityConcerns();
          // Here reliability concerns stop the check before the validity query, unlike the
          // signature check, which records the expiration date first.
          if (reliabilityConcerns != null && !reliabilityConcerns.isEmpty())
          {
            vr = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                   MinorResult.CRYPTO_CONSTRAINTS_FAILURE,
                                   reliabilityConcerns);
            DigestAlgorithmValidityInformation davi = new DigestAlgorithmValidityInformation();
            davi.setValidationResult(vr);
            digestInformationData.add(davi);
            continue;
          }
          try
          {
            resp = pAlgorithmCatalogManager.getAlgorithmValidity(pAlgoCatToUse, digestAlgorithm, pUsage);
          }
          catch (UnsupportedCatalogNameException e)
          {
            vr = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                   MinorResult.CRYPTO_CONSTRAINTS_FAILURE,
                                   new String[]{"no_algorithm_catalog_configured"});
            DigestAlgorithmValidityInformation davi = new DigestAlgorithmValidityInformation();
            davi.setValidationResult(vr);
            digestInformationData.add(davi);
            continue;
          }
          catch (IllegalArgumentException e)
          {
            vr = SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC,
                                   new String[]{"no_hash_algo_usage_defined"});
            DigestAlgorithmValidityInformation davi = new DigestAlgorithmValidityInformation();
            davi.setValidationResult(vr);
            digestInformationData.add(davi);
            continue;
          }

          // As for the signature algorithm, no date and no without-expiration flag means the
          // digest algorithm has no validity in the catalog.
          if (resp.getExpirationDate() == null && !resp.isWithoutExpirationDate())
          {
            vr = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                   MinorResult.CRYPTO_CONSTRAINTS_FAILURE,
                                   new String[]{"signature_hash_algorithm_not_in_catalog"});
            DigestAlgorithmValidityInformation davi = new DigestAlgorithmValidityInformation();
            davi.setValidationResult(vr);
            digestInformationData.add(davi);
            continue;
          }

          vr = createResult(pSig, pPolicy, resp, pBestSigningTime);
          DigestAlgorithmValidityInformation davi = new DigestAlgorithmValidityInformation();
          davi.setValidationResult(vr);
          davi.setDigestAlgorithm(SVPFactory.createDigestAlgorithm(digestAlgorithm));
          davi.setAlgorithmExpirationDate(resp.getExpirationDate());
          digestInformationData.add(davi);
        }
      }
      // Attach results to the algorithm validity result
      pValidationResult.getDigestAlgorithmValidationResults().addAll(digestInformationData);
    }
  }

  /**
   * Only RSA, EC and DSA keys are passed to PublicKeySupport; any other key type, including null,
   * yields an empty list, which verify still passes to the catalog lookup.
   */
  private List<SignatureAlgorithmParameter> extractParameters(PublicKey pSPublicKey)
  {
    if (RSAPublicKey.class.isInstance(pSPublicKey) || ECPublicKey.class.isInstance(pSPublicKey)
        || DSAPublicKey.class.isInstance(pSPublicKey))
    {
      return PublicKeySupport.Factory.extractParameters(pSPublicKey);
    }
    return new ArrayList<SignatureAlgorithmParameter>();
  }

  /**
   * Starts from an OK result and downgrades it only when the validation time has no date or the
   * algorithm has an expiration date strictly before that time. Example: an algorithm expiring one
   * day before the validation time gives compareTo -1 and goes to
   * isOldAlgorithmCausingInvalidResult, while one expiring at exactly that time gives 0 and stays
   * OK.
   */
  private ValidationResult createResult(Signature sig,
      ValidatePolicy pPolicy,
      AlgorithmCatalogResponse resp, TypedDate bestSigningTime)
  {
    ValidationResult vr = SVPFactory.createResultOk();
    Date dateToCompare = bestSigningTime.getDate();
    boolean withoutExpirationDate = resp.isWithoutExpirationDate();
    Date expirationDate = resp.getExpirationDate();
    // The without-expiration flag short-circuits the comparison, so no expiration date is compared
    // when the catalog marks the algorithm as never expiring.
    if (dateToCompare == null
        || (!withoutExpirationDate && expirationDate.compareTo(dateToCompare) < 0))
    {

      if (isOldAlgorithmCausingInvalidResult(pPolicy, sig, expirationDate, bestSigningTime))
      {
        vr.setMajor(MajorTotalResult.TOTAL_FAILED);
        vr.setMinor(MinorResult.CRYPTO_CONSTRAINTS_FAILURE);
      }
      else
      {
        vr.setMajor(MajorTotalResult.INDETERMINATE);
        vr.setMinor(MinorResult.CRYPTO_CONSTRAINTS_FAILURE_NO_POE);
      }
    }
    return vr;
  }

  /**
   * Stores the algorithm validity result on the signature result; it is called from
   * getBestSigningTime, getSigningCert and buildInvalidateResult.
   */
  protected abstract void setSignatureAlgorithmValidationResult(SignatureValidationResult pResult,
      AlgorithmValidityResult pValidationResult);

  /**
   * Marks the signature algorithm and a single digest entry as NOT_VALIDATED with a policy
   * message, and hands them to setSignatureAlgorithmValidationResult without consulting any
   * catalog.
   */
  protected void buildInvalidateResult(SignatureValidationResult pResult)
  {
    AlgorithmValidityResult avr = new AlgorithmValidityResult();
    avr.setSignatureAlgorithmValidationResult(SVPFactory.create(MajorTotalResult.NOT_VALIDATED,
                                                                "not_validated_because_of_policy"));
    DigestAlgorithmValidityInformation davi = new DigestAlgorithmValidityInformation();
    davi.setValidationResult(SVPFactory.create(MajorTotalResult.NOT_VALIDATED,
                                               "not_validated_because_of_policy"));
    avr.getDigestAlgorithmValidationResults().add(davi);
    setSignatureAlgorithmValidationResult(pResult, avr);
  }

}
