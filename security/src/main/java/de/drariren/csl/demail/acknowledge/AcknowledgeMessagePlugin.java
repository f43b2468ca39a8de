/*
 * Validates DeMail acknowledge messages as containers. Their XAdES signatures go to the XAdES
 * plugin, and a contained DeMail MIME document goes to the DeMail MIME plugin. Both delegates come
 * either from the two-argument constructor or from initialize; when initialize gets a provider, it
 * replaces them, and one of these must happen before validators are requested. Results are tagged
 * with the acknowledge plugin ID, and the document criteria list holds a single content check.
 */
package de.drariren.csl.demail.acknowledge;

import de.drariren.csl.demail.DeMailMimeDocument;
import de.drariren.csl.demail.DeMailMimePlugin;
import de.drariren.csl.demail.criteria.CheckDeMailContent;
import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validate.svp.AcknowledgeMessageValidationResult;
import de.drariren.csl.validate.svp.XAdESSignatureValidationResult;
import de.drariren.csl.validation.AbstractContainerDocumentPlugin;
import de.drariren.csl.validation.IncludedFileValidator;
import de.drariren.csl.validation.ObjectValidationCriterion;
import de.drariren.csl.validation.ObjectValidator;
import de.drariren.csl.validation.SignatureValidator;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.dataExtractor.DefaultContentSignatureDataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.xades.XAdESPlugin;
import de.drariren.csl.xades.XAdESSignature;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Validation plugin for DeMail Acknowledge-Messages, validating XAdES documents
 * containing DeMail acknowledge information.
 */
@PluginType(id = Plugin.PluginID.VALIDATE_DEMAIL_ACKNOWLEDGE, type = ValidatePlugin.class)
public class AcknowledgeMessagePlugin extends AbstractContainerDocumentPlugin<AcknowledgeMessage, XAdESSignature, 
    AcknowledgeMessageValidationResult, XAdESSignatureValidationResult, SignatureValidationContext>
{

  /**
   * Both stay null after the no-argument constructor until initialize receives a provider.
   */
  private XAdESPlugin xadesPlugin;
  private DeMailMimePlugin mimePlugin;
  
  public AcknowledgeMessagePlugin()
  {
    super(XAdESSignature.class, SignatureValidationContext.class);
  }
  
  /**
   * Creates a new Acknowledge Message plugin.
   * @param mimePlugin the plugin for MIME (needed for DeMail confirmed mail)
   * @param xadesPlugin the plugin for XAdES (needed for signature validation)
   */
  public AcknowledgeMessagePlugin(DeMailMimePlugin mimePlugin, XAdESPlugin xadesPlugin)
  {
    super(XAdESSignature.class, SignatureValidationContext.class);
    this.mimePlugin = mimePlugin;
    this.xadesPlugin = xadesPlugin;
  }
  
  @Override
  public AcknowledgeMessage parseDocument(SignedData doc, TempDataManager tempDataManager) throws ValidatePluginException
  {
    return null;
  }

  @Override
  public SignatureValidator<?, ? extends XAdESSignatureValidationResult, ?> createSignatureValidator(XAdESSignature signature,
                                                                                                       Date validationDate, ValidationPolicyType policy,
                                                                                                       DocumentValidationContext documentContext)
  {
    // The acknowledge signature gets the same validator the XAdES plugin creates for any XAdES
    // signature.
    return xadesPlugin.createSignatureValidator(signature, validationDate, policy, documentContext);
  }

  @Override
  protected AcknowledgeMessageValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
  {
    AcknowledgeMessageValidationResult result = new AcknowledgeMessageValidationResult();
    // The object type ID marks the result as an acknowledge message, not as a plain XAdES
    // document.
    result.setObjectTypeID(Plugin.PluginID.VALIDATE_DEMAIL_ACKNOWLEDGE.getID());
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
    // Each signature gets a fresh context built from the policy alone.
    return new SignatureValidationContext(policy);
  }

  @Override
  public ObjectValidator getDocumentValidatorForContainedDocument(ObjectToValidate<?> content, IncludedFileValidator requestProcessor)
  {
    // Only DeMail MIME documents, such as the confirmed mail attached to the acknowledge message,
    // get a validator; any other contained object yields null.
    if (content instanceof DeMailMimeDocument)
    {
      return mimePlugin.getDocumentValidator((DeMailMimeDocument) content, requestProcessor);
    }
    return null;
  }
  
  @Override
  public synchronized void initialize(InstanceProvider instanceProvider) throws Exception
  {
    // The superclass is initialized first. With a null provider, the plugins passed to the
    // constructor are kept.
    super.initialize(instanceProvider);
    if (instanceProvider != null)
    {
      mimePlugin = instanceProvider.getPlugin(Plugin.PluginID.VALIDATE_DEMAIL_MIME, DeMailMimePlugin.class);
      xadesPlugin = instanceProvider.getPlugin(Plugin.PluginID.VALIDATE_XADES, XAdESPlugin.class);
    }
  }
  
  @Override
  public DataExtractor<? super XAdESSignature, ? super XAdESSignatureValidationResult> getSignatureDataExtractor()
  {
    return new DefaultContentSignatureDataExtractor();
  }
  
  public static List<ObjectValidationCriterion<? super AcknowledgeMessage,? super AcknowledgeMessageValidationResult>> getAllKnownDocumentValidationCriteria()
  {
    // A new mutable list is built on each call, so a caller may add criteria without affecting
    // other callers.
    List<ObjectValidationCriterion<? super AcknowledgeMessage,? super AcknowledgeMessageValidationResult>> criterionList = new ArrayList<>();
    criterionList.add(new CheckDeMailContent());
    return criterionList;
  }

}
