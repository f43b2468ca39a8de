package de.drariren.csl.xml.sign.doc.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Options;
import de.drariren.csl.uom.util.CSLDocumentDataHandler;
import de.drariren.csl.xml.sign.util.XMLToolkit;

import java.io.IOException;

/**
 * a simple parser, that parses a document as XML and returns the unparsed document if it is no XML
 *
 */
public class XMLSimpleParser
{

  /**
   * Parses a document from an InputStream.
   * @param options the options for the parsing process.
   * @param document the document to parse.
   * @return the parsed document.
   */
  public Document parseDocument(Options<?> options, Document document)
  {
    org.w3c.dom.Document d = null;
    try
    {
      d = XMLToolkit.createDocument(document.getInputStream());
    }
    catch (IOException e)
    {
      // Unreadable input is handed back unchanged.
      return document;
    }

    if (d == null)
    {
      // A null DOM means the input is not XML, so the original document is returned.
      return document;
    }

    try
    {
      return new XMLDocumentImpl(document.getId(),
                                 document.getName(),
                                 CSLDocumentDataHandler.createXMLDOMDocumentDataHandler(d, null));
    }
    catch (Exception e)
    {
      // Wrapping failures yield null, unlike non-XML input, so callers must handle a null result.
      return null;
    }

  }

}
