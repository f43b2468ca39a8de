package de.drariren.csl.xml.sign.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.impl.UnparsedDocument;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.impl.SignOptionsImpl;
import de.drariren.csl.xml.sign.XMLSignEnvelopingParameters;
import de.drariren.csl.xml.sign.doc.XMLDocument;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * standard options for xmlsecurity plugin
 *
 */
public class XMLSignEnvelopingOptionsImpl extends SignOptionsImpl implements XMLSignEnvelopingParameters
{

  /** The default xml signing output document class */
  public static final Class<? extends Document> OUTPUT_DOCUMENT_CLASS = XMLDocument.class;

  /** An unmodifiable set of valid input document classes */
  public static final Set<Class<? extends Document>> INPUT_DOCUMENT_CLASSES;

  static
  {
    final Set<Class<? extends Document>> tmp = new LinkedHashSet<>();
    tmp.add(UnparsedDocument.class);
    tmp.add(XMLDocument.class);
    INPUT_DOCUMENT_CLASSES = Collections.unmodifiableSet(tmp);
  }

  private final boolean xmlDocumentsToBeInserted;

  /**
   * Constructor
   *
   * @param parameters The parameters for the Enveloping signature
   * @throws IllegalArgumentException
   */
  public XMLSignEnvelopingOptionsImpl(XMLSignEnvelopingOptionsImpl parameters)
  {
    // The base options and the insert flag are both taken from parameters.
    this(parameters, parameters.areXMLDocumentsToBeInserted());
  }

  /**
   * Constructor
   *
   * @throws IllegalArgumentException
   */
  public XMLSignEnvelopingOptionsImpl()
  {
    // The default is false, so documents are packed as Base64 unless XML insertion is requested.
    this(DEFAULT_INSERT_XML_DOCUMENTS);
  }

  /**
   * Constructor
   *
   * @param documentsToSignXmlAsNode {@link XMLSignEnvelopingParameters#DOCUMENTS_TO_SIGN_XML_AS_NODE} or
   *          {@link XMLSignEnvelopingParameters#DOCUMENTS_TO_SIGN_ALWAYS_AS_BASE64}
   *
   * @throws IllegalArgumentException if the options are invalid
   */
  public XMLSignEnvelopingOptionsImpl(boolean documentsToSignXmlAsNode) throws IllegalArgumentException
  {
    super(Plugin.PluginID.SIGN_XML, SignatureType.ENVELOPING, INPUT_DOCUMENT_CLASSES);

    // True embeds XML input as DOM nodes in ds:Object; false packs everything as Base64. Non-XML
    // input is Base64 either way.
    this.xmlDocumentsToBeInserted = documentsToSignXmlAsNode;
  }

  /**
   * Constructor. Full load constructor.
   *
   * @param signOptions
   *         The signOptions to copy and to create a full load instance of the XMLSignEnvelopingOptionsImpl class.
   *         Note that values like pluginId, signatureType, documentFormatClasses will be overwritten by
   *         the corresponding constants defined in this class
   * @param documentsToSignXmlAsNode {@link XMLSignEnvelopingParameters#DOCUMENTS_TO_SIGN_XML_AS_NODE} or
   *          {@link XMLSignEnvelopingParameters#DOCUMENTS_TO_SIGN_ALWAYS_AS_BASE64}
   *
   * @throws IllegalArgumentException if one parameter is wrong
   */
  public XMLSignEnvelopingOptionsImpl(SignOptions signOptions, boolean documentsToSignXmlAsNode)
    throws IllegalArgumentException
  {
    super(signOptions);

    // Overwrites the plugin id, signature type and formats copied by super, so the result is
    // always an XML enveloping configuration.
    this.pluginId = Plugin.PluginID.SIGN_XML.getID();
    this.signatureType = SignatureType.ENVELOPING;
    // Modifiable copy owned by the instance, not the shared unmodifiable set.
    this.documentFormatClasses = new LinkedHashSet<>(INPUT_DOCUMENT_CLASSES);

    this.xmlDocumentsToBeInserted = documentsToSignXmlAsNode;
  }

  @Override
  public boolean areXMLDocumentsToBeInserted()
  {
    return xmlDocumentsToBeInserted;
  }

}
