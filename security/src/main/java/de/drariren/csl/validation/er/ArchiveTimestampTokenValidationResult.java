package de.drariren.csl.validation.er;

import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import lombok.Getter;

/**
 * Stores additional information about the processing to use in later steps
 */
public class ArchiveTimestampTokenValidationResult
{

  /** The {@link TimestampValidationResult} of the timestamp token */
  @Getter
  private TimestampValidationResult tokenResult;

  /** The {@link ValidationPolicyType} that was used to validate this timestamp */
  @Getter
  private ValidationPolicyType usedPolicy;

  /**
   * Constructor for {@link ArchiveTimestampTokenValidationResult}.
   *
   * @param tokenResult
   *          TimestampValidationResult
   * @param evaluatedValidationPolicyType
   *          ValidationPolicyType
   */
  public ArchiveTimestampTokenValidationResult(TimestampValidationResult tokenResult,
                                               ValidationPolicyType evaluatedValidationPolicyType)
  {
    this.tokenResult = tokenResult;
    // The policy is kept so the hash tree digest algorithm can later be judged under the same
    // policy as the token.
    this.usedPolicy = evaluatedValidationPolicyType;
  }
}
