/*
 * Extends BaseResult, typed to the timestamp validation report, and adds only a generation time.
 */
package de.drariren.csl.inspect.model;

import java.util.Date;

public class PreprocessedTimestampResult extends BaseResult<PreprocessedTimestampValidationReport>
{

  private Date generationTime;

  public void setGenerationTime(Date generationTime)
  {
    this.generationTime = generationTime;
  }

  public Date getGenerationTime()
  {
    return generationTime;
  }

}
