package de.drariren.csl.validation;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.ValidateOptions;
import de.drariren.csl.uom.validate.ValidateRequest;
import de.drariren.csl.uom.validate.ValidateResponse;

/**
 * Interface for the validation functionality 
 *
 */
public interface Validating {

    /**
     * Verifies the content and the signatures of the DocumentRef or of the bytes, which are contained in the
     * request. This validation is called explicit. It means that the requested of the signed content and its signatures
     * takes place by the CoreInterface in contrast to the verification of a signed file that is part of the
     * initialization of the CoreInstance. The response of the method contains the whole information about the signed
     * content, the signatures and the custom fields.<br>
     * <h1>Details of specification</h1><br>
     *
     *
     * <h2>Input-Content</h2><br>
     * <p>
     * The input of the method is the complete content of {@link de.drariren.csl.uom.validate.ValidateRequest}.
     * In order to handle the incoming information check the rules of the {@link ValidateRequest}. The validation method
     * throws a {@link CoreException} when the input content is invalid or if the MIME type of the that input is
     * unknown. Nevertheless the plugin must know exactly what to do with the given information. The result of the
     * validation is structured architecture of the signatures. It can be found in
     * {@link de.drariren.csl.uom.validate.ValidateResponse}. In the structure we have to handle with different types
     * of signatures like XML-Signature, PAdES, Textboxes, S/MIME. In most cases the variant where the signature is a
     * sibling of the document plays an important role.<br>
     * </p><br>
     *
     * <h2>Validation of the signed document</h2><br>
     * <p>
     * The core does delegate the responsibility for validating the signed content to the plugin and check the rules of
     * the {@link ValidatePlugin} interface. This means the results of the validation are depending on the configuration
     * commited to the plugin and the configuration commited to executing CoreInstance. The configuration has to be
     * preserved by the CoreInstance itself.<br>
     * Note that the validation method is the central method for validation. All the other "validate"-methods must relay
     * to this method.<br>
     * <br>
     * </p>
     *
     * The JavaDoc contains the rulebook for the implementing plugin. This rulebook is divided into three section. We
     * distinguish between already existing behavior, a base minimum, a development outlook.
     * The keywords "must", "should", "recommended" and "can" have a special meaning in this case. In order to check
     * what the keywords mean please check RFC 2119.
     *
     * @param vrREQ
     *            The ValidateRequest with the all needed information for the "validation"-process.
     * @return The ValidateResponse containing all needed information for the regular validation results.
     * @throws CoreException
     *             The CoreException will be thrown if an error occurs during the validation. This could be a wrong
     *             validation request or an unknown MIME type and other failures. It is important, that this exception
     *             does not a
     *             catch validation objects, which cannot be handled by the plugin.
     *
     */
    ValidateResponse validate(ValidateRequest vrREQ)
            throws CoreException;

    /**
     * validates the signed data object. The data object could contain more than one
     * signature
     *
     * @param sd
     *            the {@link SignedData}, which must be validated.
     * @param options
     *            the validation options
     * @return the information about the results of the validation of the signed data object as {@link ObjectValidationResult}
     * @throws CoreException
     */
    ObjectValidationResult validate(SignedData sd, ValidateOptions options) throws CoreException;

}
