package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;
import de.drariren.utils.secutils.SecurityUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.w3c.dom.Node;

/**
 * SignedProperty for any XML based information.<br>
 * <br>
 * A <code>null</code> value for A is not allowed.<br>
 *
 * @param <A> the type of the information, e.g. (XML) {@link String} or (XML) {@link Node}
 */
@SuppressWarnings("unchecked")
public class AnySignedProperty<A> extends AbstractSignedProperty {

	/**
	 * Every instance reports this single immutable OID list, whatever value it holds.
	 */
	protected static final List<String> DEFAULT_OIDS = Collections.singletonList(PKCSObjectIdentifiers.pkcs_9_at_signingTime.getId());
	protected static final List<QName> DEFAULT_NODENAMES = PropertyConstants.XML_EMPTY_NODENAMES;

	private static final String XML_BASE_BEGIN = "<";
	public static final String XML_PREAMBLE_BEGIN = XML_BASE_BEGIN + "?xml ";
	public static final String XML_ENCODING_BEGIN = " encoding=\"";
	/**
	 * The check matches this exact text. `<?xml version="1.0" encoding="UTF-8"?>` passes, while
	 * `encoding="utf-8"?>` and `encoding="UTF-8" standalone="yes"?>` both fail.
	 */
	public static final String XML_ENCODING_UTF_8 = " encoding=\"UTF-8\"?>";

	private final A any;
	private final Node anyNode;

	/**
	 * Instantiates a new any signed property using the default encodings.<br>
	 *
	 * @param node the value to set
	 */
	public AnySignedProperty(Node node) {
		// This resolves to the Node varargs constructor with an empty array, which yields an empty
		// list and so the default encodings.
		this(node, true);
	}

	/**
	 * Instantiates a new any signed property and bases on {@link #AnySignedProperty(Node, boolean, List)}.<br>
	 *
	 * @param node the value to set
	 */
	public AnySignedProperty(Node node, boolean useDefaultEncoding, EncodingConstraint... encodings) {
		this(node, useDefaultEncoding, encodings == null ? null : Arrays.asList(encodings));
	}

	/**
	 * Instantiates a new any signed property.<br>
	 * The value is the XML serialization of the node without XML declaration.<br>
	 *
	 * @param node the value to set
	 */
	public AnySignedProperty(Node node, boolean useDefaultEncoding, List<EncodingConstraint> encodings) {
		super(useDefaultEncoding, encodings);
		if (node == null) {
			throw new IllegalArgumentException("node can not be null");
		}

		this.anyNode = node;

		A tmp = null;
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			TransformerFactory transformerFactory = TransformerFactory.newInstance();

			// The factory is configured before newTransformer() so the created transformer carries
			// those settings.
			SecurityUtils.protectFactoryAgainstXXE(transformerFactory);

			Transformer transformer = transformerFactory.newTransformer();

			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(node), new StreamResult(baos));

			// The cast is unchecked. For this constructor any is always a String, so A should be
			// String, or callers of getAny fail with ClassCastException.
			tmp = (A) new String(baos.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// nothing to do here
		}
		// If serialization fails, any stays null while anyNode is set. For this constructor
		// getAny() can therefore return null.
		this.any = tmp;
	}

	/**
	 * Instantiates a new any signed property and bases on {@link #AnySignedProperty(Node, boolean, List)}.<br>
	 *
	 * @param any the value to set
	 */
	public AnySignedProperty(Node any, EncodingConstraint... encodings) {
		this(any, true, encodings == null ? null : Arrays.asList(encodings));
	}

	/**
	 * Instantiates a new any signed property and bases on {@link #AnySignedProperty(Node, boolean, List)}.<br>
	 *
	 * @param any the value to set
	 */
	public AnySignedProperty(Node any, List<EncodingConstraint> encodings) {
		this(any, true, encodings);
	}

	/**
	 * Instantiates a new any signed property and bases on {@link #AnySignedProperty(Object, boolean, List)}.<br>
	 *
	 * @param any the value to set
	 */
	public AnySignedProperty(A any) {
		this(any, true);
	}

	/**
	 * Instantiates a new any signed property and bases on {@link #AnySignedProperty(Object, boolean, List)}.<br>
	 *
	 * @param any the value to set
	 */
	public AnySignedProperty(A any, boolean useDefaultEncoding, EncodingConstraint... encodings) {
		this(any, useDefaultEncoding, encodings == null ? null : Arrays.asList(encodings));
	}

	/**
	 * Instantiates a new any signed property.<br>
	 * Supported types are {@link Node}, {@link String} and {@link Calendar}.<br>
	 *
	 * @param any the value to set
	 */
	public AnySignedProperty(A any, boolean useDefaultEncoding, List<EncodingConstraint> encodings) {
		super(useDefaultEncoding, encodings);

		if (any == null) {
			throw new IllegalArgumentException("any can not be null");
		}
		this.any = any;
		Node tmp = null;
		// A Node value is used both as any and as anyNode.
		if (any instanceof Node) {
			tmp = (Node) any;
		} else if (any instanceof String) {
			String anyString = (String) any;
			// A string that fails the check is kept as plain text with a null anyNode, e.g. "abc".
			// Only strings passing it are parsed.
			if (simpleXMLUTF8Check(anyString)) {
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					SecurityUtils.protectFactoryAgainstXXE(dbf);
					// Namespace awareness keeps namespace URIs on the parsed element.
					dbf.setNamespaceAware(true);

					DocumentBuilder db = dbf.newDocumentBuilder();
					// The string is parsed from its UTF-8 bytes, which is why the check admits
					// only UTF-8 declarations. Only the root element is kept.
					tmp = db.parse(new ByteArrayInputStream(anyString.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
				} catch (Exception e) {
					// Malformed markup, e.g. "<a>" with no closing tag, ends up here and is
					// reported as IllegalArgumentException.
					throw new IllegalArgumentException("not supported type of String, must represent a XML node, parsing String as XML failed!", e);
				}
			}
		} else if (any instanceof Calendar) {
			// a calendar has no node representation
			tmp = null;
		} else {
			// Types other than Node, String or Calendar are rejected.
			throw new IllegalArgumentException("not supported type, Node or String only supported currently. used type: " + any.getClass());
		}
		this.anyNode = tmp;
	}

	/**
	 * simple xml text check if the given text fulfills some xml like syntax checks and if a xml declaration exists,
	 * if an encoding within the xml header is set to 'UTF-8' as only valid encoding<br>
	 * <ul>
	 * <li>not null</li>
	 * <li>begins with {@value #XML_BASE_BEGIN}</li>
	 * <li>if begins with {@value #XML_PREAMBLE_BEGIN} and contains an encoding info: that encoding info must be
	 * equal to 'UTF-8' {@value #XML_ENCODING_UTF_8}</li>
	 * </ul>
	 *
	 * @param xmlUTF8Candidate
	 * @return <code>true</code> if all checks are passed
	 */
	public static boolean simpleXMLUTF8Check(String xmlUTF8Candidate) {
		// Examples: "<a/>" gives true, " <a/>" with a leading space gives false, and `<?xml
		// version="1.0"?><a/>` without an encoding gives true.
		boolean result = false;
		if (xmlUTF8Candidate == null) {
			result = false; // not null
		} else if (!xmlUTF8Candidate.startsWith(XML_BASE_BEGIN)) {
			result = false; // begin with
		} else if (xmlUTF8Candidate.startsWith(XML_PREAMBLE_BEGIN)) {
			// Only a double-quoted encoding attribute is recognised. If one is present, it must
			// match XML_ENCODING_UTF_8 exactly.
			if (xmlUTF8Candidate.contains(XML_ENCODING_BEGIN) && !xmlUTF8Candidate.contains(XML_ENCODING_UTF_8)) {
				result = false; // if begins with preamble that must be equal UTF-8
			} else {
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Instantiates a new any signed property and bases on {@link #AnySignedProperty(Object, boolean, List)}.<br>
	 *
	 * @param any the value to set
	 */
	public AnySignedProperty(A any, EncodingConstraint... encodings) {
		this(any, true, encodings == null ? null : Arrays.asList(encodings));
	}

	/**
	 * Instantiates a new any signed property and bases on {@link #AnySignedProperty(Object, boolean, List)}.<br>
	 *
	 * @param any the value to set
	 */
	public AnySignedProperty(A any, List<EncodingConstraint> encodings) {
		this(any, true, encodings);
	}

	/**
	 * Gets the value.
	 *
	 * @return the value
	 */
	public A getAny() {
		return any;
	}

	/**
	 * Gets the anyNode.
	 *
	 * @return the anyNode
	 */
	public Node getAnyNode() {
		return anyNode;
	}

	@Override
	public List<String> getOIDs() {
		return DEFAULT_OIDS;
	}

	@Override
	public List<QName> getNodeNames() {
		return DEFAULT_NODENAMES;
	}
}
