/*
 * Checks that an acknowledgement matches the mail it confirms. It compares the acknowledgement's
 * stored body hash with the confirmed mail's DKIM body hash, and its stored message ID with the
 * confirmed mail's message ID. Both outcomes are written to the acknowledgement result as separate
 * checks, and both are set on every path: when no confirmed mail is attached, each is
 * NOT_VALIDATED.
 */
package de.drariren.csl.demail.criteria;

import de.drariren.csl.demail.DeMailMimeDocument;
import de.drariren.csl.demail.acknowledge.AcknowledgeMessage;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.AcknowledgeMessageValidationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.criteria.AbstractObjectValidationCriterion;

import java.security.MessageDigest;

public class CheckDeMailContent
		extends AbstractObjectValidationCriterion<AcknowledgeMessage, AcknowledgeMessageValidationResult>
{
	
	@Override
	public void validate(AcknowledgeMessage pDocument,
			AcknowledgeMessageValidationResult pResult,
			DocumentValidationContext pDocumentValidationContext)
	{
		DeMailMimeDocument confirmed = pDocument.getConfirmedMail();

		if(confirmed != null)
		{
			byte[] orginalBodyHash = pDocument.getDeMailBodyHash();

			// The comparison proceeds when the acknowledgement carries a non-empty hash, or when
			// it uses the usual default namespace even without one. Otherwise the format failure
			// below is recorded in place of a hash result.
			if((orginalBodyHash != null && orginalBodyHash.length != 0) || pDocument.isUsualDefaultNamespace())
			{			
				byte[] confirmedBodyHash = confirmed.getDeMailMimeMessage()
						.getDeMailDKIMHeader().getBodyHash();

				if(MessageDigest.isEqual(orginalBodyHash, confirmedBodyHash))
				{
					pResult.setContentMessageHashCheck(SVPFactory.createResultOk());
				}
				else
				{
					pResult.setContentMessageHashCheck(
							SVPFactory.create(MajorTotalResult.TOTAL_FAILED, 
									MinorResult.HASH_FAILURE));
				}
			}

			else
			{		
				ValidationMessageCode vmCode = SVPFactory.createMessageCode("de_mail_acknowledged_message_unusual_default_namespace");
				pResult.setContentMessageHashCheck(
						SVPFactory.create(MajorTotalResult.TOTAL_FAILED, 
								MinorResult.FORMAT_FAILURE, vmCode));
			}

			// The message ID check runs independently of the hash outcome, so a hash failure does
			// not stop it.
			String originalMessageID = pDocument.getDeMailMessageID();
			String confirmedMessageID = confirmed.getDeMailMimeMessage().getDeMailMessageID();

			// Blankness is tested after trimming, but the comparison below uses the untrimmed
			// value, so for example "<id>" against "<id> " counts as a mismatch.
			if(originalMessageID == null || "".equals(originalMessageID.trim()))
			{
				ValidationMessageCode vmCode = SVPFactory.createMessageCode("de_mail_missing_optional_private_id");
				pResult.setContentMessageIDCheck(SVPFactory.create(MajorTotalResult.NOT_VALIDATED, null, vmCode));
			}
			
			else if(originalMessageID.equals(confirmedMessageID))
			{
				pResult.setContentMessageIDCheck(SVPFactory.createResultOk());
			}
			else
			{
				// A mismatch carries no minor result, unlike the hash failure above.
				pResult.setContentMessageIDCheck(
						SVPFactory.create(MajorTotalResult.TOTAL_FAILED, 
								(MinorResult) null));
			}
		}

		else
		{
			pResult.setContentMessageHashCheck(
					SVPFactory.create(MajorTotalResult.NOT_VALIDATED, 
							null, 
							new String[]{"de_mail_acknowledged_message_missing"}));
			pResult.setContentMessageIDCheck(
					SVPFactory.create(MajorTotalResult.NOT_VALIDATED, 
							null, 
							new String[]{"de_mail_acknowledged_message_missing"}));
		}
		
	}

}
