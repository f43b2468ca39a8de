package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;

import java.util.List;

/**
 * Plain holder for one evidence record result. All fields are null or false until set.
 */
public class PreprocessedEvidenceRecordValidationResult
{

  private String id;

  private boolean dataCovered;

  /**
   * This list is null until set, not empty, so callers must check it before iterating.
   */
  private List<PreprocessedTimestampChainResult> timestampChainResultList;

  private CumulatedValidationResult overallResult;

  /**
   * @return the id
   */
  public String getId()
  {
    return id;
  }

  /**
   * @param id the id to set
   */
  public void setId(String id)
  {
    this.id = id;
  }

  /**
   * @return the dataCovered
   */
  public boolean getDataCovered()
  {
    return dataCovered;
  }

  /**
   * @param dataCovered the dataCovered to set
   */
  public void setDataCovered(boolean dataCovered)
  {
    this.dataCovered = dataCovered;
  }

  /**
   * @return the timestampChainResultList
   */
  public List<PreprocessedTimestampChainResult> getTimestampChainResultList()
  {
    return timestampChainResultList;
  }

  /**
   * @param timestampChainResultList the timestampChainResultList to set
   */
  public void setTimestampChainResultList(List<PreprocessedTimestampChainResult> timestampChainResultList)
  {
    this.timestampChainResultList = timestampChainResultList;
  }

  public void setOverallResult(CumulatedValidationResult overallResult)
  {
    this.overallResult = overallResult;
  }

  public CumulatedValidationResult getOverallResult()
  {
    return overallResult;
  }
}
