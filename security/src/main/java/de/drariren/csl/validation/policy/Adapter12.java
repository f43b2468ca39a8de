package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.commons.TrustAnchorPolicy;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class marshall and unmarshal the {@link TrustAnchorPolicy}
 */
public class Adapter12 extends XmlAdapter<String, TrustAnchorPolicy>
{

  /**
   * Unmarshal the s as {@link TrustAnchorPolicy}
   */
  @Override
  public TrustAnchorPolicy unmarshal(String s)
  {
    // TrustAnchorPolicy owns the text form. Keep parse and print inverse so a marshalled policy
    // reads back unchanged.
    return TrustAnchorPolicy.parse(s);
  }

  /**
   * Marshal the {@link TrustAnchorPolicy}
   */
  @Override
  public String marshal(TrustAnchorPolicy troot)
  {
    return TrustAnchorPolicy.print(troot);
  }
  
}
