/*
 * Plugs XML signature validation into the generic document plugin base. The constructor registers
 * the XML MIME types. parseDocument turns signed data into an XAdESDocument through XAdESParser2
 * and rejects documents without signatures. The create methods supply the per-object and
 * per-signature result structures and a validation context for each signature. The static
 * getAllKnownCustomPlugins offers one extra criterion, the signing certificate reference check.
 */
package de.drariren.csl.xades;

import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.XAdESSignatureValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.CheckSigningCertificateReferences;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this class as the validate plugin for XML signatures (XAdES and plain XMLDSig),
 * enveloped, enveloping or detached.
 */
@PluginType(id = Plugin.PluginID.VALIDATE_XADES, type = ValidatePlugin.class)
public class XAdESPlugin
  extends AbstractDocumentPlugin<XAdESDocument, XAdESSignature, ObjectValidationResult, XAdESSignatureValidationResult, SignatureValidationContext>
{

  public XAdESPlugin()
  {
    super(XAdESSignature.class, SignatureValidationContext.class);
    // Both the text and application XML MIME types are registered, so either label is accepted.
    supportedMimeTypes.add("text/xml");
    supportedMimeTypes.add("application/xml");
  }

  /**
   * @throws ValidatePluginException if the document is no XML or holds no XML signature
   */
  @Override
  public XAdESDocument parseDocument(SignedData doc, TempDataManager tempDataManager) throws ValidatePluginException
  {
    XAdESDocument document;
    try
    {
      // A new parser is built on each call, with the algorithm manager from the inherited
      // configuration.
      XAdESParser2 parser = new XAdESParser2(configuration.getAlgorithmManager());
      document = parser.loadDocument(doc);
    }
    catch (Exception e)
    {
      // Every exception, runtime ones included, is wrapped, so callers only ever see
      // ValidatePluginException.
      throw new ValidatePluginException(this, "Can't parse document", e);
    }
    // A null and an empty signature list are both rejected, so a returned document always holds at
    // least one signature.
    if (document.getSignatures() == null || document.getSignatures().isEmpty())
    {
      throw new ValidatePluginException(this, "The document contains no XML signature");
    }
    return document;
  }

  @Override
  protected ObjectValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
  {
    ObjectValidationResult result = new ObjectValidationResult();
    // Tags the result with this plugin's own ID, so the object result names the XAdES validator.
    result.setObjectTypeID(Plugin.PluginID.VALIDATE_XADES.getID());
    return result;
  }

  @Override
  protected XAdESSignatureValidationResult createSignatureValidationResultStructure()
  {
    return new XAdESSignatureValidationResult();
  }

  @Override
  public SignatureValidationContext createContext(XAdESSignature signature, ValidationPolicyType policy)
  {
    // The context is built from the policy alone and does not consult the signature.
    return new SignatureValidationContext(policy);
  }

  @Override
  public MagicBytes getMagicBytesOfDocumentFormat()
  {
    return MagicBytes.MAGIC_BYTES_XML;
  }

  @Override
  public String[] getSupportedFileExtensions()
  {
    return new String[]{"xml"};
  }

  /**
   * A new list on each call: the check of the signing certificate references.
   */
  public static List<ValidationCriterion<? super XAdESSignature, ? super XAdESSignatureValidationResult, ? super SignatureValidationContext>> getAllKnownCustomPlugins()
  {
    // The list is built fresh on each call, so a caller can change it without affecting later
    // calls.
    List<ValidationCriterion<? super XAdESSignature, ? super XAdESSignatureValidationResult, ? super SignatureValidationContext>> result = new ArrayList<>();
    result.add(new CheckSigningCertificateReferences());
    return result;
  }
}
