package de.drariren.csl.xml.sign.props;

import org.w3c.dom.Node;

/**
 * Interface of an xml property able to provide its content as DOM node
 */
public interface XMLProperty
{

  /**
   * Returns the value of the property
   *
   * @return the value of the property
   */
  Node getValue();
}
