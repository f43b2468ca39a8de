/*
 * Checks the structure of a De-Mail DKIM signature and stores the combined outcome on the
 * signature object as its parse error, where an OK result means no problem was found. It runs the
 * De-Mail version, canonicalization and DKIM version checks. It then maps the header's algorithm
 * and runs the signature check only for a signature algorithm, followed by the body hash and
 * signed-headers checks. Each check is wrapped on its own and appends any failure to a shared
 * list, so later checks still run after one fails.
 */
package de.drariren.csl.demail.criteria;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.demail.DeMailAlgorithmMapper;
import de.drariren.csl.demail.DeMailParsingException;
import de.drariren.csl.demail.DeMailSignature;
import de.drariren.csl.demail.dkim.DeMailDKIMHeader;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.DeMailMimeMessageVerificationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;

import java.util.ArrayList;
import java.util.List;

public class DKIMSignatureStructureCheck
		extends
		AbstractValidationCriterion<DeMailSignature, DeMailMimeMessageVerificationResult, SignatureValidationContext>
{

	@Override
	public void verify(DeMailSignature pDocument,
			DeMailMimeMessageVerificationResult pResult,
			SignatureValidationContext pContext)
	{
		List<ValidationResult> parseErrorList = new ArrayList<>();

		try
		{
			pDocument.getDeMailMimeMessage().checkDeMailVersion();
		}
		catch(DeMailParsingException e)
		{
			parseErrorList.add(
					SVPFactory.create(MajorTotalResult.INDETERMINATE, 
							MinorResult.FORMAT_FAILURE,
							e.getMessageCode()));
		}

		// The DKIM header is taken here even if the version check failed, so its own checks still
		// run.
		DeMailDKIMHeader dkimHeader = pDocument.getDeMailMimeMessage().getDeMailDKIMHeader();

		try
		{
			dkimHeader.checkCanonicalization();
		}
		catch(DeMailParsingException e)
		{
			parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, e.getMessageCode()));
		}
		
		try
		{
			dkimHeader.checkDKIMVersion();
		}
		catch(DeMailParsingException e)
		{
			parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, e.getMessageCode()));
		}
		
		try
		{
			// A null mapping is turned into an IllegalArgumentException, so it shares the
			// invalid-algorithm handling below with any IllegalArgumentException raised in this
			// block.
			Algorithm signatureAlgorithm = DeMailAlgorithmMapper.mapAlgorithm(dkimHeader.getAlgorithm());

			if(signatureAlgorithm == null)
			{
				throw new IllegalArgumentException();
			}
			
			final boolean signatureValidation = signatureAlgorithm instanceof SignatureAlgorithm;
			
			// For example, an algorithm mapped to a digest-only type skips checkSignature, and no
			// error is added for it.
			if(signatureValidation)
			{	
				try
				{
					dkimHeader.checkSignature();
				}
				catch(DeMailParsingException e)
				{
					parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, e.getMessageCode()));
				}
			}
		}
		catch(IllegalArgumentException e)
		{
			ValidationMessageCode vmCode = SVPFactory.createMessageCode("de_mail_dkim_algorithm_not_valid", 
				new Object[]{ DeMailDKIMHeader.doPreventNull(dkimHeader.getAlgorithm()) });
			parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, vmCode));
		}
		
		try
		{
			dkimHeader.checkBodyHash();
		}
		catch(DeMailParsingException e)
		{
			parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, e.getMessageCode()));
		}

		try
		{
			dkimHeader.checkSignedHeaders();
		}
		catch(DeMailParsingException e)
		{
			parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, e.getMessageCode()));
		}
		
		if(!parseErrorList.isEmpty())
		{
			// merge all errors into the first one, keeping the most severe major/minor result
			ValidationResult validationResult = parseErrorList.get(0); 
			for(ValidationResult tempResult : parseErrorList.subList(1, parseErrorList.size()))
			{
				if(tempResult.getMajor().compareTo(validationResult.getMajor()) > 0)
				{
					validationResult.setMajor(tempResult.getMajor());
					validationResult.setMinor(tempResult.getMinor());
				}
				validationResult.getMessages().addAll(tempResult.getMessages());
			}
			// Merged as in the header hash check: the first entry is kept and changed, a strictly
			// greater major replaces its major and minor, and every later entry's messages are
			// appended.
			pDocument.setParseError(validationResult);
		}
		else
		{
			pDocument.setParseError(SVPFactory.createResultOk());
		}

	}

}
