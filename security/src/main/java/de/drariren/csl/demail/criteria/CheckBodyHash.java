/*
 * Recomputes the digest of the message body and compares it with the body hash carried in the DKIM
 * header, recording the outcome as the document result's body digest check. The digest algorithm
 * comes from the DKIM header's mapped algorithm. The body bytes come from the MIME message's
 * normalized body data, so the outcome depends on that data matching what was hashed when the
 * message was signed. Parsing errors map to INDETERMINATE/FORMAT_FAILURE, an unavailable digest
 * implementation to INDETERMINATE/CRYPTO_CONSTRAINTS_FAILURE, and a mismatch to
 * TOTAL_FAILED/HASH_FAILURE.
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
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.criteria.AbstractObjectValidationCriterion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class CheckBodyHash
		extends AbstractObjectValidationCriterion<DeMailMimeDocument, DeMailDocumentValidationResult>
{
	
	@Override
	public void validate(DeMailMimeDocument pDocument,
			DeMailDocumentValidationResult pResult,
			DocumentValidationContext pDocumentValidationContext)
	{
		DeMailMimeMessage deMailMimeMessage = pDocument.getDeMailMimeMessage();
		DeMailDKIMHeader deMailDKIMHeader = deMailMimeMessage.getDeMailDKIMHeader();

		try
		{
			Algorithm algorithmIdentifier = deMailDKIMHeader.getMappedAlgorithm();

			// Only a DigestAlgorithm supplies a JCA digest name to hash with. For any other mapped
			// algorithm, including null, neither branch runs and no body digest result is set
			// here.
			if(algorithmIdentifier instanceof DigestAlgorithm)
			{
				DigestAlgorithm digestAlgorithmIdentifier = (DigestAlgorithm) algorithmIdentifier;

				byte[] bodyHash = deMailDKIMHeader.getBodyHash();

				try
				{
					byte[] normalizedBodyData = deMailMimeMessage.getNormalizedBodyData();

					MessageDigest messageDigest = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithmIdentifier.getJCAName());
					byte[] digestValue = messageDigest.digest(normalizedBodyData);

					// Compares the stored hash with the freshly computed one byte for byte; arrays
					// of different lengths count as a mismatch.
					if(MessageDigest.isEqual(bodyHash, digestValue))
					{
						pResult.setMessageBodyDigestCheck(SVPFactory.createResultOk());
					}
					else
					{
						pResult.setMessageBodyDigestCheck(SVPFactory
								.create(MajorTotalResult.TOTAL_FAILED,
										MinorResult.HASH_FAILURE));
					}
				}
				catch(NoSuchAlgorithmException | NoSuchProviderException e)
				{
					pResult.setMessageBodyDigestCheck(SVPFactory
															.create(MajorTotalResult.INDETERMINATE,
																	MinorResult.CRYPTO_CONSTRAINTS_FAILURE,
																	new String[] { "signature_hash_algorithm_missing" }));
				}
			}
		}
		catch(DeMailParsingException e)
		{	
			// The header's raw algorithm value is passed through doPreventNull and becomes the
			// message parameter, so the report names the algorithm that could not be used.
			ValidationMessageCode vmCode = SVPFactory.createMessageCode("de_mail_dkim_algorithm_not_valid", 
				new Object[]{ DeMailDKIMHeader.doPreventNull(deMailDKIMHeader.getAlgorithm()) });
			pResult.setMessageBodyDigestCheck(
					SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE, vmCode));
		}
	}

}
