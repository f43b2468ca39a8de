package de.drariren.csl.xml.sign.doc.impl;

import de.drariren.csl.uom.impl.ParsedDocumentImpl;
import de.drariren.csl.uom.util.CSLDocumentDataHandler;
import de.drariren.csl.xml.sign.doc.XMLDocument;
import de.drariren.csl.xml.sign.util.XMLToolkit;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * implementation of an xml document with additional information
 *
 */
public class XMLDocumentImpl extends ParsedDocumentImpl<Document> implements XMLDocument
{

  private NodeList signatureNodes;

  private boolean xadesSigned;

  /**
   * @param id
   * @param name
   * @param xmlDocumentHandler document handler
   *
   * @throws IOException
   */
  public XMLDocumentImpl(String id, String name, CSLDocumentDataHandler<Document> xmlDocumentHandler) throws IOException
  {
    this(id, name, xmlDocumentHandler, null);
  }

  /**
   * @param id
   * @param name
   * @param xmlDocumentHandler document handler
   * @param signatureNodes search this node for signatures
   *
   * @throws IOException
   */
  public XMLDocumentImpl(String id, String name, CSLDocumentDataHandler<Document> xmlDocumentHandler,
                         NodeList signatureNodes) throws IOException
  {
    super(id, name, xmlDocumentHandler, XMLDocument.MIME_TYPE_XML);

    // The DOM must be stored before the XPath lookups below, which both run on parsedDocumentType.
    super.parsedDocumentType = xmlDocumentHandler.getContent();

    // Null means search the whole document; a list passed in, even an empty one, is used as is.
    if (signatureNodes == null)
    {
      try
      {
        this.signatureNodes = XMLToolkit.getNodes(parsedDocumentType, "//ds:Signature", XMLToolkit.XMLDSIG_CONTEXT);
      }
      catch (Exception e)
      {
        // no signature nodes found => not signed
        this.signatureNodes = null;
      }
    }
    else
    {
      this.signatureNodes = signatureNodes;
    }

    boolean lXAdESSigned = false;

    // XAdES is only checked once a ds:Signature exists, and any xades:QualifyingProperties
    // anywhere in the document counts, not just one inside a signature.
    if (this.signatureNodes != null && this.signatureNodes.getLength() > 0)
    {
      try
      {
        NodeList xadesNodeList = XMLToolkit.getNodes(parsedDocumentType, "//xades:QualifyingProperties",
                                                     XMLToolkit.XADES132_CONTEXT);
        lXAdESSigned = xadesNodeList != null && xadesNodeList.getLength() != 0;
      }
      catch (Exception e)
      {
        // A failed XAdES lookup counts as not XAdES signed rather than failing construction.
        lXAdESSigned = false;
      }
    }

    this.xadesSigned = lXAdESSigned;
  }

  @Override
  public NodeList getSignatureNodes()
  {
    return signatureNodes;
  }

  /**
   * Sets the signature nodes
   *
   * @param signatureNodes the nodes to set
   */
  public void setSignatureNodes(NodeList signatureNodes)
  {
    // xadesSigned is not recomputed here; keep it in step with setXAdESSigned.
    this.signatureNodes = signatureNodes;
  }

  @Override
  public boolean isSigned()
  {
    // Null and an empty list both mean unsigned.
    return signatureNodes != null && signatureNodes.getLength() != 0;
  }

  @Override
  public boolean isXAdESSigned()
  {
    return xadesSigned;
  }

  /**
   * Sets the signing state for XAdES
   *
   * @param signed the signing state
   */
  public void setXAdESSigned(boolean signed)
  {
    xadesSigned = signed;
  }

}
