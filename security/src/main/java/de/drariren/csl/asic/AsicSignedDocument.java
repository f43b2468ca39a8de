package de.drariren.csl.asic;

import de.drariren.csl.core.impl.BaseContainerObjectToValidate;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.ValidationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Internally used data representation used to hold all AsiC container specific data during validation of a container.
 */
public class AsicSignedDocument
  extends BaseContainerObjectToValidate<ObjectToValidate<? extends Signature>, Signature>
{

  /**
   * Used to store results of the container format checks
   */
  private List<ValidationResult> formatCheckValidationResult = new ArrayList<>();

  private AsicContainerType asicType;

  public void addFormatCheckResult(ValidationResult validationResult)
  {
    formatCheckValidationResult.add(validationResult);
  }

  public List<ValidationResult> getFormatCheckResultList()
  {
    // Returns a copy, so changes by callers do not reach the stored list; adding goes through
    // addFormatCheckResult.
    return new ArrayList<>(formatCheckValidationResult);
  }

  public void setAsicContainerType(AsicContainerType asicType)
  {
    this.asicType = asicType;
  }

  public AsicContainerType getAsicContainerType()
  {
    return asicType;
  }

}
