/*
 * Lets JAXB convert between XML text and FormatAlgorithm through the shared EnumAdapter helper:
 * parseFormatAlgorithm on read and printFormatAlgorithm on write.
 */
package de.drariren.csl.validate.svp;

import de.dalrefen.algorithm_identifier.gen.FormatAlgorithm;
import de.drariren.csl.svp.EnumAdapter;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter16 extends XmlAdapter<String, FormatAlgorithm>
{

  @Override
  public FormatAlgorithm unmarshal(String value)
  {
    return EnumAdapter.parseFormatAlgorithm(value);
  }

  @Override
  public String marshal(FormatAlgorithm value)
  {
    return EnumAdapter.printFormatAlgorithm(value);
  }
}
