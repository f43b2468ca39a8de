package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.RevocationFreshnessCheckSettings;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class marshall and unmarshal the {@link RevocationFreshnessCheckSettings}
 */
public class Adapter11 extends XmlAdapter<String, RevocationFreshnessCheckSettings>
{

  /**
   * Unmarshal the s as {@link RevocationFreshnessCheckSettings}
   */
  @Override
  public RevocationFreshnessCheckSettings unmarshal(String s)
  {
    // RevocationFreshnessCheckSettings owns both directions. This adapter only bridges them to
    // JAXB, so parse and print should stay inverse for round trips.
    return RevocationFreshnessCheckSettings.parse(s);
  }

  /**
   * Marshal the {@link RevocationFreshnessCheckSettings}
   */
  @Override
  public String marshal(RevocationFreshnessCheckSettings troot)
  {
    return RevocationFreshnessCheckSettings.print(troot);
  }
  
}
