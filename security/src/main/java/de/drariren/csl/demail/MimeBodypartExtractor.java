/*
 * Wraps a MIME message whose content must be multipart and looks up its body parts by MIME type.
 * The constructor rejects any other content, so the lookups can rely on the multipart. The XML
 * getter takes the first text/xml part and parses it into a namespace-aware DOM.
 */
package de.drariren.csl.demail;

import de.dalrefen.ci.StreamUtil;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.activation.DataHandler;
import jakarta.mail.BodyPart;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class MimeBodypartExtractor
{

  private final MimeMultipart multiMimepart;

  public MimeBodypartExtractor(MimeMessage msg) throws MessagingException, IOException
  {
    if (!(msg.getContent() instanceof MimeMultipart))
    {
      throw new MessagingException("Invalid MIME message, confirmation messages must be of type MimeMultipart !");
    }
    this.multiMimepart = (MimeMultipart)msg.getContent();
  }

  public Document getFirstTextXmlBodyPart() throws MessagingException, IOException
  {
    DataHandler dh = getFirstBodyPartForContentType("text/xml");
    InputStream is = dh.getInputStream();
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      SecurityUtils.protectFactoryAgainstXXE(dbf);
      dbf.setNamespaceAware(true);
      // Any failure while building or parsing, including a malformed body, is rethrown as a
      // MessagingException with the cause kept.
      return dbf.newDocumentBuilder().parse(is);
    }
    catch (Exception e)
    {
      throw new MessagingException("Cannot parse DeMail body as XML", e);
    }
    finally
    {
      // The stream is closed whether parsing succeeds or fails.
      StreamUtil.close(is);
    }
  }

  public DataHandler getFirstBodyPartForContentType(String type) throws MessagingException, IOException
  {
    // Parts are scanned in order and the first match wins. No match throws instead of returning
    // null, so callers never receive a null handler.
    for (int j = 0; j < multiMimepart.getCount(); j++)
    {
      BodyPart bodyPart = multiMimepart.getBodyPart(j);
      if (bodyPart.isMimeType(type))
        return bodyPart.getDataHandler();
    }
    throw new MessagingException("No body part found for content type " + type);
  }

}
