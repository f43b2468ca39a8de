package de.drariren.csl.validation;

/**
 * One check on a signature. isApplicable decides whether it takes part, preconditionsFulfilled
 * whether its inputs exist, and verify writes findings into the result instead of returning them.
 * The type parameters are unbounded, so a criterion can be declared for broad supertypes, as the
 * lists typed with "? super Signature" in SignatureValidatorImpl do.
 */
public interface ValidationCriterion<SIGNATURE, RESULT, CONTEXT>
{

    /**
     * Starts the verification of the signature and the signed document resp. the verification of the attached document
     * resp.. the embedded file.
     * Note: The signature and the document have the equal format. Means that if the signature is an XML signature then
     * the document bytecontent
     * has to be in XML format.
     *
     * @param bs
     *            the business signature value key to validate resp. bundle of elements which belong together.
     * @param result
     *            the business result structure
     * @param context
     *            the business verification context
     */
    void verify(SIGNATURE bs, RESULT result, CONTEXT context);

    /**
     * validates the preconditions for the BasicValidationCriteria. These contain the basically prerequisite for the
     * computation of the validation criterion. The most frequently case for the basic checks are the existence of a
     * given document, a recognized algorithm or the existence of a certificate.
     *
     * @param bs
     *            the business signature value key to validate resp. a bundle of elements which belong together.
     * @param result
     *            the business result structure
     * @return {@code true}, if all preconditions fulfilled, otherwise {@code false}
     */
    boolean preconditionsFulfilled(SIGNATURE bs, RESULT result);

    /**
     * The verification criterion can have sub-criteria which are dedicated to special structures or contents. Only if
     * the verification criterion is applicable, this criterion will be called during the signature verification
     * process.
     *
     * @param bs
     *            the business signature value key to validate resp. a bundle of elements which belong together.
     * @param result
     *            the business result structure
     * @param context
     *            the business verificationcontext
     * @return {@code true}, if the criterion is applicable to the document and the signature, otherwise {@code false}
     */
    boolean isApplicable(SIGNATURE bs, RESULT result, CONTEXT context);

}
