/*
 * Validation criterion that checks whether the holder of an attribute certificate matches the base
 * certificate it is bound to. It records the outcome as the result's base certificate check. It
 * applies only when a base certificate is present.
 */
package de.drariren.csl.validation.attributecert;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;

import java.security.GeneralSecurityException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckBaseCertificate
		extends
			AbstractValidationCriterion<AttributeCertificateSignature, AttributeCertificateValidationResult, SignatureValidationContext>
{

	private static final Logger LOGGER = LoggerFactory
			.getLogger(CheckBaseCertificate.class);

	/**
	 * Never throws for a failed check: a negative holder match and a GeneralSecurityException are
	 * both recorded as INDETERMINATE with FORMAT_FAILURE, so only a positive match yields OK.
	 */
	@Override
	public void verify(AttributeCertificateSignature signature,
			AttributeCertificateValidationResult result, SignatureValidationContext context)
	{
		try
		{
			boolean checkHolder = signature.getCert().checkHolder(
					signature.getBaseCertificate());
			ValidationResult res = null;
			if (checkHolder)
			{
				res = SVPFactory.createResultOk();
			}
			else
			{
				LOGGER.warn("Can't check base certificate against attribute certificate. No check holder.");
				res = SVPFactory.create(MajorTotalResult.INDETERMINATE,
						MinorResult.FORMAT_FAILURE);
			}

			result.setBaseCertificateCheck(res);
		}
		catch (GeneralSecurityException e)
		{
			// The exception case gets the same INDETERMINATE result as a failed match, but the
			// cause is logged.
			LOGGER.warn("Can't check base certificate against attribute certificate", e);
			result.setBaseCertificateCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
					MinorResult.FORMAT_FAILURE));
		}
	}

	@Override
	public boolean isApplicable(AttributeCertificateSignature signature,
			AttributeCertificateValidationResult result, SignatureValidationContext context)
	{
		// Without a base certificate there is nothing to compare the holder against, so the
		// criterion is skipped. This happens, for example, when the plugin could not parse the
		// first content document.
		return signature.getBaseCertificate() != null;
	}

}
