package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;

import java.util.List;

/**
 * Nothing here derives overallResult from timestampResultList; both are set separately and can
 * disagree if only one is updated.
 */
public class PreprocessedTimestampChainResult
{

  private String id;

  private List<PreprocessedArchiveTimestampResult> timestampResultList;

  private CumulatedValidationResult overallResult;

  public String getId()
  {
    return id;
  }

  public void setId(String idP)
  {
    id = idP;
  }

  public List<PreprocessedArchiveTimestampResult> getTimestampResultList()
  {
    return timestampResultList;
  }

  public void setTimestampResultList(List<PreprocessedArchiveTimestampResult> timestampResultListP)
  {
    timestampResultList = timestampResultListP;
  }

  public void setOverallResult(CumulatedValidationResult overallResultP)
  {
    overallResult = overallResultP;
  }

  public CumulatedValidationResult getOverallResult()
  {
    return overallResult;
  }

  /**
   * Plain archive timestamp chains are not backed by an evidence record; the ERS backed subclass
   * answers true, so templates can branch on it.
   */
  public boolean isERSBacked()
  {
    return false;
  }
}
