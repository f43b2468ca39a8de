package de.drariren.csl.inspect.model;

import de.drariren.csl.validate.svp.OSCIContainerData;
import de.drariren.csl.validate.svp.OSCIDocumentValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;

import java.util.List;

/**
 *
 * The validators result adapted to the QChecker requirements for a validation of osci document
 *
 */
public class PreProcessedOsciDocument extends PreprocessedDocument
{

  /**
   *  Additional quality information regarding the document
   */
  private List<ValidationResult> additionalValidationResult;

  /**
   * The container metadata as validated
   */
  private OSCIContainerData      osciContainerData;

  /**
   * result must not be null. The superclass reads it first, then two of its values are copied
   * once.
   */
  public PreProcessedOsciDocument(OSCIDocumentValidationResult result)
  {
    super(result);

    // After construction, later changes are made only through the setters, not by reading result
    // again.
    this.additionalValidationResult = result.getAdditonalValidationResult();
    this.osciContainerData = result.getOSCIContainerData();
  }

  /**
   * @return the additionalValidationResult
   */
  public List<ValidationResult> getAdditionalValidationResult()
  {
    return additionalValidationResult;
  }

  /**
   * @param additionalValidationResult the additionalValidationResult to set
   */
  public void setAdditionalValidationResult(List<ValidationResult> additionalValidationResult)
  {
    this.additionalValidationResult = additionalValidationResult;
  }

  /**
   * @return the osciContainerData
   */
  public OSCIContainerData getOSCIContainerData()
  {
    return osciContainerData;
  }

  /**
   * @param osciContainerData the osciContainerData to set
   */
  public void setOsciContainerData(OSCIContainerData osciContainerData)
  {
    this.osciContainerData = osciContainerData;
  }
}
