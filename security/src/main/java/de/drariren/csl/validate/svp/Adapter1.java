/*
 * Lets JAXB turn XML text into a Date and back, using DateConverter.parse on read and
 * DateConverter.print on write.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.utils.DateConverter;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Date;

public class Adapter1 extends XmlAdapter<String, Date>
{

  @Override
  public Date unmarshal(String value)
  {
    return DateConverter.parse(value);
  }

  @Override
  public String marshal(Date value)
  {
    return DateConverter.print(value);
  }
}
