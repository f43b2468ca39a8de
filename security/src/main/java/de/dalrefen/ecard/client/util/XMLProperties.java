package de.dalrefen.ecard.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Properties whose keys form a tree: the key "process/sign/options/x" is the value x in the node
 * options of the node sign of the node process. Stored as XML, each node an element and each value
 * the text of a leaf element, below a root element.
 */
public class XMLProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/** Separator of the node names in a key. */
	public static final String SEPARATOR = "/";

	private static final String ROOT_ELEMENT = "root";
	/** Element for a node whose name is no XML name; the name is in the attribute. */
	private static final String NODE_ELEMENT = "node";
	private static final String NAME_ATTRIBUTE = "name";

	public XMLProperties() {
		super();
	}

	/**
	 * @return a copy of the values below the node, with keys relative to the node; empty if there
	 *         are none
	 */
	public XMLProperties getPropertiesForNode(String node) {
		XMLProperties result = new XMLProperties();
		String prefix = node + SEPARATOR;
		for (Map.Entry<Object, Object> entry : entrySet()) {
			String key = String.valueOf(entry.getKey());
			if (key.startsWith(prefix) && key.length() > prefix.length()) {
				result.put(key.substring(prefix.length()), entry.getValue());
			}
		}
		return result;
	}

	/**
	 * Takes the values below the node out of these properties.
	 * 
	 * @return the values taken out, with keys relative to the node
	 */
	public synchronized XMLProperties extractPropertiesForNode(String node) {
		XMLProperties result = getPropertiesForNode(node);
		String prefix = node + SEPARATOR;
		List<Object> toRemove = new ArrayList<>();
		for (Object key : keySet()) {
			if (String.valueOf(key).startsWith(prefix)) {
				toRemove.add(key);
			}
		}
		for (Object key : toRemove) {
			remove(key);
		}
		return result;
	}

	/**
	 * Puts all values of props below the node; values there with the same key are replaced.
	 */
	public synchronized void addAll(String node, Properties props) {
		if (props == null) {
			return;
		}
		String prefix = (node == null || node.isEmpty()) ? "" : node + SEPARATOR;
		for (String key : props.stringPropertyNames()) {
			put(prefix + key, props.getProperty(key));
		}
	}

	/**
	 * Reads properties written by {@link #storeToXML(OutputStream)}; the name of the root element
	 * does not matter.
	 * 
	 * @throws IOException if the stream is no such XML
	 */
	@Override
	public synchronized void loadFromXML(InputStream in) throws IOException {
		org.w3c.dom.Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(null);
			doc = builder.parse(in);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("no XML properties: " + e.getMessage(), e);
		}
		Element root = doc.getDocumentElement();
		if (root == null) {
			throw new IOException("no XML properties: empty document");
		}
		readElement(root, "");
	}

	private void readElement(Element element, String prefix) {
		NodeList children = element.getChildNodes();
		boolean hasChildElements = false;
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				hasChildElements = true;
				Element childElement = (Element) child;
				String name = NODE_ELEMENT.equals(childElement.getTagName()) && childElement.hasAttribute(NAME_ATTRIBUTE)
						? childElement.getAttribute(NAME_ATTRIBUTE)
						: childElement.getTagName();
				String key = prefix.isEmpty() ? name : prefix + SEPARATOR + name;
				if (hasElementChildren(childElement)) {
					readElement(childElement, key);
				} else {
					put(key, childElement.getTextContent());
				}
			}
		}
		if (!hasChildElements && !prefix.isEmpty()) {
			put(prefix, element.getTextContent());
		}
	}

	private static boolean hasElementChildren(Element element) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the properties as XML tree (UTF-8), keys in sorted order.
	 */
	public synchronized void storeToXML(OutputStream out) throws IOException {
		TreeMap<String, Object> tree = new TreeMap<>();
		for (Map.Entry<Object, Object> entry : entrySet()) {
			String[] path = String.valueOf(entry.getKey()).split(SEPARATOR);
			TreeMap<String, Object> node = tree;
			for (int i = 0; i < path.length - 1; i++) {
				Object child = node.get(path[i]);
				if (!(child instanceof TreeMap)) {
					// a value and a node of the same name: the node wins
					child = new TreeMap<String, Object>();
					node.put(path[i], child);
				}
				@SuppressWarnings("unchecked")
				TreeMap<String, Object> childNode = (TreeMap<String, Object>) child;
				node = childNode;
			}
			String leaf = path[path.length - 1];
			if (!(node.get(leaf) instanceof TreeMap)) {
				node.put(leaf, entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
			}
		}
		try {
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
			writer.writeStartDocument("UTF-8", "1.0");
			writer.writeCharacters("\n");
			writer.writeStartElement(ROOT_ELEMENT);
			writeNode(writer, tree, 1);
			writer.writeCharacters("\n");
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.flush();
			writer.close();
		} catch (XMLStreamException e) {
			throw new IOException(e.getMessage(), e);
		}
		out.flush();
	}

	private static void writeNode(XMLStreamWriter writer, TreeMap<String, Object> node, int depth)
			throws XMLStreamException {
		for (Map.Entry<String, Object> entry : node.entrySet()) {
			writer.writeCharacters("\n" + "  ".repeat(depth));
			String name = entry.getKey();
			if (isXmlName(name)) {
				writer.writeStartElement(name);
			} else {
				writer.writeStartElement(NODE_ELEMENT);
				writer.writeAttribute(NAME_ATTRIBUTE, name);
			}
			if (entry.getValue() instanceof TreeMap) {
				@SuppressWarnings("unchecked")
				TreeMap<String, Object> child = (TreeMap<String, Object>) entry.getValue();
				writeNode(writer, child, depth + 1);
				writer.writeCharacters("\n" + "  ".repeat(depth));
			} else {
				writer.writeCharacters((String) entry.getValue());
			}
			writer.writeEndElement();
		}
	}

	private static boolean isXmlName(String name) {
		if (name.isEmpty() || NODE_ELEMENT.equals(name) || name.toLowerCase().startsWith("xml")) {
			return false;
		}
		char first = name.charAt(0);
		if (!(Character.isLetter(first) || first == '_')) {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.')) {
				return false;
			}
		}
		return true;
	}
}
