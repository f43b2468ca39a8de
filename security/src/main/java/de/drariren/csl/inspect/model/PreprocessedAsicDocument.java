package de.drariren.csl.inspect.model;

import de.drariren.csl.asic.AsicContainerType;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.validate.svp.AsicDocumentValidationResult;

/**
 *
 * The validators result adapted to the QChecker requirements for a validation of a generic asic container
 *
 */
public class PreprocessedAsicDocument extends PreprocessedDocument
{

  /**
   * The checks that where carried out when determining the document type of the underlying ASiC data or the
   * overall result, if the check failed
   */
  private CumulatedValidationResult documentFormatCheck;

  /**
   * The container type as validated or null in case the validation does not have any asic specific attributes (e.g. EN
   * 319 162)
   */
  private AsicContainerType         asicContainerType;

  /**
   * result must not be null. After super(result), the format check and the container type are each
   * copied once.
   */
  public PreprocessedAsicDocument(AsicDocumentValidationResult result)
  {
    super(result);

    this.documentFormatCheck = result.getDocumentFormatCheck();
    // Null is a valid value here, for validations that have no ASiC-specific attributes.
    this.asicContainerType = result.getAsicContainerType();
  }

  /**
   * @return the documentFormatCheck
   */
  public CumulatedValidationResult getDocumentFormatCheck()
  {
    return documentFormatCheck;
  }

  /**
   * @param documentFormatCheck the documentFormatCheck to set
   */
  public void setDocumentFormatCheck(CumulatedValidationResult documentFormatCheck)
  {
    // When the format check failed, this holds the overall result instead of the individual
    // checks.
    this.documentFormatCheck = documentFormatCheck;
  }

  /**
   * @return the asicContainerType
   */
  public AsicContainerType getAsicContainerType()
  {
    return asicContainerType;
  }

  /**
   * @param asicContainerType the asicContainerType to set
   */
  public void setAsicContainerType(AsicContainerType asicContainerType)
  {
    this.asicContainerType = asicContainerType;
  }
}
