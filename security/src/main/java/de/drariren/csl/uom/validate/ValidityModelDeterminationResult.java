/*
 * Mutable holder for a chosen path validation method, the reason for that choice and a flag that
 * enforces the claimed signing time; it performs no validation itself.
 */
package de.drariren.csl.uom.validate;

public class ValidityModelDeterminationResult
{

  private ValidityModelReason reason;


  private PathValidationMethod validationMethod;

  private boolean enforceUsageOfClaimedSigningTime;

  /**
   * Leaves reason and method null and the flag false until the setters run.
   */
  public ValidityModelDeterminationResult()
  {
    super();
  }

  /**
   * The claimed-signing-time flag stays false here as well.
   */
  public ValidityModelDeterminationResult(PathValidationMethod validationMethod, ValidityModelReason reason)
  {
    this.validationMethod = validationMethod;
    this.reason = reason;
  }

  public ValidityModelReason getReason()
  {
    return reason;
  }

  public void setReason(ValidityModelReason reason)
  {
    this.reason = reason;
  }

  public PathValidationMethod getValidationMethod()
  {
    return validationMethod;
  }

  public void setValidationMethod(PathValidationMethod validationMethod)
  {
    this.validationMethod = validationMethod;
  }

  public boolean isEnforceUsageOfClaimedSigningTime()
  {
    return enforceUsageOfClaimedSigningTime;
  }

  public void setEnforceUsageOfClaimedSigningTime(boolean enforceUsageOfClaimedSigningTime)
  {
    this.enforceUsageOfClaimedSigningTime = enforceUsageOfClaimedSigningTime;
  }


}
