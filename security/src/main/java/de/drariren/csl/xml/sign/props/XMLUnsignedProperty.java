package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.props.DocumentFormatUnsignedProperty;

import org.w3c.dom.Node;

/**
 * Unsigned XML property which provides its content as xml representation attached to the data object to be signed
 */
public class XMLUnsignedProperty extends DocumentFormatUnsignedProperty<Node> implements XMLProperty
{

  /**
   * Basic constructor
   *
   * @param value the content of the XML property
   */
  public XMLUnsignedProperty(Node value)
  {
    // Hands the DOM node to the superclass as the content of this unsigned property.
    super(value);
  }
}
