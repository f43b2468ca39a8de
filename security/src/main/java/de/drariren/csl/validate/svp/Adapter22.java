/*
 * Lets JAXB convert between XML text and DispatchOption, reading with DispatchOption.parse and
 * writing with DispatchOption.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.demail.DispatchOption;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter22 extends XmlAdapter<String, DispatchOption>
{

  @Override
  public DispatchOption unmarshal(String value)
  {
    return DispatchOption.parse(value);
  }

  @Override
  public String marshal(DispatchOption value)
  {
    return DispatchOption.print(value);
  }

}
