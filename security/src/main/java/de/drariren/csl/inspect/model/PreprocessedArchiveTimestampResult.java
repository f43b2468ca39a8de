package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.validate.svp.ERHashTreeValidationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;

import java.util.Date;

/**
 * Each part below is set on its own. Any of them may be null when that check produced no result.
 */
public class PreprocessedArchiveTimestampResult
{

  /**
   * The uid references this entry in the generated output. The id holds the timestamp's object
   * identifier, and the two are unrelated.
   */
  private String                        uid;

  /**
   * The OBJECT-IDENTIFIER of the Archive Timestamp.
   */
  private String                        id;

  /**
   * The earliest timestamp within the given Archive Timestamp.
   * This is the time the validator claims this archive timestamp was valid at.
   */
  private Date                          validationTime;

  /**
   * Result of the timestamp itself. The hash tree check is kept in hashTreeValidationResult.
   */
  private PreprocessedTimestampResult  timestampResult;

  private ERHashTreeValidationResult   hashTreeValidationResult;

  private CumulatedValidationResult     overallResult;

  /**
   * When this is null, a default validity model is chosen for any validity issues.
   */
  private ValidationMessageCode         usageHint;

  public void setUid(String uid)
  {
    this.uid = uid;
  }

  public String getUid()
  {
    return uid;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getId()
  {
    return id;
  }

  public void setValidationTime(Date validationTime)
  {
    this.validationTime = validationTime;
  }

  public Date getValidationTime()
  {
    return validationTime;
  }

  public void setTimestampResult(PreprocessedTimestampResult timestampResult)
  {
    this.timestampResult = timestampResult;
  }

  public PreprocessedTimestampResult getTimestampResult()
  {
    return timestampResult;
  }

  public void setHashTreeValidationResult(ERHashTreeValidationResult hashTreeValidationResult)
  {
    this.hashTreeValidationResult = hashTreeValidationResult;
  }

  public ERHashTreeValidationResult getHashTreeValidationResult()
  {
    return hashTreeValidationResult;
  }

  /**
   * The overall result of the timestamp.
   * This may contain error/warning messages regarding the timestamp.
   *
   * @param overallResult
   */
  public void setOverallResult(CumulatedValidationResult overallResult)
  {
    this.overallResult = overallResult;
  }

  public CumulatedValidationResult getOverallResult()
  {
    return overallResult;
  }

  /**
   * A hint to the usage of the validity model that should be applied to this archive timestamp.
   * In case of validity issues without an usage hint, a default model will be chosen.
   *
   * @param usageHint
   */
  public void setUsageHint(ValidationMessageCode usageHint)
  {
    this.usageHint = usageHint;
  }

  public ValidationMessageCode getUsageHint()
  {
    return usageHint;
  }

}
