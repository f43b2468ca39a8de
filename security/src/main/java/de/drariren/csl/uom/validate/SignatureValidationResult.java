/*
 * Everything found while validating one signature. It covers the raw value and math check, and
 * algorithm validity at three points in time. It includes the signing certificate and attribute
 * certificate results, and the timestamps on the signature and the signed data with their ordering
 * and delay checks. It also records the best and claimed signing times, parse, format and
 * integrity results, the policy reference and the content names, all aggregated as a
 * ResultAggregator.
 */
package de.drariren.csl.uom.validate;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.ResultAggregator;
import de.drariren.csl.uom.validate.commons.SignatureClass;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.Date;
import java.util.List;

/**
 * Jackson stores the concrete class in a "type" property so polymorphic results can be
 * deserialized into the right implementation.
 */
@JsonTypeInfo(
  use      = JsonTypeInfo.Id.CLASS,
  include  = JsonTypeInfo.As.PROPERTY,
  property = "type"
)
public interface SignatureValidationResult extends ResultAggregator {

  byte[] getSignatureValue();

  ValidationResult getSignatureMathCheck();

  /**
   * Each of these three results carries its own validation date and DateType: best POE, claimed
   * signing time and validation date.
   */
  AlgorithmValidityResult getSignatureAlgorithmValidityAtBestPOE();

  AlgorithmValidityResult getSignatureAlgorithmValidityAtClaimedSigningTime();

  AlgorithmValidityResult getSignatureAlgorithmValidityAtValidationDate();

  PublicKeyCertificateValidationResult getSigningCertificateValidationResult();

  Date getBestSignatureTime();

  DateType getBestSignatureTimeType();

  List<? extends TimestampValidationResult> getSignatureTimestampResults();

  List<? extends TimestampValidationResult> getSignedDataTimestampResults();

  Date getSignatureAlgorithmExpirationDateSign();

  Date getSignatureAlgorithmExpirationDateVal();

  ValidationResult getTimestampOrderingCheck();

  ValidationResult getTimestampDelayCheck();

  // can be used to reconstruct the signature algorithm and its parameters
  SignatureAlgorithm getSignatureAlgorithm();

  List<SignatureAlgorithmParameter> getSignatureAlgorithmParameters();

  ValidationResult getSigningCertificateUsageCheck();

  /**
   * Contains the general class of signature
   *
   * @return SignatureClass
   */
  SignatureClass getSignatureClass();

  ValidationResult getClaimedSigningTimeCheck();

  List<? extends AttributeCertificateValidationResult> getAttributeCertificateValidationResults();

  AlgorithmCatalogMetaInformation getAlgorithmCatalogInformation();

  CumulatedValidationResult getSignatureValidationIntegrityResult();

  SignedObjectType getSignedObjectType();

  ValidationResult getParseError();

  CumulatedValidationResult getFormatCheckResult();

  int getPolicyReference();

  Date getClaimedSigningTime();

  List<String> getContentNames();

  Date getValidationStartTime();
}
