/*
 * Validates a container document and then each object it contains, gathering the child results and
 * policy entries into the container's result. validate first makes sure the document context holds
 * a policy manager, runs the inherited validation on the container itself, then asks the container
 * plugin for a validator per contained object and runs it with the same context. Because the
 * manager is shared through the context, nested validators add their policies to it, and the
 * validator that created it copies the entries into its result once.
 */
package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.commons.ContainerObjectToValidate;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.ContainerObjectValidationResult;
import de.drariren.csl.validate.svp.EvaluatedPolicyEntry;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;
import de.drariren.csl.validation.policy.PolicyProviderManager;

import java.util.List;

/**
 * This is the generic ObjectValidator for Container Types. It encapsulates validation of any document that holds others
 * documents. It is a subtype of MultipleSignedObjectValidator and additionally validates each contained object with
 * the {@link ObjectValidator} supplied by the {@link ContainerPlugin}.
 */
public class ContainerValidator<OT extends ContainerObjectToValidate<SIGNATURE>, SIGNATURE extends Signature, RESULT extends ContainerObjectValidationResult, SIGNATURERESULT extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
  extends MultipleSignedObjectValidator<OT, SIGNATURE, RESULT, SIGNATURERESULT, CONTEXT>
{

  /**
   * Used only when the incoming context carries no policy manager.
   */
  private final PolicyProviderManager policyProviderManager;

  private ContainerPlugin<OT, SIGNATURE, RESULT, SIGNATURERESULT, CONTEXT> documentPlugin;

  /**
   * Create a new validator.
   */
  public ContainerValidator(ContainerPlugin<OT, SIGNATURE, RESULT, SIGNATURERESULT, CONTEXT> documentPlugin, OT parsedDocument, Configuration config,
                            IncludedFileValidator requestProcessor)
  {
    super(documentPlugin, parsedDocument, config, requestProcessor);
    this.documentPlugin = documentPlugin;
    this.policyProviderManager = config.getPolicyProviderManager();
  }

  @Override
  public ContainerObjectValidationResult validate(DocumentValidationContext context)
  {
    EvaluatingPolicyReferenceManager policyManager = context.getPolicyManager();
    boolean addResult = false;
    if (policyManager == null)
    {
      // Storing the new manager in the context makes child validators find it instead of creating
      // and reporting their own.
      policyManager = new EvaluatingPolicyReferenceManager(policyProviderManager);
      context.setPolicyManager(policyManager);
      addResult = true;
    }

    // validate the enclosing Container
    RESULT result = super.validate(doc, context);

    // validate the contained Documents
    List<? extends ObjectToValidate<?>> containedObjectsToValidate = ((ContainerObjectToValidate<?>) doc).getContainedObjectsToValidate();
    // A null list means there are no children; the result then holds only the container's own
    // validation.
    if (containedObjectsToValidate != null)
    {
      List<ObjectValidationResult> childResults = result.getResultsForContainedObjects();

      for (ObjectToValidate<?> otv : containedObjectsToValidate)
      {
        // Children are validated in list order with the same context, so their results are
        // appended in that order.
        ObjectValidator childObjectValidator = documentPlugin.getDocumentValidatorForContainedDocument(otv, requestProcessor);
        ObjectValidationResult childResult = childObjectValidator.validate(context);
        childResults.add(childResult);
      }
    }

    // add the collected policy entries if the policy manager was created here
    if (addResult)
    {
      // Only the creator of the manager copies its entries, so an enclosing container does not
      // receive the same entries twice; a null list is skipped.
      List<EvaluatedPolicyEntry> policyEntries = policyManager.getPolicyEntries();
      if (policyEntries != null)
        result.getPolicyEntries().addAll(policyEntries);
    }

    return result;
  }

}
