/*
 * Supplies the JAdES pieces that AbstractDocumentPlugin works with: the accepted MIME types and
 * file extensions, parsing through JAdESParser, and the empty result structures and per-signature
 * context. The PluginType annotation registers the class under the JAdES validate id, the same id
 * written into each object result.
 */
package de.drariren.csl.jades;

import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validate.svp.JAdESSignatureValidationResult;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.CheckSigningCertificateReferences;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers this class as the validate plugin for JAdES signatures (JSON web signatures).
 */
@PluginType(id = Plugin.PluginID.VALIDATE_JADES, type = ValidatePlugin.class)
public class JAdESPlugin
  extends AbstractDocumentPlugin<JAdESDocument, JAdESSignature, ObjectValidationResult, JAdESSignatureValidationResult, SignatureValidationContext>
{

  public JAdESPlugin()
  {
    super(JAdESSignature.class, SignatureValidationContext.class);
    // Both the compact and the JSON media types are accepted; JAdESParser tells the serializations
    // apart by content.
    supportedMimeTypes.add("application/jose");
    supportedMimeTypes.add("application/jose+json");
  }

  @Override
  public JAdESDocument parseDocument(SignedData signedData, TempDataManager tempDataManager) throws ValidatePluginException
  {
    try
    {
      // A new parser is built for each document with the configured algorithm manager, which must
      // be set before parsing.
      return new JAdESParser(configuration.getAlgorithmManager()).loadDocument(signedData);
    }
    catch (IOException | RuntimeException e)
    {
      // RuntimeException is caught as well, since decoding a bad base64url header throws
      // IllegalArgumentException rather than IOException.
      throw new ValidatePluginException(this, "Can't parse document", e);
    }
  }

  @Override
  protected ObjectValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
  {
    ObjectValidationResult result = new ObjectValidationResult();
    result.setObjectTypeID(Plugin.PluginID.VALIDATE_JADES.getID());
    return result;
  }

  @Override
  protected JAdESSignatureValidationResult createSignatureValidationResultStructure()
  {
    return new JAdESSignatureValidationResult();
  }

  @Override
  public SignatureValidationContext createContext(JAdESSignature signature, ValidationPolicyType policy)
  {
    // The context depends only on the policy; the signature is not used.
    return new SignatureValidationContext(policy);
  }

  @Override
  public String[] getSupportedFileExtensions()
  {
    // A new array is returned on each call, so callers cannot change the plugin's extensions.
    return new String[]{"jws", "json"};
  }

  /**
   * A new list on each call: the check of the signing certificate digest (x5t#S256).
   */
  public static List<ValidationCriterion<? super JAdESSignature, ? super JAdESSignatureValidationResult, ? super SignatureValidationContext>> getAllKnownCustomPlugins()
  {
    List<ValidationCriterion<? super JAdESSignature, ? super JAdESSignatureValidationResult, ? super SignatureValidationContext>> result = new ArrayList<>();
    result.add(new CheckSigningCertificateReferences());
    return result;
  }
}
