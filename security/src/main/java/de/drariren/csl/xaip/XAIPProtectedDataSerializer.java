package de.drariren.csl.xaip;

import de.bund.bsi.tr_esor.xaip._1.CredentialType;
import de.bund.bsi.tr_esor.xaip._1.DataObjectType;
import de.bund.bsi.tr_esor.xaip._1.MetaDataObjectType;
import de.bund.bsi.tr_esor.xaip._1.VersionManifestType;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.docs.ByteArrayDocument;

import jakarta.xml.bind.Binder;
import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.xml.security.c14n.CanonicalizationException;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.c14n.InvalidCanonicalizerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This object tries to save the incoming raw protected objects to corresponding binary data. If the incoming data is a
 * {@link DataObjectType}, the binary data can be read out directly from the XML document. If the data is a
 * {@link MetaDataObjectType}, {@link CredentialType} or {@link VersionManifestType} the XML data has to be
 * canonicalized, because it is part of the signature document.
 */
public class XAIPProtectedDataSerializer
{
	private static final Logger LOGGER = LoggerFactory.getLogger(XAIPProtectedDataSerializer.class);

	public List<StreamProvider> serializeProtectedData(List<JAXBElement<Object>> protectedData,
																											String canonAlgo,
																											Binder<Node> binder) throws InvalidCanonicalizerException
	{
		// An unknown algorithm URI throws here, before any object is processed, so no partial list
		// is returned.
		Canonicalizer canonicalizer = Canonicalizer.getInstance(canonAlgo);

		List<StreamProvider> result = new ArrayList<>();
		// for each object serialize a canonicalized
		// byte array to be used as a document
		for ( JAXBElement<Object> p : protectedData )
		{
			Node element = null;
			String id = null;
			Object value = p.getValue();
			// Binary data objects are taken as they are, without canonicalization. A data object
			// without binary data adds nothing.
			if ( value instanceof DataObjectType )
			{
				DataObjectType data = (DataObjectType)value;
				DataObjectType.BinaryData binaryData = data.getBinaryData();
				if ( binaryData != null )
				{
					result.add(new DataHandlerDocument(binaryData.getValue(), data.getDataObjectID()));
				}
				continue;
			}
			else if ( value instanceof MetaDataObjectType )
			{
				// The binder maps the JAXB object back to its DOM node. This way the parsed XML is
				// canonicalized instead of a re-marshalled copy.
				element = binder.getXMLNode(value);
				// Whitespace removal changes the binder's DOM itself, not a copy.
				removeWhitespaces(element);
				id = ((MetaDataObjectType)value).getMetaDataID();
			}
			else if ( value instanceof CredentialType )
			{
				element = binder.getXMLNode(value);
				removeWhitespaces(element);
				id = ((CredentialType)value).getCredentialID();
			}
			else if ( value instanceof VersionManifestType )
			{
				VersionManifestType version = (VersionManifestType)value;
				element = binder.getXMLNode(value);
				removeWhitespaces(element);
				id = version.getVersionID();
			}

			// serialize element
			if ( element != null )
			{
				try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
				{
					// A canonicalization failure drops only this object, so the result can hold
					// fewer entries than the input.
					canonicalizer.canonicalizeSubtree(element, baos);
					byte[] data = baos.toByteArray();
					result.add(new ByteArrayDocument(data, id));
				}
				catch (CanonicalizationException e)
				{
					LOGGER.info("Can't canonicalize referenced object", e);
				}
				catch (IOException e)
				{
					LOGGER.error("Can not open output stream", e);
				}
			}

		}

		return result;
	}

	/**
	 * XML-elements can contain empty text-nodes, comments or whitespaces. With this method we remove all of them with a
	 * recursive approach.
	 * 
	 * @param n remove all whitespaces for the given node
	 */
	private void removeWhitespaces(
			Node n)
	{
		NodeList childNodes = n.getChildNodes();

		if ( childNodes != null )
		{
			int length = childNodes.getLength();

			// Children are collected first and removed after the loop. Removing them inside the
			// loop would shift the live NodeList and skip nodes.
			List<Node> nodesToRemove = new ArrayList<>();

			for ( int i = 0 ; i < length ; i++ )
			{
				Node child = childNodes.item(i);

				if ( isWhitespace(child) )
				{
					nodesToRemove.add(child);
				}
				else
				{
					removeWhitespaces(child);
				}
			}

			for ( Node nodeToRemove : nodesToRemove )
			{
				n.removeChild(nodeToRemove);
			}

		}
	}

	private boolean isWhitespace(
			Node child)
	{
		short nodeType = child.getNodeType();
		if ( nodeType == Node.TEXT_NODE )
		{
			Text text = (Text)child;
			String textContent = text.getTextContent();
			// Text nodes that contain anything besides whitespace are kept unchanged, including
			// their leading and trailing whitespace. Comment nodes are always removed.
			return textContent == null || textContent.trim().isEmpty();
		}
		else
		{
			return nodeType == Node.COMMENT_NODE;
		}
	}
}
