/*
 * Validates one attribute certificate signature by passing it and its context to a certificate
 * validator, together with two candidate-time lists built from the context. One list holds
 * proof-of-existence times and the other algorithm validation times. In both lists the context's
 * best time comes first and the validation date, typed as EXISTENCE, second. Either entry is left
 * out when null. Signature, context and validator are fixed at construction, so an instance serves
 * a single signature.
 */
package de.drariren.csl.validation.attributecert;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.SignatureValidator;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.x509.CertChainResult;
import de.drariren.csl.validation.x509.CertificateValidator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttributeCertificateValidator
		implements
			SignatureValidator<AttributeCertificateSignature, AttributeCertificateValidationResult, CertificateValidationContext>
{

	/**
	 * Performs the actual chain validation; the other two fields are the inputs passed to it.
	 */
	private CertificateValidator validator;

	private AttributeCertificateSignature signature;

	private CertificateValidationContext context;

	public AttributeCertificateValidator(CertificateValidator validator,
			AttributeCertificateSignature signature, CertificateValidationContext context)
	{
		this.validator = validator;
		this.signature = signature;
		this.context = context;
	}

	/**
	 * Returns list of possible POE values according to current context
	 * 
	 * @param context
	 * 
	 * @return list of possible POEs
	 */
	private List<TypedDate> listPossiblePOEs(SignatureValidationContext context)
	{

		// Example: with a best signing time and a validation date set, the list is [best signing
		// time, validation date as EXISTENCE]; with neither set it is empty.
		List<TypedDate> possiblePOEs = new ArrayList<TypedDate>();

		TypedDate bestSigningTime = context.getBestSigningTime();
		if (bestSigningTime != null)
		{
			possiblePOEs.add(bestSigningTime);
		}

		Date validationDate = context.getValidationDate();
		if (validationDate != null)
		{
			possiblePOEs.add(SVPFactory.createTypedDate(validationDate, DateType.EXISTENCE));
		}
		return possiblePOEs;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AttributeCertificateValidationResult validateSignature()
	{
		// Both lists are recomputed from the context on each call, so the context's state at call
		// time decides the candidate times.
		CertChainResult<AttributeCertificateValidationResult> result = validator
				.validate(signature, context, listPossiblePOEs(context),
						listPossibleAlgValidationTimes(context));

		if (context.getPolicy() != null)
		{
		}

		// Only the certificate-level result is returned; the rest of the chain result is
		// discarded.
		return result.getCertificateValidationResult();
	}

	@Override
	public CertificateValidationContext getContext()
	{
		return context;
	}

	/**
	 * Returns list of possible algorithm validation time values according to
	 * current context
	 * 
	 * @param context
	 * 
	 * @return list of possible POEs
	 */
	private List<TypedDate> listPossibleAlgValidationTimes(
			SignatureValidationContext context)
	{

		// Built like listPossiblePOEs, but the first entry is the context's best algorithm
		// validation time instead of the best signing time.
		List<TypedDate> possiblePOEs = new ArrayList<TypedDate>();

		TypedDate bestSigningTime = context.getBestAlgValidationTime();
		if (bestSigningTime != null)
		{
			possiblePOEs.add(bestSigningTime);
		}

		Date validationDate = context.getValidationDate();
		if (validationDate != null)
		{
			possiblePOEs.add(SVPFactory.createTypedDate(validationDate, DateType.EXISTENCE));
		}
		return possiblePOEs;
	}
}
