/*
 * Request that pairs a validation policy and options with the signed data to validate.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.Request;
import de.drariren.csl.uom.SignedData;

public interface ValidateRequest extends Request<ValidatePolicy, ValidateOptions>
{

  SignedData getSignedData();
}
