package de.drariren.csl.validation.policy;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Lets JAXB map an optional Long, so empty element text reads as null.
 */
public class Adapter3 extends XmlAdapter<String, Long>
{
  
  /**
   * Unmarshal the s as {@link Long}
   */
  @Override
  public Long unmarshal(String s)
  {
    return LongAdapter.parseLong(s);
  }

  /**
   * Marshal the {@link Long}
   */
  @Override
  public String marshal(Long value)
  {
    return LongAdapter.printLong(value);
  }
  
}
