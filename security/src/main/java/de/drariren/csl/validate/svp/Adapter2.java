/*
 * Lets JAXB turn XML text into a Date and back. Unlike Adapter1, it uses
 * DateConverter.parseSimpleDate and DateConverter.printSimpleDate.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.utils.DateConverter;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Date;

public class Adapter2 extends XmlAdapter<String, Date>
{

  @Override
  public Date unmarshal(String value)
  {
    return DateConverter.parseSimpleDate(value);
  }

  @Override
  public String marshal(Date value)
  {
    return DateConverter.printSimpleDate(value);
  }
}
