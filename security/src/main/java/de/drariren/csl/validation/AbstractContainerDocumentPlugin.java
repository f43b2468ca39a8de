/*
 * Makes a plugin validate container documents through a ContainerValidator instead of the
 * multi-signature validator that the base plugin builds. A validator for a contained container
 * gets only the registered document criteria. A validator for a top-level parsed document gets the
 * configuration's basic criteria first and the registered ones after them. Every validator shares
 * the plugin's configuration and the caller's request processor.
 */
package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.ContainerObjectToValidate;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.ContainerObjectValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerDocumentPlugin<DOCTYPE extends ContainerObjectToValidate<SOTYPE>, SOTYPE extends Signature, RESULT extends ContainerObjectValidationResult, SORESULT extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
		extends AbstractDocumentPlugin<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT>
		implements ContainerPlugin<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT> {

	public AbstractContainerDocumentPlugin(Class<SOTYPE> signatureClazz, Class<CONTEXT> contextClazz) {
		super(signatureClazz, contextClazz);
	}

	@Override
	@SuppressWarnings("unchecked")
	public ObjectValidator getDocumentValidatorForContainedDocument(ObjectToValidate<?> content,
			IncludedFileValidator requestProcessor) {
		// A contained container gets the registered criteria list itself, which may be null. The
		// configuration's basic criteria are not added on this path.
		if(content instanceof ContainerObjectToValidate) {
			ContainerValidator<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT> containerValidator =
					new ContainerValidator<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT>(this,
							(DOCTYPE)content, configuration, requestProcessor);
			containerValidator.setDocumentValidators(documentValidationCriteria);
			return containerValidator;
		}
		// The super call bypasses this class's override, so the base multi-signature validator
		// path is taken; for null content that base method returns null.
		return super.getDocumentValidator((DOCTYPE)(ContainerObjectToValidate)content, requestProcessor);
	}

	@Override
	public ObjectValidator getDocumentValidator(DOCTYPE parsedDocument, IncludedFileValidator requestProcessor) {
		ContainerValidator<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT> containerValidator =
				new ContainerValidator<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT>(this, parsedDocument, configuration,
						requestProcessor);
		// A new list is built for each validator. Basic criteria go first and registered ones
		// after; a null source is skipped, and if both are null the validator gets an empty list.
		List<ObjectValidationCriterion<? super DOCTYPE, ? super RESULT>> crits = new ArrayList<ObjectValidationCriterion<? super DOCTYPE, ? super RESULT>>();

		// add the basic validation criteria
		List<ObjectValidationCriterion<? super ObjectToValidate<?>, ? super ObjectValidationResult>> basicObjectValidationCriteria =
				configuration.getBasicObjectValidationCriteria();
		if(basicObjectValidationCriteria != null) {
			crits.addAll(basicObjectValidationCriteria);
		}
		// add the registered ones
		if(documentValidationCriteria != null) {
			crits.addAll(documentValidationCriteria);
		}
		containerValidator.setDocumentValidators(crits);
		return containerValidator;
	}
}
