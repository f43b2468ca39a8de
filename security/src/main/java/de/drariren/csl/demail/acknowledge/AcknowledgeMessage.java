/*
 * Reads the fields of an XML DeMail acknowledge message through precompiled XPath expressions run
 * against the inherited DOM document: the message ID, the body hash, the time and the root
 * namespace. Each getter evaluates at most until it gets a non-null value and caches it in a
 * field. The shared static expressions are synchronized on because XPathExpression objects are not
 * thread-safe. A confirmed mail attached with setConfirmedMail is offered as the single contained
 * object for nested validation.
 */
package de.drariren.csl.demail.acknowledge;

import de.drariren.csl.demail.DeMailMimeDocument;
import de.drariren.csl.demail.dkim.DeMailDKIMHeader;
import de.drariren.csl.uom.validate.commons.ContainerObjectToValidate;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.xades.XAdESDocument;
import de.drariren.csl.xades.XAdESSignature;

import jakarta.xml.bind.DatatypeConverter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;

public class AcknowledgeMessage extends XAdESDocument implements ContainerObjectToValidate<XAdESSignature>
{
  
  /**
   * The expressions match elements by name() instead of by namespace, so they work whatever
   * namespace the root element uses.
   */
  private static final XPathExpression XPATH_X_DE_MAIL_MSG_ID, XPATH_TIME, XPATH_HASH, XPATH_NAMESPACE;
  private static final String DEFAULT_NAMESPACE = "urn:de-mail";
  private static final String TELEKOM_NAMESPACE = "http://telekom.com/demail";
  
  static
  {
    XPath xPath = XPathFactory.newInstance().newXPath();
    try
    {
      XPATH_NAMESPACE = xPath.compile("/*[name()='Acknowledge-Message']");
      XPATH_TIME = xPath.compile("/*[name()='Acknowledge-Message']/*[name()='Time']");
      XPATH_HASH = xPath.compile("/*[name()='Acknowledge-Message']/*[name()='Hash']");
      // Selects the Metadate entry whose Name matches case-insensitively through translate(), so a
      // Name of X-De-Mail-Message-ID matches, and returns its Value.
      XPATH_X_DE_MAIL_MSG_ID = xPath.compile("/*[name()='Acknowledge-Message']/*[name()='Metadata']/*[name()='Metadate'][translate(*[name()='Name'],'ABCDEFGHIJKLMNOPQRSTUVWXYZ','abcdefghijklmnopqrstuvwxyz')=\"x-de-mail-message-id\"]/*[name()='Value']");
    }
    catch (XPathExpressionException e)
    {
      // A compile failure aborts class initialization, since the getters depend on these
      // expressions.
      throw new IllegalArgumentException("XPath expression does not compile", e);
    }
  }
  
  private String deMailMessageID;
  private byte[] bodyHash;
  
  private Date date;
  private String namespace;
  
  private DeMailMimeDocument confirmedMail;

  /**
   * Gets the confirmed DeMail message's ID.
   * @return De-Mail message ID
   */
  public String getDeMailMessageID()
  {
    if (deMailMessageID==null)
    {
      deMailMessageID = evaluateAsString(XPATH_X_DE_MAIL_MSG_ID);
    }
    return deMailMessageID;
  }
  
  /**
   * Returns the hash of the confirmed DeMails body.
   * @return the body hash 
   */
  public byte[] getDeMailBodyHash()
  {
    if (bodyHash==null)
    {
      String content = evaluateAsString(XPATH_HASH);
      try
      {
        // The MIME decoder tolerates line breaks inside the Base64 text.
        bodyHash = Base64.getMimeDecoder().decode(content);
      }
      catch (IllegalArgumentException ex)
      {
        // If the Hash field is not Base64, it is read as the value of an integrity header. The
        // header name is prefixed so the DKIM header parser can extract the body hash; if that
        // also yields none, the call fails.
        DeMailDKIMHeader dkimHeader = new DeMailDKIMHeader("X-De-Mail-Integrity: " + content);
        bodyHash = dkimHeader.getBodyHash();
        if (bodyHash == null)
        {
          throw new IllegalArgumentException("Cannot process acknowledge message hash field as DKIM signature header!");
        }
      }
    }
    return bodyHash;
  }
  
  public String getDefaultNamespace()
  {
    if (namespace == null)
    {
      try
      {
        Node rootNode;
        synchronized (XPATH_NAMESPACE)
        {
          // The root element is fetched as a node to read its namespace URI. If the root is
          // missing or evaluation fails, the namespace stays null and the next call evaluates
          // again.
          rootNode = (Node) XPATH_NAMESPACE.evaluate(document, XPathConstants.NODE);
        }
        if (rootNode != null)
        {
          namespace = rootNode.getNamespaceURI();
        }
      }
      catch (XPathExpressionException e)
      {
        //return null
      }
    }
    return namespace;
  }
  
  public boolean isUsualDefaultNamespace()
  {
    String uri = getDefaultNamespace();
    // Only the two fixed namespace URIs count as usual; a null namespace is treated as unusual.
    if (uri != null) return DEFAULT_NAMESPACE.equals(uri) || TELEKOM_NAMESPACE.equals(uri);
    return false;
  }
  
  /**
   * Gets the date of the acknowledge message.
   * This is <b>not</b> the timestamp provided in the XAdES signature!
   * @return the date
   */
  public Date getTime()
  {
    if (date==null)
    {
      // The time is first read as an XML Schema dateTime, with the alternative format tried below
      // only when that fails. If both fail, the result stays null and each later call parses
      // again.
      date = parseAsDateTime(evaluateAsString(XPATH_TIME));
    }
    if (date==null)
    {
      date = parseAsInvalidMentanaCustomFormat(evaluateAsString(XPATH_TIME));
    }
    return date;
  }

  private Date parseAsDateTime(String s)
  {
    try
    {
      return DatatypeConverter.parseDateTime(s).getTime();
    }
    catch (IllegalArgumentException ignore)
    {
      return null;
    }
  }
  
  private Date parseAsInvalidMentanaCustomFormat(String s)
  {
    // The pattern reads a mail-header style date with US day and month names. The single s accepts
    // seconds written with one or two digits. A new SimpleDateFormat is made per call because
    // instances are not thread-safe.
    DateFormat df = new SimpleDateFormat("EEE', 'dd' 'MMM' 'yyyy' 'HH:mm:s' 'Z", Locale.US);
    try
    {
      return df.parse(s);
    }
    catch (ParseException ignore)
    {
      return null;
    }
  }

  /**
   * Executes an XPath expression on this document and returns the result as String.
   * @param xPathExpression {@link XPath} expression to execute on this document
   * @return the result of the evaluation. Never {@code null}
   * @throws IllegalArgumentException if {@code xPathExpression} evaluates to {@code null}
   */
  protected String evaluateAsString(XPathExpression xPathExpression)
  {
    try
    {
      String string;
      synchronized (xPathExpression)
      {
        string = (String) xPathExpression.evaluate(document, XPathConstants.STRING);
      }
      // A STRING evaluation of an absent element gives an empty string, not null, so missing
      // fields come back as empty text; the exception below is reached only on an evaluation
      // error.
      if (string != null) return string.trim();
    }
    catch (XPathExpressionException e)
    {
    }
    throw new IllegalArgumentException("XPath expression evaluated to null");
  }

  @Override
  public List<? extends ObjectToValidate<?>> getContainedObjectsToValidate()
  {
    // Without an attached confirmed mail this returns null, not an empty list.
    if (confirmedMail!=null)
    {
      return Collections.singletonList(confirmedMail);
    }
    return null;
  }
  
  public DeMailMimeDocument getConfirmedMail()
  {
    return confirmedMail;
  }
  
  public void setConfirmedMail(DeMailMimeDocument confirmedMail)
  {
    this.confirmedMail = confirmedMail;
  }
  
}
