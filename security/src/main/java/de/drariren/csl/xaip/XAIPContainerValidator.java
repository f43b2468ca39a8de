package de.drariren.csl.xaip;

import de.drariren.csl.validate.svp.EvaluatedPolicyEntry;
import de.drariren.csl.validate.svp.XAIPContainerValidationResult;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.IncludedFileValidator;
import de.drariren.csl.validation.ObjectValidator;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validator for xaip validation.
 * 
 */
public class XAIPContainerValidator implements ObjectValidator
{
  
  /**
   * the logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(XAIPContainerValidator.class);
  
  /**
   * Container to verify
   */
  private XAIPContainer container;
  
  /**
   * Processor for included files in the signature documents
   */
  private IncludedFileValidator requestProcessor;
  
  /**
   * constant configuration for this validation
   */
  private Configuration config;
  
  /**
   * validation factory to create new instances of all components used in the verification process
   */
  private XAIPValidationFactory factory;
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.validation.ObjectValidator#getObjectToValidate()
   */
  @Override
  public XAIPContainer getObjectToValidate()
  {
    return container;
  }
  
  /**
   * Constructor.
   * 
   * @param container The container
   * @param requestProcessor The plugin for included files
   * @param config The configuration
   * @param factory Create components used in the verification of the container
   */
  public XAIPContainerValidator(XAIPContainer container,
                                IncludedFileValidator requestProcessor,
                                Configuration config,
                                XAIPValidationFactory factory)
  {
    this.container = container;
    this.requestProcessor = requestProcessor;
    this.config = config;
    this.factory = factory;
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.validation.ObjectValidator#validate(de.drariren.csl.validation.context.DocumentValidationContext)
   */
  @Override
  public XAIPContainerValidationResult validate(DocumentValidationContext documentValidationContext)
  {
    LOGGER.debug("Start validating xaip container {}", container.getName());
    // The steps below run in a fixed order. Evidence records are validated before POEs are
    // published and included files are validated, because the later steps read POEs that the
    // evidence record step writes into the context's cache.
    EvaluatingPolicyReferenceManager policyManager = documentValidationContext.getPolicyManager();
    
    boolean includePoliciesInResult = false;
    // only a newly created policy manager adds its policy entries to this validation result
    if (policyManager == null)
    {
      // An existing manager on the document context is reused. A new one is put back on the
      // context so that the later steps register their policies with it.
      policyManager = new EvaluatingPolicyReferenceManager(config.getPolicyProviderManager());
      documentValidationContext.setPolicyManager(policyManager);
      includePoliciesInResult = true;
    }
    
    // create the context
    XAIPValidateContext ctx = new XAIPValidateContext(container, documentValidationContext, config, policyManager);
    
    // extract data
    factory.createDocumentDataExtractor().extractData(container, ctx.getResult());
    
    // validate evidence records
    factory.createEvidenceRecordValidator().validateEvidenceRecords(ctx);
    
    // restore poes of the data objects/signatures from the cache
    factory.createPOEPublisher().publishPOEsToValidationData(ctx);
    
    // validate included files
    factory.createIncludedFilesValidator(requestProcessor).validateIncludedFiles(ctx);
    
    // build the result
    XAIPContainerValidationResult result = ctx.getResult();
    if (includePoliciesInResult)
    {
      List<EvaluatedPolicyEntry> policyEntries = policyManager.getPolicyEntries();
      if (policyEntries != null)
      {
        // Entries are appended only when this call created the manager. Otherwise the owner of the
        // manager adds them, so they are not listed twice.
        result.getPolicyEntries().addAll(policyEntries);
      }
    }
    
    LOGGER.debug("Finished validating xaip container");
    return result;
  }
}
