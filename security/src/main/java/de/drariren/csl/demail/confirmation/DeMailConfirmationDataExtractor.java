/*
 * Copies the name and the D-Mail header data of a parsed confirmation into its validation result.
 * extractData always sets the object name. Only when the document holds a parsed MIME message does
 * it build a new header-data object through the generated ObjectFactory, attach it to the result
 * and fill it one getter at a time. A confirmation without a MIME message therefore yields a
 * result with no header data at all.
 */
package de.drariren.csl.demail.confirmation;

import de.drariren.csl.demail.DeMailMimeMessage;
import de.drariren.csl.demail.DispatchOption;
import de.drariren.csl.validate.svp.DeMailConfirmationValidationResult;
import de.drariren.csl.validate.svp.DeMailMessageHeaderData;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validation.dataExtractor.DataExtractor;

import jakarta.mail.MessagingException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data extractor for {@link DeMailConfirmationDocument}s
 */
public class DeMailConfirmationDataExtractor implements
               DataExtractor<DeMailConfirmationDocument, DeMailConfirmationValidationResult> {
  /**
   * Used only to report a subject header that cannot be read.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(DeMailConfirmationDataExtractor.class);
  @Override
  public void extractData(DeMailConfirmationDocument source, DeMailConfirmationValidationResult destination) {
    destination.setObjectName(source.getName());
    DeMailMimeMessage deMailMimeMessage = source.getDeMailMimeMessage();
    if (deMailMimeMessage != null) {
      // Built only inside this branch, so a result for a document without a MIME message keeps no
      // header-data element.
      DeMailMessageHeaderData deMailMessageHeaderData = new ObjectFactory().createDeMailMessageHeaderData();
      // The result holds this object before any field is set, so anything copied before an
      // unchecked exception from a later getter stays in place.
      destination.setDeMailMessageHeaderData(deMailMessageHeaderData);
      deMailMessageHeaderData.setDeMailMessageType(deMailMimeMessage.getDeMailMessageType());
      // Reading the subject can throw MessagingException. Catching it here leaves the subject
      // unset, and every remaining field below is still copied.
      try {
        deMailMessageHeaderData.setSubject(deMailMimeMessage.getSubject());
      }
      catch (MessagingException e) {
        LOGGER.info("Can't get Subject from DeMail", e);
      }
      deMailMessageHeaderData.setDeMailAccountHolder(deMailMimeMessage.getDeMailAccountHolder());
      deMailMessageHeaderData.setFromString(deMailMimeMessage.getFromString());
      deMailMessageHeaderData.setChosenRecipient(deMailMimeMessage.getChosenRecipient());
      deMailMessageHeaderData.setDate(deMailMimeMessage.getDate());
      List<DispatchOption> dispatchOptions = deMailMimeMessage.getDispatchOptions();
      // The options are appended to the list the header object returns, because there is no setter
      // for them. The null check is needed because addAll(null) would throw a
      // NullPointerException.
      if (dispatchOptions != null) {
        deMailMessageHeaderData.getDispatchOptions().addAll(dispatchOptions);
      }
      deMailMessageHeaderData.setAuthenticationLevel(deMailMimeMessage.getAuthenticationLevel());
      deMailMessageHeaderData.setAuthenticationMechanism(deMailMimeMessage.getAuthenticationMechanism());
      deMailMessageHeaderData.setPrivateID(deMailMimeMessage.getPrivateID());
      deMailMessageHeaderData.setDeMailMessageID(deMailMimeMessage.getDeMailMessageID());
      deMailMessageHeaderData.setOriginatorProvider(deMailMimeMessage.getOriginatorProvider());
      deMailMessageHeaderData.setDeMailVersion(deMailMimeMessage.getDeMailVersion());
      deMailMessageHeaderData.setDeMailNotificationType(deMailMimeMessage.getDeMailNotificationType());
    }
  }
}
