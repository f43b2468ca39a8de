package de.drariren.csl.xml.sign.util;

import de.drariren.csl.uom.sign.props.AnySignedProperty;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.PropertyException;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlSchema;
import jakarta.xml.bind.annotation.XmlType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xml.security.signature.ObjectContainer;
import org.etsi.uri._01903.v1_3.AnyType;
import org.etsi.uri._01903.v1_3.DigestAlgAndValueType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.etsi.uri._01903.v1_3.ObjectIdentifierType;
import org.etsi.uri._01903.v1_3.QualifyingPropertiesType;
import org.etsi.uri._01903.v1_4.ValidationDataType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3._2000._09.xmldsig.DigestMethodType;
import org.w3._2000._09.xmldsig.ObjectType;
import org.w3._2000._09.xmldsig.SignatureType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Common functions used for signing and signature validation.
 */
public final class XMLToolkit
{

  public static final String XPATH_DOC_ROOT = "/*";

  public static final String XPATH_PARENT = "/parent::*";

  /**
   * Selects the first element child. Text nodes are not counted, since child::* matches elements
   * only.
   */
  public static final String XPATH_FIRST_CHILD = "/child::*[position()=1]";

  /**
   * Same value as XPATH_PARENT. Appended to an expression, it selects the parent of the matched
   * element.
   */
  public static final String XPATH_INSERT_BEFORE_LAST_SELECTED_CHILD_SUFFIX = "/parent::*";

  private static final String MIMETYPE_APPLICATION_XML = "application/xml";

  private static final Logger LOGGER = LoggerFactory.getLogger(XMLToolkit.class);

  public static byte[] read(InputStream is) throws IOException
  {
    byte[] buffer = new byte[4096];
    int r = 0;
    try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
    {
      // Reads until end of stream. read returns 0 only for a zero-length buffer, so the loop ends
      // on -1. The stream is not closed here.
      while ( (r = is.read(buffer)) > 0)
      {
        baos.write(buffer, 0, r);
      }
      return baos.toByteArray();
    }
  }



  public static final class NamespaceContextImpl implements NamespaceContext
  {

    public static final String DEFAULT_NAMESPACE_PREFIX_XMLDSIG = "ds";

    public static final String DEFAULT_NAMESPACE_PREFIX_XADES = "xades";

    public static final String DEFAULT_NAMESPACE_PREFIX_XADES141 = "xadesv141";

    public static final String DEFAULT_NAMESPACE_PREFIX_XADES142 = "xadesv142";

    private final String namespaceURI;

    private final String prefix;

    public NamespaceContextImpl(String namespaceURI, String prefix)
    {
      super();
      this.namespaceURI = Objects.requireNonNull(namespaceURI, "URI of namespace is required, null is invalid");
      this.prefix = Objects.requireNonNull(prefix, "prefix is required, null is invalid");
    }

    private NamespaceContextImpl()
    {
      this("http://www.w3.org/2000/09/xmldsig#", DEFAULT_NAMESPACE_PREFIX_XMLDSIG);
    }

    public NamespaceContext createXMLDSigNamespaceContext()
    {
      return new NamespaceContextImpl();
    }

    /**
     * Returns an iterator over the single prefix of this context, regardless of the given namespace URI
     */
    @Override
    public Iterator<String> getPrefixes(String namespaceURI)
    {
      // Every prefix resolves to the single URI and every URI to the single prefix, whatever
      // argument is passed. An XPath using any prefix with this context therefore matches only
      // this one namespace.
      return Arrays.asList(prefix).iterator();
    }

    @Override
    public String getPrefix(String namespaceURI)
    {
      return prefix;
    }

    @Override
    public String getNamespaceURI(String prefix)
    {
      return namespaceURI;
    }
  }

  public static final NamespaceContext XMLDSIG_CONTEXT = new NamespaceContextImpl();

  public static final String XPATH_EXPRESSION_XMLDSIG_SIGNATURE_NODES = "//ds:Signature";

  public static final String XPATH_EXPRESSION_XADES_QUALIFYING_RPOPERTIES = "//xades:QualifyingProperties";

  public static final String XADES_NAMESPACE_1_3_2 = "http://uri.etsi.org/01903/v1.3.2#";

  public static final String XADES_NAMESPACE_1_4_1 = "http://uri.etsi.org/01903/v1.4.1#";

  public static final String XADES_NAMESPACE_1_4_2 = "http://uri.etsi.org/01903/v1.4.2#";

  public static final NamespaceContext XADES132_CONTEXT = new NamespaceContextImpl(XADES_NAMESPACE_1_3_2, NamespaceContextImpl.DEFAULT_NAMESPACE_PREFIX_XADES);

  public static final NamespaceContext XADES141_CONTEXT = new NamespaceContextImpl(XADES_NAMESPACE_1_4_1, NamespaceContextImpl.DEFAULT_NAMESPACE_PREFIX_XADES141);

  public static final NamespaceContext XADES142_CONTEXT = new NamespaceContextImpl(XADES_NAMESPACE_1_4_2, NamespaceContextImpl.DEFAULT_NAMESPACE_PREFIX_XADES142);

  private static final String XSD_TYPE = "Type";

  private static final String XSD_LIST_TYPE = "ListType";

  private static final String SEPARATOR_XML_ID = "-";

  private XMLToolkit()
  {
    super();
  }

  public static List<String> getIds(Document w3Document)
  {
    List<String> result = new ArrayList<>();
    // Without a namespace context this matches only Id attributes in no namespace. Values come
    // back in document order.
    NodeList nodes = getNodes(w3Document, "//@Id", null);
    for (int i = 0; i < nodes.getLength(); i++)
    {
      result.add(nodes.item(i).getNodeValue());
    }
    return result;
  }

  public static NodeList getNodes(Document d, String xpathString, NamespaceContext nc)
  {
    return getNodes(d.getDocumentElement(), xpathString, nc);
  }

  public static NodeList getNodes(Node n, String xpathString, NamespaceContext nc)
  {
    try
    {
      XPathFactory xf = XPathFactory.newInstance();
      XPath xp = xf.newXPath();
      if (nc != null)
      {
        xp.setNamespaceContext(nc);
      }
      // The expression is compiled anew on each call. A syntax error yields null instead of an
      // exception, so callers must check for null.
      return (NodeList) xp.compile(xpathString).evaluate(n, XPathConstants.NODESET);
    }
    catch (XPathExpressionException e)
    {
      return null;
    }
  }

  public static ObjectIdentifierType createObjectIdentifier(AnySignedProperty<String> identifier,
                                                            String localNodeName) throws JAXBException,
    ParserConfigurationException,
    Exception
  {
    // Accepts a XAdES 1.3.2 element already named ObjectIdentifier, or one named localNodeName,
    // which is renamed first so JAXB maps it to ObjectIdentifierType. Any other name or namespace
    // yields null.
    Node node = identifier.getAnyNode();
    if (XADES_NAMESPACE_1_3_2.equals(node.getNamespaceURI()) && "ObjectIdentifier".equals(node.getLocalName()))
    {
      return nodeToJAXB(ObjectIdentifierType.class, node);
    }
    else if (XADES_NAMESPACE_1_3_2.equals(node.getNamespaceURI()) && localNodeName.equals(node.getLocalName()))
    {
      // Renames the node inside its owner document, so the caller's DOM changes as well as the
      // returned model.
      node.getOwnerDocument().renameNode(node, XADES_NAMESPACE_1_3_2, "ObjectIdentifier");
      return nodeToJAXB(ObjectIdentifierType.class, node);
    }
    else
    {
      // Just return null for handling in the calling method
      return null;
    }
  }

  public static DigestAlgAndValueType createDigestAlgAndValueType(String digestAlgorithmURI, byte[] digestValue)
  {
    org.etsi.uri._01903.v1_3.ObjectFactory xadesV13ObjectFactory = new ObjectFactory();
    org.w3._2000._09.xmldsig.ObjectFactory xmldsigObjectFactory = new org.w3._2000._09.xmldsig.ObjectFactory();
    DigestAlgAndValueType digestAlgAndValueType = xadesV13ObjectFactory.createDigestAlgAndValueType();
    DigestMethodType digestMethod = xmldsigObjectFactory.createDigestMethodType();
    digestMethod.setAlgorithm(digestAlgorithmURI);
    digestAlgAndValueType.setDigestMethod(digestMethod);
    digestAlgAndValueType.setDigestValue(digestValue);
    return digestAlgAndValueType;
  }

  public static AnyType toXAdESAnyType(Node nodeValue)
  {
    org.etsi.uri._01903.v1_3.ObjectFactory xadesObjectFactory = new ObjectFactory();
    AnyType any = xadesObjectFactory.createAnyType();
    any.getContent().add(nodeValue);
    return any;
  }

  /**
   * <p>
   * Embed the value of the JAXB model object into a JAXB element to get a valid JAXB model object. If the
   * given JAXB model object is null, null is returned.
   * </p>
   * 
   * @param jaxb
   *          the JAXB model object (can be null)
   * @return the JAXB element containing the JAXB model object, or null if the JAXB model object is null.
   */
  public static <J> JAXBElement<J> jaxbToElement(J jaxb)
  {
    if (jaxb == null)
    {
      return null;
    }

    @SuppressWarnings("unchecked")
    Class<J> jaxbClass = (Class<J>) jaxb.getClass();

    // The element name is the XML type name with its Type suffix removed. Example: a SignatureType
    // instance becomes the element Signature, in the namespace and with the prefix from its
    // package-info.
    NamespacePrefixName npn = getNamespacePrefixName(jaxbClass);
    QName qName = new QName(npn.namespaceURI, npn.name, npn.prefix);

    return new JAXBElement<>(qName, jaxbClass, jaxb);
  }

  /**
   * <p>
   * Helper data structure combining one or more namespace prefixes with the corresponding namespace URI
   * </p>
   */
  public static class NamespacePrefix
  {
    /** Namespace URI for the QName of the JAXB element. We combine with the local name and the prefix */
    protected String namespaceURI;

    /** Prefix for the QName of the JAXB element. We combine with the local name and the namespace URI */
    protected String prefix;

    public NamespacePrefix()
    {
      this(null, null);
    }

    public NamespacePrefix(String prefix, String namespaceURI)
    {
      super();
      this.prefix = prefix;
      this.namespaceURI = namespaceURI;
    }

    @Override
    public String toString()
    {
      return "NamespacePrefix [prefix=" + prefix + ", namespaceURI=" + namespaceURI + "]";
    }

    /**
     * Fields can be changed through setters. Changing an instance held in a HashSet changes its
     * hash, and the set can no longer find it.
     */
    @Override
    public int hashCode()
    {
      final int prime = 31;
      int result = 1;
      result = prime * result + (namespaceURI == null ? 0 : namespaceURI.hashCode());
      result = prime * result + (prefix == null ? 0 : prefix.hashCode());
      return result;
    }

    @Override
    public boolean equals(Object obj)
    {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      NamespacePrefix other = (NamespacePrefix) obj;
      if (namespaceURI == null)
      {
        if (other.namespaceURI != null)
          return false;
      }
      else if (!namespaceURI.equals(other.namespaceURI))
        return false;
      if (prefix == null)
      {
        if (other.prefix != null)
          return false;
      }
      else if (!prefix.equals(other.prefix))
        return false;
      return true;
    }

    public String getNamespaceURI()
    {
      return namespaceURI;
    }

    public void setNamespaceURI(String namespaceURI)
    {
      this.namespaceURI = namespaceURI;
    }

    public String getPrefix()
    {
      return prefix;
    }

    public void setPrefix(String prefix)
    {
      this.prefix = prefix;
    }

  }

  /**
   * <p>
   * Helper data structure combining a namespace prefix with its namespace URI and a local name of the QName
   * </p>
   */
  public static class NamespacePrefixName extends NamespacePrefix
  {

    /** Local NAME. We combine with the namespace prefix and the namespace URI */
    private String name;

    public NamespacePrefixName()
    {
      this(null, null, null);
    }

    public NamespacePrefixName(String name, String prefix, String namespaceURI)
    {
      super(prefix, namespaceURI);
      this.name = name;
    }

    @Override
    public String toString()
    {
      return "NamespacePrefixName [prefix=" + prefix + ", namespaceURI=" + namespaceURI + ", name=" + name + "]";
    }

    @Override
    public int hashCode()
    {
      final int prime = 31;
      int result = 1;
      result = prime * result + super.hashCode();
      result = prime * result + (name == null ? 0 : name.hashCode());
      return result;
    }

    @Override
    public boolean equals(Object obj)
    {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      // The getClass comparison means a NamespacePrefix never equals a NamespacePrefixName, even
      // with the same prefix and URI.
      if (getClass() != obj.getClass())
        return false;
      NamespacePrefixName other = (NamespacePrefixName) obj;
      if (name == null)
      {
        if (other.name != null)
          return false;
      }
      else if (!name.equals(other.name))
        return false;
      if (namespaceURI == null)
      {
        if (other.namespaceURI != null)
          return false;
      }
      else if (!namespaceURI.equals(other.namespaceURI))
        return false;
      if (prefix == null)
      {
        if (other.prefix != null)
          return false;
      }
      else if (!prefix.equals(other.prefix))
        return false;
      return true;
    }

  }

  /**
   * <p>
   * Trivial implementation of a namespace context which can be changed afterwards.
   * </p>
   */
  public static class ChangeableNamespaceContext implements NamespaceContext
  {

    private Map<String, String> mapPrefixNamespaceURI = new HashMap<>();

    private Map<String, List<String>> mapNamespaceURIPrefix = new HashMap<>();

    @Override
    public String getNamespaceURI(String prefix)
    {
      return mapPrefixNamespaceURI.get(prefix);
    }

    @Override
    public String getPrefix(String namespaceURI)
    {
      // Throws NullPointerException for a namespace URI that was never added. When one URI has
      // several prefixes, the earliest one added is returned.
      return mapNamespaceURIPrefix.get(namespaceURI).get(0);
    }

    @Override
    public Iterator<String> getPrefixes(String namespaceURI)
    {
      // Throws NullPointerException for a namespace URI that was never added.
      return mapNamespaceURIPrefix.get(namespaceURI).iterator();
    }

    /**
     * <p>
     * Add a single namespace prefix + namespace URI combination to the context. This extends the existing namespace
     * context. NOTE: The given namespace prefix + namespace URI we be mapped bijectively
     * </p>
     */
    public ChangeableNamespaceContext addNamespacePrefixNames(NamespacePrefixName namespacePrefixName)
    {
      if (namespacePrefixName == null)
        return this;
      return addNamespacePrefixNames(Collections.singleton(namespacePrefixName));
    }

    /**
     * <p>
     * Add a set of namespace prefix + namespace URI combinations to the context. This extends the existing namespace
     * context. NOTE: The given namespace prefix + namespace URI we be mapped bijectively.
     * </p>
     */
    public ChangeableNamespaceContext addNamespacePrefixNames(Set<NamespacePrefixName> namespacePrefixNames)
    {
      if (namespacePrefixNames == null || namespacePrefixNames.isEmpty())
        return this;
      for (NamespacePrefixName namespacePrefixName : namespacePrefixNames)
      {
        // Unlike addNamespacePrefixes, this overwrites. The last entry for a prefix wins, and the
        // URI's prefix list is replaced by a single entry, dropping prefixes added before.
        mapPrefixNamespaceURI.put(namespacePrefixName.prefix, namespacePrefixName.namespaceURI);
        // NOTE: for the moment, consider only 1-1 mapping of prefix and URI. This is not a structural limitation of
        // XMLDSig / ETSI XAdES
        mapNamespaceURIPrefix.put(namespacePrefixName.namespaceURI, new ArrayList<>(Collections.singletonList(namespacePrefixName.prefix)));
      }
      return this;
    }

    /**
     * <p>
     * Add a single namespace prefix + namespace URI combination to the context. This extends the existing namespace
     * context.
     * </p>
     */
    public ChangeableNamespaceContext addNamespacePrefixes(String prefix, String namespaceURI)
    {
      return addNamespacePrefixes(new NamespacePrefix(prefix, namespaceURI));
    }

    /**
     * <p>
     * Add a single namespace prefix + namespace URI combination to the context. This extends the existing namespace
     * context.
     * </p>
     */
    public ChangeableNamespaceContext addNamespacePrefixes(NamespacePrefix namespacePrefix)
    {
      if (namespacePrefix == null)
        return this;
      return addNamespacePrefixes(Collections.singleton(namespacePrefix));
    }

    /**
     * <p>
     * Add a set of namespace prefix + namespace URI combinations to the context. This extends the existing namespace
     * context. Existing prefix mappings are kept; additional prefixes for a known namespace URI are appended.
     * </p>
     */
    public ChangeableNamespaceContext addNamespacePrefixes(Set<NamespacePrefix> namespacePrefixes)
    {
      if (namespacePrefixes == null || namespacePrefixes.isEmpty())
        return this;
      for (NamespacePrefix namespacePrefixName : namespacePrefixes)
      {
        // A prefix that is already bound keeps its first URI. The prefix is still appended to the
        // new URI's list, so getPrefixes can report it for a URI it does not resolve to. Adding
        // the same pair again adds a duplicate list entry.
        if (!mapPrefixNamespaceURI.containsKey(namespacePrefixName.prefix))
        {
          mapPrefixNamespaceURI.put(namespacePrefixName.prefix, namespacePrefixName.namespaceURI);
        }
        List<String> prefixes = mapNamespaceURIPrefix.get(namespacePrefixName.namespaceURI);
        if (prefixes == null)
        {
          mapNamespaceURIPrefix.put(namespacePrefixName.namespaceURI, new ArrayList<>(Collections.singletonList(namespacePrefixName.prefix)));
        }
        else
        {
          prefixes.add(namespacePrefixName.prefix);
        }
      }
      return this;
    }

  }

  /**
   * <p>
   * Extract the namespace prefix + namespace URI combinations from the XML document. If either the document is null or
   * it has no root node, null is returned.
   * </p>
   */
  public static Set<NamespacePrefix> getNamespacePrefixes(Document document)
  {
    // A null document or one without a root element yields null; otherwise the result is a set,
    // possibly empty.
    if (document == null || document.getDocumentElement() == null)
      return null;
    Set<NamespacePrefix> result = getNamespacePrefixes(document.getDocumentElement());
    if (document.getPrefix() != null && !document.getPrefix().isEmpty())
    {
      result.add(new NamespacePrefix(document.getPrefix(), document.getNamespaceURI()));
    }
    return result;
  }

  /**
   * <p>
   * Extract the namespace prefix + namespace URI combinations from the XML document, starting with the given node as
   * root
   * </p>
   */
  public static Set<NamespacePrefix> getNamespacePrefixes(Element element)
  {
    return getNamespacePrefixes((Node) element);
  }

  /**
   * <p>
   * Extract the namespace prefix + namespace URI combinations from the XML document, starting with the given node as
   * root
   * </p>
   */
  public static Set<NamespacePrefix> getNamespacePrefixes(Node node)
  {
    Set<NamespacePrefix> result = new HashSet<>();
    collectNamespacePrefixes(result, node);
    return result;
  }

  /**
   * Walks the whole subtree recursively, so stack depth grows with document depth. Only nodes from
   * getChildNodes are visited, so prefixes used only on attributes are not collected. Nodes with
   * no prefix or an empty one (default namespace) are skipped.
   */
  private static void collectNamespacePrefixes(Set<NamespacePrefix> result, Node node)
  {
    NamespacePrefix npn = new NamespacePrefix(node.getPrefix(), node.getNamespaceURI());
    if (npn.prefix != null && !npn.prefix.isEmpty())
    {
      result.add(npn);
    }
    NodeList children = node.getChildNodes();
    if (children == null)
    {
      return;
    }
    int n = children.getLength();
    if (n == 0)
    {
      return;
    }
    for (int i = 0; i < n; i++)
    {
      collectNamespacePrefixes(result, children.item(i));
    }
  }

  /**
   * <p>
   * Compute a namespace context from the package names of the given JAXB classes.
   * </p>
   */
  public static ChangeableNamespaceContext createNamespaceContext(Class<?>... classes)
  {
    return createNamespaceContext((Document) null, classes);
  }

  /**
   * <p>
   * Extract the namespace prefixes from the given document and the package names of the given classes to retrieve a
   * proper namespace context for it.
   * </p>
   * <p>
   * NOTE: The XPath needs not use the same namespace prefixes as the document. XPath is sensitive only for the
   * namespace URIs, so a "mapping" between (possibly) different namespace prefixes in the XPath expression and the
   * namespace prefixes from the document is done.
   * </p>
   */
  public static ChangeableNamespaceContext createNamespaceContext(Document document, Class<?>... classes)
  {
    Set<NamespacePrefixName> namespacePrefixNames = getNamespacePrefixNames(classes);
    Set<NamespacePrefix> documentNamespacePrefixes = getNamespacePrefixes(document);
    // Class-derived prefixes are added first so they are the ones returned by getPrefix. Document
    // prefixes are then added as extra aliases and never rebind a prefix that is already bound. A
    // null document yields a null set, which addNamespacePrefixes ignores.
    return new XMLToolkit.ChangeableNamespaceContext().addNamespacePrefixNames(namespacePrefixNames)
                                                      .addNamespacePrefixes(documentNamespacePrefixes);
  }

  /**
   * <p>
   * Create a namespace context which unifies the namespaces URIs of XMLDSig, XAdES v1.3 and XAdES v1.4 with the
   * namespaces of the given document.
   * </p>
   */
  public static NamespaceContext createNamespaceContextDSigXAdES13XAdES14(Document document)
  {
    return createNamespaceContext(document, QualifyingPropertiesType.class, SignatureType.class, ValidationDataType.class);
  }

  /**
   * <p>
   * Compute a set of pairs (prefix, namespace URI) from the package name of the classes lying behind the JAXB model
   * objects and the JAXB model objects themselves
   * </p>
   */
  public static Set<NamespacePrefixName> getNamespacePrefixNames(Class<?>... classes)
  {
    Set<NamespacePrefixName> result = new HashSet<>();
    for (Class<?> clazz : classes)
    {
      result.add(getNamespacePrefixName(clazz));
    }
    return result;
  }

  /**
   * <p>
   * Compute a triple (prefix, namespace URI, local name) from the package name of the class lying behind the JAXB
   * model object and the JAXB model object itself
   * </p>
   */
  public static NamespacePrefixName getNamespacePrefixName(Class<?> jaxbClass)
  {
    NamespacePrefixName result = new NamespacePrefixName();
    // The class must carry @XmlType. Without it getAnnotation returns null and the next line
    // throws NullPointerException.
    XmlType xmlType = jaxbClass.getAnnotation(XmlType.class);
    result.name = xmlType.name();
    // ListType is checked before Type because every name ending in ListType also ends in Type. In
    // the other order, "List" would stay on the name. Example: "CertIDListType" becomes "CertID"
    // and "SignatureType" becomes "Signature".
    if (result.name.endsWith(XSD_LIST_TYPE))
    {
      result.name = result.name.substring(0, result.name.length() - XSD_LIST_TYPE.length());
    }
    else if (result.name.endsWith(XSD_TYPE))
    {
      result.name = result.name.substring(0, result.name.length() - XSD_TYPE.length());
    }
    result.namespaceURI = "";
    result.prefix = "";
    try
    {
      // Namespace and prefix come from @XmlSchema on the package's package-info, and only the
      // first @XmlNs prefix is used. Without @XmlSchema, both stay empty strings.
      Class<?> c = Class.forName(jaxbClass.getPackage().getName() + ".package-info");
      if (c != null)
      {
        XmlSchema s = c.getAnnotation(XmlSchema.class);
        if (s != null)
        {
          result.namespaceURI = s.namespace();
          XmlNs[] xmlns = s.xmlns();
          if (xmlns != null && xmlns.length > 0)
          {
            result.prefix = xmlns[0].prefix();
          }
        }
      }
    }
    catch (Exception e)
    {
      // If package-info cannot be loaded, the namespace of @XmlType is used with an empty prefix.
      result.prefix = "";
      result.namespaceURI = xmlType.namespace();
    }
    return result;
  }

  /**
   * <p>
   * Convert a given JAXB element to its corresponding JAXB model object
   * </p>
   */
  public static <J> J elementToJAXB(Class<J> jaxbClass, Element element, String... contexts) throws JAXBException
  {
    return nodeToJAXB(jaxbClass, element, contexts);
  }

  /**
   * <p>
   * Convert a given XML Document to its corresponding JAXB model object
   * </p>
   */
  public static <J> J documentToJAXB(Class<J> jaxbClass, Document document, String... contexts) throws JAXBException
  {
    return nodeToJAXB(jaxbClass, document, contexts);
  }

  /**
   * <p>
   * Convert a given XML Node to its corresponding JAXB model object
   * </p>
   */
  public static <J> J nodeToJAXB(Class<J> jaxbClass, Node node, String... contexts) throws JAXBException
  {
    String contextString = createJAXBContextString(jaxbClass, contexts);
    JAXBContext jc = JAXBContext.newInstance(contextString);
    Unmarshaller jaxbUnmarshaller = jc.createUnmarshaller();
    // Unmarshalling gives either the model object itself (for types with a root element
    // declaration) or a JAXBElement wrapping it; both cases are handled below. A result of any
    // other type yields null. A new JAXBContext is built on every call.
    Object unmarshalled = jaxbUnmarshaller.unmarshal(new DOMSource(node));
    if (jaxbClass.isInstance(unmarshalled))
    {
      return jaxbClass.cast(unmarshalled);
    }
    if (unmarshalled instanceof JAXBElement)
    {
      unmarshalled = ((JAXBElement<?>) JAXBElement.class.cast(unmarshalled)).getValue();
      if (jaxbClass.isInstance(unmarshalled))
      {
        return jaxbClass.cast(unmarshalled);
      }
    }
    return null;
  }

  /**
   * <p>
   * Convert a given JAXB model to an XML Document
   * </p>
   */
  public static <J> Document jaxbToDocument(J jaxb, String... contexts) throws JAXBException, PropertyException
  {
    // Wraps the model in a JAXBElement named after its XML type, because the marshaller needs an
    // element name for types without a root element declaration. A null model yields null.
    JAXBElement<J> jaxbObject = jaxbToElement(jaxb);
    if (jaxbObject == null)
    {
      return null;
    }
    String contextString = createJAXBContextString(jaxb.getClass(), contexts);
    JAXBContext jc = JAXBContext.newInstance(contextString);
    Marshaller jaxbMarshaller = jc.createMarshaller();
    DOMResult domResult = new DOMResult();
    // A DOMResult created without a node receives a new Document, so the cast below holds.
    jaxbMarshaller.marshal(jaxbObject, domResult);
    return (Document) domResult.getNode();
  }

  public static void dumpNode(Node node) throws TransformerFactoryConfigurationError
  {
    try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
    {
      // Only exceptions are caught, so a TransformerFactoryConfigurationError from newInstance
      // reaches the caller. Other failures are logged as warnings and the method returns normally.
      TransformerFactory tFactory = TransformerFactory.newInstance();
      SecurityUtils.protectFactoryAgainstXXE(tFactory);
      tFactory.newTransformer().transform(new DOMSource(node), new StreamResult(baos));
      String s = new String(baos.toByteArray(), "UTF-8");
      LOGGER.debug("Dumped Node. Byte Array: " + s);
    }
    catch (Exception e)
    {
      LOGGER.warn("Error while dumping node.", e);
    }
  }

  private static String createJAXBContextString(Class<?> jaxbClass, String... contexts)
  {
    String packageName = jaxbClass.getPackage().getName();
    List<String> listClassesToBound = new ArrayList<>(Arrays.asList(contexts));
    if (!listClassesToBound.contains(packageName))
    {
      // The class's own package goes first. It is added only if it is not already in contexts, so
      // it is never listed twice.
      listClassesToBound.add(0, packageName);
    }
    // Joins the list into a JAXB context path by turning List.toString's "[a, b]" into "a:b".
    // Example: a class from org.w3._2000._09.xmldsig with contexts {"org.etsi.uri._01903.v1_3"}
    // gives "org.w3._2000._09.xmldsig:org.etsi.uri._01903.v1_3". With no contexts, only the
    // class's own package remains.
    String contextString = listClassesToBound.toString()
                                             .replaceAll(java.util.regex.Pattern.quote(", "), ":")
                                             .replaceAll(java.util.regex.Pattern.quote("["), "")
                                             .replaceAll(java.util.regex.Pattern.quote("]"), "");
    return contextString;
  }

  /**
   * <p>
   * Generate a unique Id from a given basis and a list of already used Ids
   * </p>
   */
  public static String createId(String idPrefix, List<String> usedIDs)
  {
    String id = null;
    do
    {
      // Ids have the form idPrefix + "-" + random UUID and are regenerated until one is not in
      // usedIDs. The new id is not added to usedIDs; callers creating several ids must add each
      // one so later calls check against it. usedIDs must not be null.
      id = idPrefix + SEPARATOR_XML_ID + UUID.randomUUID().toString();
    } while (usedIDs.contains(id));
    return id;
  }

  /**
   * <p>
   * Create a new ObjectContainer from a Node (or a Document)
   * </p>
   */
  public static ObjectContainer createObjectContainer(Document doc,
                                                      String idPrefix,
                                                      Node content,
                                                      List<String> usedIDs)
  {
    // The container is built in the given document; content from another document, or the root
    // element of a given Document, is imported first. The Id attribute is set only for a
    // non-empty idPrefix.
    ObjectContainer object = new ObjectContainer(doc);
    object.setEncoding(MIMETYPE_APPLICATION_XML);
    if (idPrefix != null && !idPrefix.isEmpty())
    {
      String baseURI = createId(idPrefix, usedIDs);
      object.setId(baseURI);
    }
    Node node = content instanceof Document ? ((Document) content).getDocumentElement() : content;
    object.appendChild(node.getOwnerDocument() == doc ? node : doc.importNode(node, true));
    return object;
  }

  /**
   * <p>
   * Generate a new ObjectType from a content, e.g. a XAdES Document or XAdESObject
   * </p>
   */
  public static ObjectType createObject(String idPrefix, String encoding, Object content, List<String> usedIDs)
  {
    org.w3._2000._09.xmldsig.ObjectFactory objectFactory = new org.w3._2000._09.xmldsig.ObjectFactory();
    ObjectType object = objectFactory.createObjectType();
    // A null encoding leaves the Encoding attribute unset.
    if (encoding != null)
    {
      object.setEncoding(encoding);
    }
    if (idPrefix != null && !idPrefix.isEmpty())
    {
      String baseURI = createId(idPrefix, usedIDs);
      object.setId(baseURI);
    }
    object.getContent().add(content);
    return object;
  }

  public static Document createEmptyDocument() throws ParserConfigurationException
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    SecurityUtils.protectFactoryAgainstXXE(dbf);
    dbf.setNamespaceAware(true);
    DocumentBuilder db = dbf.newDocumentBuilder();
    return db.newDocument();
  }

  public static Document createEmptyDocumentRoot() throws ParserConfigurationException
  {
    return createEmptyDocument("root");
  }

  public static Document createEmptyDocument(String name) throws ParserConfigurationException
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    SecurityUtils.protectFactoryAgainstXXE(dbf);
    dbf.setNamespaceAware(true);
    DocumentBuilder db = dbf.newDocumentBuilder();
    Document doc = db.newDocument();
    // createElement makes an element without namespace; by DOM its getLocalName is null.
    doc.appendChild(doc.createElement(name));
    return doc;
  }

  public static Document createDocument(byte[] bytes)
  {
    return createDocument(new ByteArrayInputStream(bytes));
  }

  public static Document createDocument(InputStream stream)
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      SecurityUtils.protectFactoryAgainstXXE(dbf);
      // Namespace awareness is needed for getNamespaceURI and getLocalName, which the XPath
      // lookups and createObjectIdentifier rely on.
      dbf.setNamespaceAware(true);
      DocumentBuilder db = dbf.newDocumentBuilder();
      // The stream is always closed here, also when parsing fails. Any failure, including
      // malformed XML, yields null instead of an exception, so callers must check the result.
      try (InputStream is = stream)
      {
        return db.parse(is);
      }
    }
    catch (Exception e)
    {
      // unparsable input yields null
    }
    return null;
  }

  public static XPathExpression createXPathEpression(String xpath, NamespaceContext namespaceContext) throws XPathExpressionException
  {
    XPath xPath = createXPath(namespaceContext);
    return xPath.compile(xpath);
  }

  public static XPath createXPath(NamespaceContext namespaceContext)
  {
    XPath xPath = XPathFactory.newInstance().newXPath();
    if (namespaceContext != null)
    {
      xPath.setNamespaceContext(namespaceContext);
    }
    return xPath;
  }

  /**
   * <p>
   * Convert a calender object into a XMLGregorianCalendar object, e.g. for inserting it into JAXB model objects
   * </p>
   */
  public static XMLGregorianCalendar toXMLGregorianCalendar(Calendar calendar) throws DatatypeConfigurationException
  {
    return toXMLGregorianCalendar(calendar.getTime());
  }

  /**
   * <p>
   * Convert a date object into a XMLGregorianCalendar object, e.g. for inserting it into JAXB model objects
   * </p>
   */
  public static XMLGregorianCalendar toXMLGregorianCalendar(Date time) throws DatatypeConfigurationException
  {
    // The calendar takes the JVM's default time zone, so the result carries the local offset. The
    // time zone of a Calendar passed to the other overload is lost through getTime.
    GregorianCalendar gc = new GregorianCalendar();
    gc.setTime(time);
    return DatatypeFactory.newInstance().newXMLGregorianCalendar(gc);
  }

}
