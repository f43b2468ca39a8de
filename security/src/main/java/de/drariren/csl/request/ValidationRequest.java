/*
 * Validation request that adds the signed data to be checked to the generic request base, typed
 * with ValidateOptions and ValidatePolicy; the signed data stays null until set.
 */
package de.drariren.csl.request;

import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.validate.ValidateOptions;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.ValidateRequest;

public class ValidationRequest extends AbstractRequest<ValidateOptions, ValidatePolicy> implements ValidateRequest
{
  private SignedData document;

  public void setSignedData(SignedData document)
  {
    this.document = document;
  }

  public SignedData getSignedData()
  {
    return document;
  }
}
