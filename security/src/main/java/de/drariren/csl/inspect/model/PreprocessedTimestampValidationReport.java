/*
 * Extends the signature validation result with a generation time and a flag for an EU QC
 * statement.
 */
package de.drariren.csl.inspect.model;

import java.util.Date;

/**
 * Represents the validation result of a timestamp
 */
public class PreprocessedTimestampValidationReport extends PreprocessedSignatureValidationResult
{

  private Date generationTime;

  /**
   * False until setEuQcStatement(true) is called; it is read through hasEuQcStatement, not a get
   * method.
   */
  private boolean euQcStatement;

  public void setGenerationTime(Date generationTime)
  {
    this.generationTime = generationTime;
  }

  public Date getGenerationTime()
  {
    return generationTime;
  }

  public void setEuQcStatement(boolean hasQcStatement)
  {
    euQcStatement = hasQcStatement;
  }

  public boolean hasEuQcStatement()
  {
    return euQcStatement;
  }

}
