/*
 * Validation plugin for D-Mail confirmations, registered under the VALIDATE_DEMAIL plugin id. It
 * parses documents with DeMailConfirmationParser and hands signature validation to the D-Mail MIME
 * plugin. Acknowledge messages found inside a document go to an AcknowledgeMessagePlugin built
 * from the MIME and XAdES plugins. These delegates are wired either by the two-argument
 * constructor or by initialize with a non-null InstanceProvider. They must exist before configure
 * or validation runs, because both use them directly. Data extractors and criterion lists are
 * created fresh on each call.
 */
package de.drariren.csl.demail.confirmation;

import de.drariren.csl.demail.DeMailMimeMessageSignatureDataExtractor;
import de.drariren.csl.demail.DeMailMimePlugin;
import de.drariren.csl.demail.DeMailSignature;
import de.drariren.csl.demail.acknowledge.AcknowledgeMessage;
import de.drariren.csl.demail.acknowledge.AcknowledgeMessagePlugin;
import de.drariren.csl.demail.criteria.CheckBodyHash;
import de.drariren.csl.demail.criteria.CheckHeaderHash;
import de.drariren.csl.demail.criteria.DKIMSignatureStructureCheck;
import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validate.svp.DeMailConfirmationValidationResult;
import de.drariren.csl.validate.svp.DeMailMimeMessageVerificationResult;
import de.drariren.csl.validation.AbstractContainerDocumentPlugin;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.IncludedFileValidator;
import de.drariren.csl.validation.ObjectValidationCriterion;
import de.drariren.csl.validation.ObjectValidator;
import de.drariren.csl.validation.SignatureValidator;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.xades.XAdESPlugin;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Plugin for validation of D-Mail confirmations.
 * The D-Mail confirmations are D-Mail/DKIM signatures.
 * 
 */
@PluginType(id = Plugin.PluginID.VALIDATE_DEMAIL, type = ValidatePlugin.class)
public class DeMailConfirmationPlugin
               extends
               AbstractContainerDocumentPlugin<DeMailConfirmationDocument, DeMailSignature, DeMailConfirmationValidationResult, DeMailMimeMessageVerificationResult, SignatureValidationContext> {

  /**
   * Delegate for signature validators. It is null after the no-argument constructor until
   * initialize supplies it.
   */
  private DeMailMimePlugin mimePlugin;

  /**
   * Delegate for validating a contained acknowledge message. configure forwards to it, so it must
   * be set first.
   */
  private AcknowledgeMessagePlugin acknowledgeMessagePlugin;

  /**
   * Leaves both delegates null. initialize must run with a non-null provider before configure is
   * called.
   */
  public DeMailConfirmationPlugin() {
    super(DeMailSignature.class, SignatureValidationContext.class);
  }

  /**
   * Instantiates a new De-Mail confirmation plugin.
   *
   * @param xadesPlugin the xades plugin
   * @param mimePlugin the mime plugin
   */
  public DeMailConfirmationPlugin(XAdESPlugin xadesPlugin, DeMailMimePlugin mimePlugin) {
    super(DeMailSignature.class, SignatureValidationContext.class);
    this.mimePlugin = mimePlugin;
    this.acknowledgeMessagePlugin = new AcknowledgeMessagePlugin(mimePlugin, xadesPlugin);
    // The acknowledge plugin always starts with its full default set of document criteria.
    acknowledgeMessagePlugin.setDocumentValidationCriteria(AcknowledgeMessagePlugin.getAllKnownDocumentValidationCriteria());

  }

  @Override
  public DeMailConfirmationDocument parseDocument(SignedData doc, TempDataManager tempDataManager)
            throws ValidatePluginException {
    try {
      // Uses the configuration set by configure, so configure must run before any parsing.
      DeMailConfirmationParser parser = new DeMailConfirmationParser(configuration.getAlgorithmManager());
      return parser.loadDocument(doc);
    }
    catch (IOException | MessagingException | CertificateException | NoSuchProviderException
              | IllegalArgumentException | IndexOutOfBoundsException e) {
      throw new ValidatePluginException(this, "Can't parse document", e);
    }
  }

  @Override
  protected DeMailConfirmationValidationResult createResultStructure(ObjectToValidate<?> objectToValidate) {
    DeMailConfirmationValidationResult res = new DeMailConfirmationValidationResult();
    // Tags the result with this plugin's id so it can be traced back to this plugin.
    res.setObjectTypeID(getID());
    return res;
  }

  @Override
  protected DeMailMimeMessageVerificationResult createSignatureValidationResultStructure() {
    // Returns null, so this plugin supplies no signature result structure of its own.
    return null;
  }

  @Override
  public SignatureValidationContext createContext(DeMailSignature signature, ValidationPolicyType policy) {
    return new SignatureValidationContext(policy);
  }

  @Override
  public SignatureValidator<?, ? extends DeMailMimeMessageVerificationResult, ? extends SignatureValidationContext> createSignatureValidator(
                                                                                                                                              DeMailSignature signature,
                                                                                                                                              Date validationDate,
                                                                                                                                              ValidationPolicyType policy,
                                                                                                                                              DocumentValidationContext documentValidationContext) {
    // The parameter is already declared as DeMailSignature, so this check fails only for null,
    // which yields no validator.
    if (signature instanceof DeMailSignature) {
      return mimePlugin.createSignatureValidator(signature, validationDate, policy, documentValidationContext);
    }
    return null;
  }

  public ObjectValidator getDocumentValidatorForContainedDocument(ObjectToValidate<?> content,
                                                                  IncludedFileValidator requestProcessor) {
    // Only acknowledge messages get a validator. Any other contained object yields null.
    if (content instanceof AcknowledgeMessage) {
      AcknowledgeMessage ackMsg = (AcknowledgeMessage)content;
      return acknowledgeMessagePlugin.getDocumentValidator(ackMsg, requestProcessor);
    }
    else {
      return null;
    }
  }

  @Override
  public void configure(Configuration config) {
    // The base configuration is applied first, then the same configuration is forwarded to the
    // acknowledge plugin.
    super.configure(config);
    acknowledgeMessagePlugin.configure(config);
  }

  @Override
  public synchronized void initialize(InstanceProvider instanceProvider) throws Exception {
    super.initialize(instanceProvider);
    if (instanceProvider != null) {
      this.mimePlugin = instanceProvider.getPlugin(Plugin.PluginID.VALIDATE_DEMAIL_MIME, DeMailMimePlugin.class);
      XAdESPlugin xadesPlugin = instanceProvider.getPlugin(Plugin.PluginID.VALIDATE_XADES, XAdESPlugin.class);
      this.acknowledgeMessagePlugin = new AcknowledgeMessagePlugin(mimePlugin, xadesPlugin);
      acknowledgeMessagePlugin.setDocumentValidationCriteria(AcknowledgeMessagePlugin.getAllKnownDocumentValidationCriteria());
    }
  }

  public DataExtractor<? super DeMailSignature, ? super DeMailMimeMessageVerificationResult> getSignatureDataExtractor() {
    return new DeMailMimeMessageSignatureDataExtractor();
  }

  public DataExtractor<? super DeMailConfirmationDocument, ? super DeMailConfirmationValidationResult> getDocumentDataExtractor() {
    return new DeMailConfirmationDataExtractor();
  }

  /**
   * Returns the all document validation criteria provided by this plugin by default.
   * The criteria are returned in a separate list and can be modified without
   * changing this plugin instance.
   *
   * @return the all document validation criteria
   */
  public static List<ObjectValidationCriterion<? super DeMailConfirmationDocument, ? super DeMailConfirmationValidationResult>> getAllKnownDocumentValidationCriteria() {
    List<ObjectValidationCriterion<? super DeMailConfirmationDocument, ? super DeMailConfirmationValidationResult>> criterionList = new ArrayList<ObjectValidationCriterion<? super DeMailConfirmationDocument, ? super DeMailConfirmationValidationResult>>();
    // Document-level checks cover the body hash and the header hash.
    criterionList.add(new CheckBodyHash());
    criterionList.add(new CheckHeaderHash());
    return criterionList;
  }

  /**
   * Returns a new list on each call, holding only the DKIM signature structure check, so callers
   * may change it freely.
   */
  public static List<ValidationCriterion<? super DeMailSignature, ? super DeMailMimeMessageVerificationResult, ? super SignatureValidationContext>> getAllKnownSignatureValidationCriteria() {
    List<ValidationCriterion<? super DeMailSignature, ? super DeMailMimeMessageVerificationResult, ? super SignatureValidationContext>> criterionList = new ArrayList<ValidationCriterion<? super DeMailSignature, ? super DeMailMimeMessageVerificationResult, ? super SignatureValidationContext>>();
    criterionList.add(new DKIMSignatureStructureCheck());
    return criterionList;
  }
}
