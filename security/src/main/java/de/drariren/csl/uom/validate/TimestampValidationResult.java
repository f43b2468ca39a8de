package de.drariren.csl.uom.validate;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.math.BigInteger;
import java.util.Date;

/**
 * Adds the timestamp-specific checks to the signature checks. getTimestampQuality may return null,
 * so callers must handle the case where no quality applies.
 */
public interface TimestampValidationResult extends SignatureValidationResult
{

  /** Check result if the Message Imprint is equal to the calculated Hash. */
  ValidationResult getImprintCheck();

  /** For time stamp structures this contains the Generation Time from the TstInfo. */
  Date getGenerationTime();

  /** For time stamp structures this contains the Message Imprint Hash Algorithm. */
  DigestAlgorithm getMessageImprintHashAlgorithm();

  /** Check result if the Message Imprint Hash Algorithm is secure. */
  ValidationResult getMessageImprintAlgorithmCheck();

  /** for time stamps, this contains the time stamp quality. It might be null, if nothing among
   * QC's, QTS or TSA service of a trusted list can be applied (EN 319 102 5.1.5) */
  TimestampQuality getTimestampQuality();

  /** for time stamps, this contains the message code associated with the timestamp quality */
  ValidationMessageCode getTimestampQualificationMsgCode();

  /** Check result if the certificate has the Extended Key Usage for time stamps. */
  ValidationResult getExtendedKeyUsageCheck();

  /** Check result if the atsHashIndex of a unsigned attribute is correct [ETSI TS 119 102-1- 5] */
  ValidationResult getAtsHashIndexValidationResult();

  /** Serial of the time stamp token signer certificate. */
  BigInteger getSerial();

  /**
   * Boxed Boolean, so it can be null; unboxing it into a boolean without a check throws
   * NullPointerException.
   */
  Boolean isEuQcStatement();
}
