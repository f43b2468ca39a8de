package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.ContainerObjectToValidate;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;

/**
 * A special type of {@link TypedValidatePlugin} for plugins that require the ability to create/add Object Validators
 * for contained objects. This interface supports this requirement by defining the required
 * {@link #getDocumentValidatorForContainedDocument(ObjectToValidate, IncludedFileValidator)} method. While Plugins
 * supporting this type of action should implement this interface, it is not required that an implementing Plugins
 * implements it, due to the fact that ContainerPlugin/Specialisations extend TypedValidatePlugin.
 */
public interface ContainerPlugin<DOCTYPE extends ContainerObjectToValidate<SOTYPE>, SOTYPE extends Signature, RESULT extends ObjectValidationResult, SORESULT extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
  extends TypedValidatePlugin<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT>
{

  /**
   * Create an object validator for the given contained objects to validate.
   *
   *
   * @param containedDocument
   *          the contained object to validate
   * @param includedFileValidator
   *          the IncludedFileValidator that should be used
   * @return the validator for the contained object
   */
  ObjectValidator getDocumentValidatorForContainedDocument(ObjectToValidate<?> containedDocument, IncludedFileValidator includedFileValidator);

}
