package de.drariren.csl.xml.sign.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.impl.UnparsedDocument;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.impl.SignOptionsImpl;
import de.drariren.csl.xml.sign.doc.XMLDocument;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * standard options for xmlsecurity plugin
 *
 */
public class XMLSignEnvelopedOptionsImpl extends SignOptionsImpl
{

  /** An unmodifiable set of valid input document classes */
  public static final Set<Class<? extends Document>> INPUT_DOCUMENT_CLASSES;

  /**
   * LinkedHashSet keeps insertion order; the set is exposed unmodifiable.
   */
  static
  {
    final Set<Class<? extends Document>> tmp = new LinkedHashSet<>();
    tmp.add(UnparsedDocument.class);
    tmp.add(XMLDocument.class);
    INPUT_DOCUMENT_CLASSES = Collections.unmodifiableSet(tmp);
  }

  private final String signatureNodeTargetLocation;

  /**
   * Copy constructor
   *
   * @param signOptions the options to copy
   */
  public XMLSignEnvelopedOptionsImpl(XMLSignEnvelopedOptionsImpl signOptions)
  {
    super(signOptions);
    // Beyond the base options, only the target location is carried over.
    signatureNodeTargetLocation = signOptions.getSignatureNodeTargetLocation();
  }

  /**
   * Constructor
   *
   * @param signatureNodeTargetLocation
   *          the standard signature node target location
   * @throws IllegalArgumentException
   *           if the options are invalid
   */
  public XMLSignEnvelopedOptionsImpl(String signatureNodeTargetLocation)
    throws IllegalArgumentException
  {
    // Plugin id and signature type are fixed to XML and ENVELOPED for this options class.
    super(Plugin.PluginID.SIGN_XML, SignatureType.ENVELOPED, INPUT_DOCUMENT_CLASSES);

    // The location is stored as given; null is not rejected here.
    this.signatureNodeTargetLocation = signatureNodeTargetLocation;
  }

  /**
   * Constructor. Full load constructor.
   *
   * @param signOptions
   *         The signOptions to copy and to create a full load instance of the XMLSignEnvelopedOptionsImpl class.
   *         Note that values like pluginId, signatureType, documentFormatClasses will be overwritten by
   *         the constants defined in this class
   * @param signatureNodeTargetLocation
   *          the standard signature node target location
   */
  public XMLSignEnvelopedOptionsImpl(SignOptions signOptions, String signatureNodeTargetLocation)
  {
    super(signOptions);

    // Overwrites what super copied, so these values hold whatever the given options had.
    this.pluginId = Plugin.PluginID.SIGN_XML.getID();
    this.signatureType = SignatureType.ENVELOPED;
    // Unlike the shared constant, this is a modifiable copy owned by the instance.
    this.documentFormatClasses = new LinkedHashSet<>(INPUT_DOCUMENT_CLASSES);

    this.signatureNodeTargetLocation = signatureNodeTargetLocation;
  }

  /**
   * Returns the signature node target location
   *
   * @return the signature node target location
   */
  public String getSignatureNodeTargetLocation()
  {
    return signatureNodeTargetLocation;
  }

}
