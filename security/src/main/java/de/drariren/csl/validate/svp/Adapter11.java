/*
 * Lets JAXB convert between XML text and ValidityModelReason, passing reads to
 * ValidityModelReason.parse and writes to ValidityModelReason.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.ValidityModelReason;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter11 extends XmlAdapter<String, ValidityModelReason>
{

  @Override
  public ValidityModelReason unmarshal(String value)
  {
    return ValidityModelReason.parse(value);
  }

  @Override
  public String marshal(ValidityModelReason value)
  {
    return ValidityModelReason.print(value);
  }
}
