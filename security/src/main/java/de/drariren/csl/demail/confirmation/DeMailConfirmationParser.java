/*
 * Turns SignedData into a DeMailConfirmationDocument. loadDocument names the result after the
 * signature document and passes that document's stream to parse. parse reads the stream as a
 * D-Mail MIME message and fills in the signatures through the base class. Only if at least one
 * signature was found does it go on to two steps. First, it reads the first text XML body part as
 * a XAdES acknowledge message; any failure there is logged and skipped. Second, it reads the first
 * content document as the confirmed mail and links it to the acknowledge message.
 */
package de.drariren.csl.demail.confirmation;

import de.drariren.csl.demail.DeMailMimeDocument;
import de.drariren.csl.demail.DeMailMimeMessage;
import de.drariren.csl.demail.DeMailMimeParser;
import de.drariren.csl.demail.DeMailParserBase;
import de.drariren.csl.demail.MimeBodypartExtractor;
import de.drariren.csl.demail.acknowledge.AcknowledgeMessage;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.xades.DocumentParser;
import de.drariren.csl.xades.XAdESParser2;
import de.drariren.csl.xades.XAdESSignature;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * This class parses D-Mail confirmations.
 */
public class DeMailConfirmationParser extends DeMailParserBase<DeMailConfirmationDocument> {

  private static final Logger LOGGER = LoggerFactory.getLogger(DeMailConfirmationParser.class);

  /**
   * Passed to each XAdES parser that reads the embedded acknowledge message.
   */
  private AlgorithmManager algorithmManager;

  public DeMailConfirmationParser(AlgorithmManager algorithmManager) {
    super();
    this.algorithmManager = algorithmManager;

  }

  @Override
  public DeMailConfirmationDocument loadDocument(SignedData sda)
            throws IOException, MessagingException, CertificateException, NoSuchProviderException {
    DeMailConfirmationDocument result = new DeMailConfirmationDocument();
    result.setName(sda.getSignature().getName());
    // try-with-resources closes the signature stream once parsing ends, whether it succeeds or
    // throws.
    try (InputStream is = sda.getSignature().getInputStream()) {
      parse(is, sda, result);
    }

    return result;
  }

  private void parse(InputStream is, SignedData sda, DeMailConfirmationDocument result)
            throws MessagingException, IOException, CertificateException, NoSuchProviderException {
    DeMailMimeMessage deMailMimeMessage = new DeMailMimeMessage();
    deMailMimeMessage.parseAsDeMail(is, true);
    AcknowledgeMessage ackMsg = null;
    // This base-class call must run before the check below, because that check reads the
    // signatures it stores in the result.
    parseDeMailSignature(deMailMimeMessage, result);
    // With no signatures, parsing stops here: neither the acknowledge message nor the confirmed
    // mail is read, and the result holds no acknowledge message.
    if (result.getSignatures() != null && !result.getSignatures().isEmpty()) {
      try {
        MimeBodypartExtractor bodyExtractor = new MimeBodypartExtractor(deMailMimeMessage.getMimeMessage());
        Document body = bodyExtractor.getFirstTextXmlBodyPart();
        // handle embedded xades document
        XAdESParser2 parser = new XAdESParser2(algorithmManager);
        ackMsg = new AcknowledgeMessage();
        DocumentParser.markIds(body);
        parser.loadDocument(body, ackMsg, null);
        // The message-level time acts as the fallback claimed signing time for every signature
        // that has none of its own.
        Date signingTime = ackMsg.getTime();
        List<? extends XAdESSignature> signatures = ackMsg.getSignatures();
        if (signatures != null) {
          // For each signature, an unusual default namespace records a format failure with its own
          // message code. A missing signing time is then filled from the message time. If the
          // message has no time either, a format failure without a message code is recorded.
          for (XAdESSignature so : signatures) {
            if (!ackMsg.isUsualDefaultNamespace()) {
              ValidationMessageCode vmCode = SVPFactory.createMessageCode("de_mail_acknowledged_message_unusual_default_namespace");
              so.setParseError(SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE, vmCode));
            }
            if (signingTime != null) {
              if (so.getSigningTime() == null) {
                so.setSigningTime(SVPFactory.createTypedDate(signingTime, DateType.CLAIMED_SIGNING_TIME));
              }
            }
            else {
              if (so.getSigningTime() == null) {
                so.setParseError(SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                   MinorResult.FORMAT_FAILURE));
              }
            }
          }
        }
        ackMsg.setName("Acknowledge message");
        result.setAcknowledgeMessage(ackMsg);
      }
      catch (Exception e) {
        // no acknowledge message found, unable to parse or document contents not valid
        LOGGER.debug("Error while parsing document.", e);
      }

      // handle confirmed D-Mail message
      List<? extends de.drariren.csl.uom.Document> contents = sda.getContents();
      // Only the first content document is read; any further ones are ignored.
      if (contents != null && !contents.isEmpty()) {
        final de.drariren.csl.uom.Document contentDoc = contents.get(0);
        DeMailMimeParser mimeParser = new DeMailMimeParser();
        // Wraps the content document as the signature of an ad hoc SignedData so the MIME parser
        // reads it as the message. That wrapper has no contents and no hash values.
        DeMailMimeDocument confirmedMailDocument = mimeParser.loadDocument(new SignedData() {

          @Override
          public de.drariren.csl.uom.Document getSignature() {
            return contentDoc;
          }

          @Override
          public List<? extends de.drariren.csl.uom.Document> getContents() {
            return null;
          }

          public List<byte[]> getHashValues() {
            return null;
          }

        });
        // The confirmed mail can only be attached when an acknowledge message was created. Without
        // one, the parsed mail is discarded.
        if (ackMsg != null) {
          if (confirmedMailDocument != null) {
            ackMsg.setConfirmedMail(confirmedMailDocument);
          }
        }
      }
    }
  }

}
