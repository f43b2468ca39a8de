/*
 * Resolves signature references inside the document being signed or verified, and records whether
 * any reference covered the whole document. An empty URI or #xpointer(/) resolves to the root
 * element; #id and #xpointer(id('...')) resolve to the single element whose Id attribute matches;
 * anything else fails with a missing-resources error. The flag only ever turns on and stays set
 * for the life of the instance, so it can be read through isWholeDocumentSigned once resolution is
 * done.
 */
package de.drariren.csl.cvp.xml;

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

public class TrackingResourceResolver extends ResourceResolverSpi {

	private boolean wholeDocumentSigned = false;
	private final XPathFactory xpathFactory = XPathFactory.newInstance();
	private final XPath xpath = xpathFactory.newXPath();

	/**
	 * Resolves Id and XPointer references within XML documents.
	 * @param context the context
	 * @return the resolved resource as XMLSignatureInput
	 * @throws ResourceResolverException Thrown when referenced resource cannot be resolved
	 */
	@Override
	public XMLSignatureInput engineResolveURI(ResourceResolverContext context) throws ResourceResolverException {
		Document doc = context.attr.getOwnerDocument();
		String uriToResolve = context.uriToResolve;

		if (uriToResolve == null || uriToResolve.isEmpty()) {
			wholeDocumentSigned = true;
			return new XMLSignatureInput(doc.getDocumentElement());
		}

		// A #id reference that finds no element, for example #xpointer(/), falls through to the
		// XPointer forms.
		XMLSignatureInput result = uriToResolve.startsWith("#") ? resolveByID(doc, uriToResolve.substring(1)) : null;
		if (result != null)
			return result;

		result = resolveByXPointer(doc, uriToResolve);
		if (result != null)
			return result;

		throw new ResourceResolverException("signature.Verification.MissingResources", new Object[] { uriToResolve }, uriToResolve, null);
	}

	private XMLSignatureInput resolveByXPointer(Document doc, String uriToResolve) throws ResourceResolverException {
		if (uriToResolve.equals("#xpointer(/)")) {
			wholeDocumentSigned = true;
			return new XMLSignatureInput(doc.getDocumentElement());

		}
		if (uriToResolve.startsWith("#xpointer(id(") && uriToResolve.endsWith("))")) {
			// Skips the 13-character prefix plus the opening quote, and drops the closing quote
			// and both parentheses: #xpointer(id('abc')) has length 20, and substring(14, 17)
			// gives abc.
			String xpointerID = uriToResolve.substring(14, uriToResolve.length() - 3);
			return resolveByID(doc, xpointerID);
		}
		return null;
	}

	private XMLSignatureInput resolveByID(Document doc, String id) throws ResourceResolverException {
		// an apostrophe would end the quoted literal and alter the expression
		if (id.indexOf('\'') >= 0) {
			return null;
		}
		try {

			// The path starts from the document node, so the root element itself can match; two or
			// more matches raise MultipleIDs.
			NodeList nodeList = (NodeList) xpath.evaluate("//child::*[@Id='" + id + "']", doc.getDocumentElement(), XPathConstants.NODESET);
			if (nodeList != null && nodeList.getLength() != 0)
			{
				if (nodeList.getLength() > 1) {
					throw new ResourceResolverException("signature.Verification.MultipleIDs", new Object[] { id }, id, null);
				}
				Node item = nodeList.item(0);
				wholeDocumentSigned |= item == doc.getDocumentElement();
				return new XMLSignatureInput(item);
			}
		} catch (XPathExpressionException e) { // NOSONAR Catch Exception somewhere later in the calling chain
		}
		return null;
	}

	@Override
	public boolean engineCanResolveURI(ResourceResolverContext context) {
		// Claims every URI, so whenever this resolver is registered it handles all references of
		// the signature.
		return true;
	}

	public boolean isWholeDocumentSigned() {
		return wholeDocumentSigned;
	}
}
