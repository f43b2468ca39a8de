package de.drariren.csl.xml.sign.doc;

import de.drariren.csl.uom.impl.ParsedDocument;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * provides a xml document with additional information
 *
 */
public interface XMLDocument extends ParsedDocument<Document>
{

  /**
   * Content type given to the base document by every XMLDocumentImpl, whatever type the input had.
   */
  String MIME_TYPE_XML = "application/xml";

  /**
   * Returns the signature nodes, if available
   */
  NodeList getSignatureNodes();

  /**
   * Returns whether the document is signed
   */
  boolean isSigned();

  /**
   * Returns whether the document is signed as XAdES document
   */
  boolean isXAdESSigned();

}
