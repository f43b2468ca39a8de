/*
 * Validates the DKIM-signed header part of a De-Mail message together with the structure of its
 * DKIM header, and reports one combined result as the document result's header digest check. It
 * first hashes the signed header data with the mapped digest algorithm and compares that digest
 * with the header's signature bytes. It then runs the De-Mail version check and the
 * canonicalization, DKIM version, body hash and signed-headers checks of the DKIM header. Each
 * step has its own try block and adds any failure to a shared list instead of returning, so one
 * report collects every problem, and an empty list means success.
 */
package de.drariren.csl.demail.criteria;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.demail.DeMailDocumentValidationResult;
import de.drariren.csl.demail.DeMailMimeDocument;
import de.drariren.csl.demail.DeMailMimeMessage;
import de.drariren.csl.demail.DeMailParsingException;
import de.drariren.csl.demail.dkim.DeMailDKIMHeader;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.criteria.AbstractObjectValidationCriterion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckHeaderHash
		extends AbstractObjectValidationCriterion<DeMailMimeDocument, DeMailDocumentValidationResult>
{

	@Override
	public void validate(DeMailMimeDocument pDocument,
			DeMailDocumentValidationResult pResult,
			DocumentValidationContext pDocumentValidationContext)
	{
		// Collects every failure from the steps below; only the merged result is reported.
		List<ValidationResult> parseErrorList = new ArrayList<>();

		DeMailMimeMessage deMailMimeMessage = pDocument.getDeMailMimeMessage();
		DeMailDKIMHeader deMailDKIMHeader = deMailMimeMessage.getDeMailDKIMHeader();

		try
		{
			Algorithm algorithmIdentifier = deMailDKIMHeader.getMappedAlgorithm();

			// For any mapped algorithm other than a DigestAlgorithm the hash comparison is
			// skipped, and only the structural checks below can produce errors.
			if(algorithmIdentifier instanceof DigestAlgorithm)
			{
				DigestAlgorithm digestAlgorithmIdentifier = (DigestAlgorithm) algorithmIdentifier;

				try
				{
					byte[] signedHeaderData = deMailMimeMessage.getDKIMSignedHeaderData();

					MessageDigest messageDigest = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithmIdentifier.getJCAName());
					byte[] digestValue = messageDigest.digest(signedHeaderData);

					byte[] signedHash = deMailDKIMHeader.getSignatureBytes();

					// Any difference in length or content between the stored signature bytes and
					// the digest records a hash failure; matching bytes add nothing.
					if(!Arrays.equals(signedHash, digestValue))
					{
						parseErrorList.add(
								SVPFactory.create(MajorTotalResult.TOTAL_FAILED, 
										MinorResult.HASH_FAILURE));
					}
				}
				catch(NoSuchAlgorithmException | NoSuchProviderException e)
				{
					parseErrorList.add(SVPFactory
													.create(MajorTotalResult.INDETERMINATE,
															MinorResult.CRYPTO_CONSTRAINTS_FAILURE,
															new String[] { "signature_hash_algorithm_missing" }));
				}
			}
		}
		catch(DeMailParsingException e)
		{
			ValidationMessageCode vmCode = SVPFactory.createMessageCode("de_mail_dkim_algorithm_not_valid", 
					new Object[]{ DeMailDKIMHeader.doPreventNull(deMailDKIMHeader.getAlgorithm()) });
			parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, vmCode));
		}

		// Runs even if the algorithm lookup above failed, because each check is wrapped
		// separately.
		try
		{
			pDocument.getDeMailMimeMessage().checkDeMailVersion();
		}
		catch(DeMailParsingException e)
		{
			parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, e.getMessageCode()));
		}

		try
		{
			deMailDKIMHeader.checkCanonicalization();
		}
		catch(DeMailParsingException e)
		{
			parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, e.getMessageCode()));
		}
		
		try
		{
			deMailDKIMHeader.checkDKIMVersion();
		}
		catch(DeMailParsingException e)
		{
			parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, e.getMessageCode()));
		}
		
		try
		{
			deMailDKIMHeader.checkBodyHash();
		}
		catch(DeMailParsingException e)
		{
			parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, e.getMessageCode()));
		}
		
		try
		{
			deMailDKIMHeader.checkSignedHeaders();
		}
		catch(DeMailParsingException e)
		{
			parseErrorList.add(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, e.getMessageCode()));
		}

		if(!parseErrorList.isEmpty())
		{
			// merge all errors into the first one, keeping the most severe major/minor result
			ValidationResult validationResult = parseErrorList.get(0);
			// The first entry is changed in place and becomes the reported result. A later entry
			// replaces its major and minor only when its major compares strictly greater, so with
			// equal majors the first entry's minor stays, and the messages of every later entry
			// are appended. For example, three FORMAT_FAILURE entries yield the first one's major
			// and minor with the messages of all three.
			for(ValidationResult tempResult : parseErrorList.subList(1, parseErrorList.size()))
			{
				if(tempResult.getMajor().compareTo(validationResult.getMajor()) > 0)
				{
					validationResult.setMajor(tempResult.getMajor());
					validationResult.setMinor(tempResult.getMinor());
				}
				validationResult.getMessages().addAll(tempResult.getMessages());
			}
			pResult.setMessageHeaderDigestCheck(validationResult);
		}
		else
		{
			pResult.setMessageHeaderDigestCheck(SVPFactory.createResultOk());
		}

	}

}
