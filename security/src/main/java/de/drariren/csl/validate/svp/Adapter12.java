/*
 * Lets JAXB convert between XML text and PathValidationMethod, passing reads to
 * PathValidationMethod.parse and writes to PathValidationMethod.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.PathValidationMethod;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter12 extends XmlAdapter<String, PathValidationMethod>
{

  @Override
  public PathValidationMethod unmarshal(String value)
  {
    return PathValidationMethod.parse(value);
  }

  @Override
  public String marshal(PathValidationMethod value)
  {
    return PathValidationMethod.print(value);
  }
}
