/*
 * JAXB adapter that binds ValidateOptions as the concrete ValidationOptions class. Unmarshalling
 * returns the bound object unchanged, while marshalling passes ValidationOptions through and
 * converts any other implementation.
 */
package de.drariren.csl.request;

import de.drariren.csl.uom.validate.ValidateOptions;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class ValidationOptionsAdapter extends XmlAdapter<ValidationOptions, ValidateOptions>
{

  @Override
  public ValidationOptions marshal(ValidateOptions arg0) throws Exception
  {
    if (arg0 == null)
    {
      return null;
    }

    if (arg0 instanceof ValidationOptions)
    {
      return (ValidationOptions)arg0;
    }
    else
    {
      // Only the date and policy are copied; a policy that is not a ValidationPolicyType throws
      // ClassCastException.
      ValidationOptions vp = new ValidationOptions();
      vp.setValidationDate(arg0.getValidationDate());
      vp.setPolicy((ValidationPolicyType)arg0.getPolicy());
      return vp;
    }
  }

  @Override
  public ValidateOptions unmarshal(ValidationOptions arg0) throws Exception
  {
    return arg0;
  }

}
