package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.AlgorithmCatalog;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class marshall and unmarshal the {@link AlgorithmCatalog}
 */
public class Adapter4 extends XmlAdapter<String, AlgorithmCatalog>
{

  /**
   * Unmarshal the s as {@link AlgorithmCatalog}
   */
  @Override
  public AlgorithmCatalog unmarshal(String s)
  {
    // AlgorithmCatalog owns the string form. This adapter only exposes its parse and print to JAXB
    // binding.
    return AlgorithmCatalog.parse(s);
  }

  /**
   * Marshal the {@link AlgorithmCatalog}
   */
  @Override
  public String marshal(AlgorithmCatalog troot)
  {
    return AlgorithmCatalog.print(troot);
  }
  
}
