package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.props.DocumentFormatSignedProperty;

import org.w3c.dom.Node;

/**
 * Signed XML property which provides its content as xml representation attached to the data object to be signed
 */
public class XMLSignedProperty extends DocumentFormatSignedProperty<Node> implements XMLProperty
{

  /**
   * Basic constructor
   *
   * @param value the content of the XML property
   */
  public XMLSignedProperty(Node value)
  {
    // Hands the DOM node to the superclass as the content of this signed property.
    super(value);
  }
}
