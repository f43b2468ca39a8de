package de.drariren.csl.simple.xml;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.resolver.ResourceResolverContext;
import org.apache.xml.security.utils.resolver.ResourceResolverException;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Resolves same-document reference URIs during XML signature verification and records whether any
 * resolved reference covers the whole document.
 */
public class TrackingResourceResolver extends ResourceResolverSpi
{
  /**
   * This flag is only ever set to true and never reset, so it reflects every reference this
   * instance has resolved.
   */
  private boolean wholeDocumentSigned = false;

  private final XPathFactory xpathFactory = XPathFactory.newInstance();

  private final XPath xpath = xpathFactory.newXPath();

  @Override
  public XMLSignatureInput engineResolveURI(ResourceResolverContext context) throws ResourceResolverException
  {
    Document doc = context.attr.getOwnerDocument();
    String uriToResolve = context.uriToResolve;

    if (uriToResolve == null || uriToResolve.isEmpty())
    {
      // the whole document is signed
      wholeDocumentSigned = true;
      return new XMLSignatureInput(doc.getDocumentElement());
    }

    // for now we only handle local URIs that are either IDs or an xpointer that links to an ID
    // IMPORTANT: these URIs are only weak pointers to the actual elements. it is NOT checked at this position
    // whether the correct/signed elements are in the correct position.

    // case 1: uri is just a local document link (#some-id)
    XMLSignatureInput result = uriToResolve.startsWith("#") ? resolveByID(doc, uriToResolve.substring(1)) : null;
    // An xpointer URI finds no match in the lookup above, because no Id equals "xpointer(...)", so
    // it falls through to case 2.
    if (result != null)
    {
      return result;
    }

    // case 2: uri is an xpointer
    result = resolveByXPointer(doc, uriToResolve);
    if (result != null)
    {
      return result;
    }

    // The lookup neither matched an Id nor was a supported xpointer form, so verification fails on
    // a missing resource.
    throw new ResourceResolverException("signature.Verification.MissingResources", new Object[] {uriToResolve}, uriToResolve, null);
  }

  private XMLSignatureInput resolveByXPointer(Document doc, String uriToResolve) throws ResourceResolverException
  {
    // This has the same effect as an empty URI: the document element is returned and the flag is
    // set.
    if (uriToResolve.equals("#xpointer(/)"))
    {
      wholeDocumentSigned = true;
      return new XMLSignatureInput(doc.getDocumentElement());
    }

    if (uriToResolve.startsWith("#xpointer(id(") && uriToResolve.endsWith("))"))
    {
      // The offsets strip "#xpointer(id(" plus the opening quote, and the closing quote plus "))".
      // For example, "#xpointer(id('abc'))" has length 20, so substring(14, 17) gives "abc".
      String xpointerID = uriToResolve.substring(14, uriToResolve.length() - 3);
      return resolveByID(doc, xpointerID);
    }

    return null;
  }

  private XMLSignatureInput resolveByID(Document doc, String id) throws ResourceResolverException
  {
    try
    {
      // find the element with the Id attribute set; the id is bound as a variable so it cannot alter the expression
      xpath.setXPathVariableResolver(variableName -> id);
      // The resolver returns the id for any variable name. Because "//" starts at the document
      // root, the document element itself can match. The attribute name "Id" is case-sensitive.
      NodeList nodeList = (NodeList) xpath.evaluate("//child::*[@Id=$id]", doc.getDocumentElement(), XPathConstants.NODESET);
      if (nodeList == null || nodeList.getLength() == 0)
      {
        return null;
      }
      else if (nodeList.getLength() > 1)
      {
        // An id held by several elements is rejected rather than resolved to one of them.
        throw new ResourceResolverException("signature.Verification.MultipleIDs", new Object[] {id}, id, null);
      }

      Node item = nodeList.item(0);
      wholeDocumentSigned |= (item == doc.getDocumentElement());
      return new XMLSignatureInput(item);
    }
    catch (XPathExpressionException e)
    {
      // An evaluation failure counts as not found, so the caller goes on to the xpointer case or
      // raises MissingResources.
      return null;
    }
  }

  @Override
  public boolean engineCanResolveURI(ResourceResolverContext context)
  {
    // Every URI is accepted here. Unsupported URIs fail later in engineResolveURI with an
    // exception.
    return true;
  }

  public boolean isWholeDocumentSigned()
  {
    return wholeDocumentSigned;
  }
}
