/*
 * Validates a single public key certificate by passing it, its context and two candidate date
 * lists to the injected CertificateValidator, and returns only the certificate result. Both lists
 * are built from the context at call time, so changes made to the context after construction are
 * seen by validateSignature.
 */
package de.drariren.csl.validation.x509;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.SignatureValidator;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tries to determine the validity of a public key certificate.
 *
 */
public class PublicKeyCertificateValidator implements
        SignatureValidator<X509Data, PublicKeyCertificateValidationResult, CertificateValidationContext> {

    private CertificateValidator validator;
    private X509Data signature;
    private CertificateValidationContext context;

    public PublicKeyCertificateValidator(CertificateValidator validator,
            X509Data signature,
            CertificateValidationContext context) {
        this.validator = validator;
        this.signature = signature;
        this.context = context;
    }

    @Override
    public PublicKeyCertificateValidationResult validateSignature() {
        // The POE and the evaluated policy carried by the chain result are dropped here.
        return validator.validate(signature, context,
                listPossiblePOEs(context), listPossibleAlgValidationTimes(context)).getCertificateValidationResult();
    }

    /**
     * The best signing time comes first, then the validation date wrapped as an EXISTENCE date. If
     * both are null, the list is empty.
     */
    private List<TypedDate> listPossiblePOEs(SignatureValidationContext context) {
        List<TypedDate> possiblePOEs = new ArrayList<TypedDate>();

        TypedDate bestSigningTime = context.getBestSigningTime();
        if (bestSigningTime != null) {
            possiblePOEs.add(bestSigningTime);
        }

        Date validationDate = context.getValidationDate();
        if (validationDate != null) {
            possiblePOEs.add(SVPFactory.createTypedDate(validationDate, DateType.EXISTENCE));
        }
        return possiblePOEs;
    }

    /**
     * Mirrors listPossiblePOEs but starts from the best algorithm validation time. For example,
     * with a null best time and a set validation date, the list holds one EXISTENCE entry.
     */
    private List<TypedDate> listPossibleAlgValidationTimes(SignatureValidationContext context) {
        List<TypedDate> possiblePOEs = new ArrayList<TypedDate>();

        TypedDate bestSigningTime = context.getBestAlgValidationTime();
        if (bestSigningTime != null)
            possiblePOEs.add(bestSigningTime);

        Date validationDate = context.getValidationDate();
        if (validationDate != null) {
            possiblePOEs.add(SVPFactory.createTypedDate(validationDate, DateType.EXISTENCE));
        }
        return possiblePOEs;
    }

    @Override
    public CertificateValidationContext getContext() {
        return context;
    }

}
