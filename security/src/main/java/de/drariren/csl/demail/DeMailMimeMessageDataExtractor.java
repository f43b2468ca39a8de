/*
 * Copies the header fields of a parsed De-mail message into the validation result's header data.
 * The document name is always recorded. Only when a parsed message is attached is a header data
 * object created through the object factory, attached to the destination and filled from the
 * message's getters.
 */
package de.drariren.csl.demail;

import de.drariren.csl.validate.svp.DeMailMessageHeaderData;
import de.drariren.csl.validate.svp.DeMailMimeDocumentValidationResult;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validation.dataExtractor.DataExtractor;

import jakarta.mail.MessagingException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeMailMimeMessageDataExtractor
													implements
													DataExtractor<DeMailMimeDocument, DeMailMimeDocumentValidationResult>
{
	
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DeMailMimeMessageDataExtractor.class);
	
	@Override
	public void extractData(DeMailMimeDocument source,
							DeMailMimeDocumentValidationResult destination)
	{
		destination.setObjectName(source.getName());
		DeMailMimeMessage deMailMimeMessage = source.getDeMailMimeMessage();
		
		// Without a message the result gets no header data object at all, not an empty one.
		if (deMailMimeMessage != null)
		{
			DeMailMessageHeaderData deMailMessageHeaderData =
																												new ObjectFactory()
																														.createDeMailMessageHeaderData();
			destination
					.setDeMailMessageHeaderData(deMailMessageHeaderData);
			
			deMailMessageHeaderData
					.setDeMailMessageType(deMailMimeMessage
							.getDeMailMessageType());
			// An unreadable subject is only logged; the subject stays unset and the other fields
			// are still copied.
			try
			{
				deMailMessageHeaderData.setSubject(deMailMimeMessage
						.getSubject());
			}
			catch (MessagingException e)
			{
				LOGGER.info("Can't get Subject from DeMail", e);
			}
			deMailMessageHeaderData
					.setDeMailAccountHolder(deMailMimeMessage
							.getDeMailAccountHolder());
			
			deMailMessageHeaderData.setFromString(deMailMimeMessage
					.getFromString());
			deMailMessageHeaderData
					.setChosenRecipient(deMailMimeMessage
							.getChosenRecipient());
			
			// Null when the message had no Date header.
			deMailMessageHeaderData.setDate(deMailMimeMessage.getDate());
			
			List<DispatchOption> dispatchOptions = deMailMimeMessage
					.getDispatchOptions();
			// Options are appended to the header data's own list; each one is an option whose
			// header value is yes, ignoring case.
			if (dispatchOptions != null)
			{
				deMailMessageHeaderData.getDispatchOptions().addAll(
						dispatchOptions);
			}
			
			deMailMessageHeaderData
					.setAuthenticationLevel(deMailMimeMessage
							.getAuthenticationLevel());
			deMailMessageHeaderData
					.setAuthenticationMechanism(deMailMimeMessage
							.getAuthenticationMechanism());
			deMailMessageHeaderData.setPrivateID(deMailMimeMessage
					.getPrivateID());
			deMailMessageHeaderData
					.setDeMailMessageID(deMailMimeMessage
							.getDeMailMessageID());
			deMailMessageHeaderData
					.setOriginatorProvider(deMailMimeMessage
							.getOriginatorProvider());
			
			deMailMessageHeaderData
					.setDeMailVersion(deMailMimeMessage
							.getDeMailVersion());
			// An unrecognised notification type arrives here as UNKNOWN_VALUE, since the getter
			// catches the IllegalArgumentException.
			deMailMessageHeaderData
					.setDeMailNotificationType(deMailMimeMessage
							.getDeMailNotificationType());
		}
	}
}
