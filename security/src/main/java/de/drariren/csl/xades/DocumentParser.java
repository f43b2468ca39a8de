package de.drariren.csl.xades;

import de.drariren.utils.secutils.SecurityUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Parses XML documents for signature validation and marks their ID attributes, so same-document
 * references ("#id") of XML signatures resolve.
 */
public final class DocumentParser
{

  private DocumentParser()
  {
  }

  /**
   * Parses namespace aware with external entities and DTDs switched off.
   */
  public static Document parse(InputStream is) throws IOException, SAXException, ParserConfigurationException
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    SecurityUtils.protectFactoryAgainstXXE(dbf);
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(is);
  }

  /**
   * Declares every attribute named Id, ID or id (without namespace) as XML ID of its element.
   *
   * @param document the document; null is ignored
   */
  public static void markIds(Document document)
  {
    if (document != null && document.getDocumentElement() != null)
    {
      markIds(document.getDocumentElement());
    }
  }

  private static void markIds(Element element)
  {
    NamedNodeMap attributes = element.getAttributes();
    for ( int i = 0 ; i < attributes.getLength() ; i++ )
    {
      Attr attr = (Attr)attributes.item(i);
      String name = attr.getLocalName() == null ? attr.getName() : attr.getLocalName();
      if (attr.getNamespaceURI() == null && ("Id".equals(name) || "ID".equals(name) || "id".equals(name)))
      {
        element.setIdAttributeNode(attr, true);
      }
    }
    for ( Node child = element.getFirstChild() ; child != null ; child = child.getNextSibling() )
    {
      if (child.getNodeType() == Node.ELEMENT_NODE)
      {
        markIds((Element)child);
      }
    }
  }
}
