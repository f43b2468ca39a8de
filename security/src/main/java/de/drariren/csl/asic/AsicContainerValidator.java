/*
 * Validates an ASiC container through the base class, then validates each object it contains, up
 * to a configured recursion depth. Each contained object is validated by a validator that
 * AsicPlugin picks for it, and its result is appended to the container's result. One
 * EvaluatingPolicyReferenceManager is shared through the contexts by the container and all nested
 * validations. The outermost call creates that manager and, after all children have run, copies
 * its collected policy entries into its own result.
 */
package de.drariren.csl.asic;

import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.AsicDocumentValidationResult;
import de.drariren.csl.validate.svp.ContainerObjectValidationResult;
import de.drariren.csl.validate.svp.EvaluatedPolicyEntry;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.IncludedFileValidator;
import de.drariren.csl.validation.MultipleSignedObjectValidator;
import de.drariren.csl.validation.ObjectValidator;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;
import de.drariren.csl.validation.policy.PolicyProviderManager;

import java.util.List;

public class AsicContainerValidator
  extends MultipleSignedObjectValidator<AsicSignedDocument, Signature, AsicDocumentValidationResult, SignatureValidationResult, SignatureValidationContext>
{
  /**
   * Provides the validation policy depending on the document given for validation.
   */
  private final PolicyProviderManager policyProviderManager;

  private final Configuration config;

  /**
   * Kept so that contained objects can be handed back to the plugin, which picks a validator for
   * each of them.
   */
  private AsicPlugin documentPlugin;

  /**
   * Creates a new object validator to validate ASiC containers
   *
   * @param parsedDocument the container to validate
   */
  public AsicContainerValidator(AsicPlugin documentPlugin, AsicSignedDocument parsedDocument,
                                Configuration config, IncludedFileValidator requestProcessor)
  {
    super(documentPlugin, parsedDocument, config, requestProcessor);
    this.documentPlugin = documentPlugin;
    policyProviderManager = config.getPolicyProviderManager();
    this.config = config;
  }

  @Override
  public ContainerObjectValidationResult validate(DocumentValidationContext context)
  {
    // Store policy entries of the ASiC container itself
    EvaluatingPolicyReferenceManager policyManager = context.getPolicyManager();
    // Marks this call as the owner of the policy manager. Nested calls receive the parent's
    // manager, so the collected entries are copied only once, at the outermost level.
    boolean addResult = false;
    if (policyManager == null)
    {
      policyManager = new EvaluatingPolicyReferenceManager(policyProviderManager);
      context.setPolicyManager(policyManager);
      addResult = true;
    }
    AsicDocumentValidationResult result = super.validate(doc, context);

    // Collect all recursive sub validation results
    ValidationOptions options = context.getOptions();
    List<? extends ObjectToValidate<?>> containedObjectsToValidate = doc.getContainedObjectsToValidate();
    if (containedObjectsToValidate != null)
    {
      int currentIncludedFilesRecursionLevel = context.getIncludedFileRecursionLevel();
      // The smaller of the configured and requested limits applies. Example: config 5 and request
      // 2 give 2, so a container at level 2 validates none of its contained objects. Without
      // options the default of ValidationOptions applies: 0, none.
      int maxIncludedFileRecursions = options == null ? 0
        : Integer.min(config.getMaxIncludedFileRecursions(),
                      options.getMaxRecursiveValidationStepsForIncludedFiles());
      
      // The level starts at whatever the caller set and grows by one per nesting, so this check
      // bounds how deep contained containers are followed.
      if (currentIncludedFilesRecursionLevel < maxIncludedFileRecursions)
      {
        // Child results are added straight to the list held by the container result, not to a
        // copy.
        List<ObjectValidationResult> childResults = result.getResultsForContainedObjects();
        for (ObjectToValidate<?> otv : containedObjectsToValidate)
        {
          // Each child gets a fresh context carrying the same options and shared policy manager
          // and the next recursion level, so a nested container compares a deeper level against
          // the limit.
          DocumentValidationContext contextNew = new DocumentValidationContext();
          contextNew.setOptions(options);
          contextNew.setPolicyManager(policyManager);
          contextNew.setIncludedFileRecursionLevel(currentIncludedFilesRecursionLevel + 1);

          // requestProcessor comes from the base class and lets children validate the files they
          // reference.
          ObjectValidator childObjectValidator = documentPlugin.getDocumentValidatorForContainedDocument(otv, requestProcessor);
          ObjectValidationResult childResult = childObjectValidator.validate(contextNew);
          childResults.add(childResult);
        }
      }
    }
    
    // Only the call that created the manager copies its entries. By this point every nested
    // validation has added to the shared manager.
    if (addResult)
    {
      // Add collected policy entries
      List<EvaluatedPolicyEntry> policyEntries = policyManager.getPolicyEntries();
      if (policyEntries != null)
      {
        result.getPolicyEntries().addAll(policyEntries);
      }
    }
    return result;
  }
}
