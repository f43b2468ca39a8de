/*
 * Holds shared helpers for the prefetching validators that draw on the request and the
 * configuration. It picks the policy for timestamp validation and copies request-supplied
 * certificates, OCSP responses and CRLs into a validation context. It also appends
 * request-supplied document POEs to a list and maps a timestamp quality to a POE level.
 */
package de.drariren.csl.validation.test;

import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.TimestampQuality;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.uom.validate.commons.ValidationData;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.context.ContextUtil;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.x509.chain.PolicyDeterminator;

import java.util.List;
import java.util.Optional;

public class PrefetchingSignatureValidatorUtil {

  private DocumentValidationContext documentValidationContext;

  private Configuration config;

  private ValidationPolicyType policyFromRequest;

  PrefetchingSignatureValidatorUtil(
    DocumentValidationContext documentValidationContext, Configuration config,
    ValidationPolicyType policyFromRequest)
  {
    this.documentValidationContext = documentValidationContext;
    this.config = config;
    this.policyFromRequest = policyFromRequest;
  }

  /**
   * Returns the request policy for every timestamp when one was given; otherwise a policy is
   * determined for this timestamp from the configured policy providers.
   */
  ValidationPolicyType getPolicyForTimestampValidation(Timestamp timeStamp)
  {
    if (policyFromRequest != null) {
      return policyFromRequest;
    }
    PolicyProviderManager policyManagerProvider = config.getPolicyProviderManager();

    // only determine policy
    return new PolicyDeterminator(policyManagerProvider).process(timeStamp);
  }

  /**
   * The Optional chain yields empty when the document context, its options or their validation
   * data is null, so callers need no null checks.
   */
  private static Optional<ValidationData> getValidationDataFromRequestOptions(
    DocumentValidationContext documentValidationContext)
  {
    return Optional.ofNullable(documentValidationContext)
      .map(DocumentValidationContext::getOptions)
      .map(ValidationOptions::getValidationData);
  }

  /**
   * Does nothing when the request has no validation data.
   */
  void extendContextWithValidationDataFromRequest(SignatureValidationContext context)
  {
    getValidationDataFromRequestOptions(documentValidationContext)
      .ifPresent(x -> extendContextWithValidationData(context, x));
  }

  private void extendContextWithValidationData(SignatureValidationContext context,
    ValidationData validationData)
  {
    // validation data from the request
    ContextUtil.extendContextWithCertificates(context, validationData.getCertificates(),
      InformationSource.REQUEST);
    ContextUtil.extendContextWithRevocationValues(context, validationData.getOCSPValues(),
      validationData.getCRLs(), InformationSource.REQUEST);

  }

  /**
   * Appends the request's document POEs to the given list, adding nothing when there are no
   * validation data or no document POEs.
   */
  void addPOEsFromRequest(List<TypedDate> possibleAlgoPOEs)
  {
    getValidationDataFromRequestOptions(documentValidationContext).map(ValidationData::getDocumentPOEs)
      .ifPresent(possibleAlgoPOEs::addAll);
  }

  /**
   * Maps each qualified and non-qualified pair of a quality to the same level. For example, both
   * QTST_EUMS_TL and NO_QTST_EUMS_TL give QTST.
   */
  DateType getDateTypeForTimestampQuality(TimestampQuality timestampQuality)
  {
    DateType poeLevel;
    // A missing quality is treated like an unlisted one and gets the TSA level.
    if (timestampQuality == null) {
      poeLevel = DateType.TSA;
    }
    else {

      switch (timestampQuality) {
        case QTST_EUMS_TL:
        case NO_QTST_EUMS_TL:
          poeLevel = DateType.QTST;
          break;
        case TSA_TSS_QC_EUMS_TL:
        case NO_TSA_TSS_QC_EUMS_TL:
          poeLevel = DateType.TSS_QC;
          break;
        case TSA_TSS_AdES_QC_AND_QES_EUMS_TL:
        case NO_TSA_TSS_AdES_QC_AND_QES_EUMS_TL:
          poeLevel = DateType.TSS_ADES_QC_AND_QES;
          break;
        // Every quality not named above falls back to the TSA level.
        default:
          poeLevel = DateType.TSA;
          break;
      }
    }
    return poeLevel;
  }

}
