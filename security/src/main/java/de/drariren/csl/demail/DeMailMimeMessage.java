package de.drariren.csl.demail;

import de.drariren.csl.demail.dkim.DeMailDKIMHeader;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.utils.CryptoProviderUtil;

import jakarta.mail.Header;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * Parsed De-mail message. parseAsDeMail must run first, because the header maps, date, DKIM
 * header, signed header data and body all stay null until it does.
 */
public class DeMailMimeMessage
{

  /**
   * All supported De-mail versions
   */
  // FIXME: check what happens if newer versions are used
  private static final String[] SUPPORTED_DE_MAIL_VERSIONS =
  { "1.0", "1.1", "1.2" };

  /**
   * Pattern to create date
   */
  private static final String RFC5322_DATEPATTERN = "EEE, dd MMM yyyy HH:mm:ss Z";

  /**
   * Encoding needed for DeMail signature
   */
  private static final String DEMAIL_SIGNED_HEADERS_ENCODING = "ISO-8859-15";

  private DeMailDKIMHeader deMailDKIMHeader;

  private Date date;

  private X509Certificate signatureCertificate;

  private byte[] signedHeaderData;

  private byte[] normalizedBodyData;

  private MimeMessage mimeMessage;

  private CertificateFactory certFactory;

  /**
   * Keys are lower-cased header names and only the first occurrence of each name is kept. The
   * lines map holds the raw header line, the values map the decoded value.
   */
  protected Map<String, String> firstHeaderLinesMap;
  protected Map<String, String> firstHeaderValuesMap;

  /**
   * Loads the contents of an InputStream as a De-mail MIME message. The
   * boolean hasToBeConfirmation indicates whether the message is supposed to
   * be a confirmation message. If this does not match the actual message 
   * type, an MessagingException is thrown. 
   * All headers that are needed for signature validation are extracted and
   * made accessible in this DeMailMimeMessage instance.
   *
   * @param mimeStream containing the De-mail message.
   * @param hasToBeConfirmation isConfirmation test result. If this test result
   * requires a specific message type then this will be enforced.
   * @throws MessagingException if a message type requires some resp. must not
   * have some headers, and the parsed MIME stream does not contain them. Also
   * thrown if one of the De-mail specific headers is missing.
   * @throws IOException 
   * @throws CertificateException 
   * @throws NoSuchProviderException 
   */
  public void parseAsDeMail(InputStream mimeStream, boolean hasToBeConfirmation)
          throws MessagingException, IOException, CertificateException, NoSuchProviderException
  {
    this.certFactory = CryptoProviderUtil.getCertificateFactoryInstance("X509");

    try
    {
      // JAF takes the content type header from the stream to
      // create the right MIME object.
      this.mimeMessage = new MimeMessage(Session.getDefaultInstance(new Properties()), mimeStream);

      // todo [JDSS] Perhaps check more properties?
      String[] headers = this.mimeMessage.getHeader("X-de-mail-originator-provider");
      if (headers == null || headers.length == 0)
      {
        // todo [JDSS] write outer exception providing the data string
        throw new MessagingException("No De-Mail specific header entry X-de-mail-originator-provider found");
      }

      // todo [JDSS] check what should happen when there's more than one
      // header for every
      // provided field (From/To etc)?

    }
    finally
    {
      // The caller's stream is always closed here, even on failure. Everything after this point
      // works only on the parsed MimeMessage.
      if (mimeStream != null)
      {
        IOUtils.closeQuietly(mimeStream);
      }
    }

    // Header values must be parsed before the type check, since getDeMailMessageType reads the
    // values map.
    parseHeaderValues();
    if (hasToBeConfirmation)
    {
      if (!getDeMailMessageType().isConfirmation())
      {
        throw new MessagingException("De-mail message is not of required type 'confirmation': "
                                     + "The type is '"
                                     + getDeMailMessageType().name()
                                     + "'!");
      }
    }
    else
    {
      if (getDeMailMessageType().isConfirmation())
      {
        throw new MessagingException("De-mail message is of type 'confirmation', but it shouldn't!");
      }
    }

    // This order is required: the DKIM header is built from the lines map, and the signed header
    // data needs both the lines map and the DKIM header.
    parseHeaderLines();
    parseDKIMHeaderData();
    parseDate();
    parseDeMailSignedHeaderData();
    normalizeContentData();
    parseDeMailSignatureCertificate();
  }

  public MimeMessage getMimeMessage()
  {
    return this.mimeMessage;
  }

  /**
   * @throws MessagingException if a message type requires some resp. must not
   * have some headers, and the parsed MIME stream does not contain them.
   */
  private synchronized void parseHeaderLines() throws MessagingException
  {
    firstHeaderLinesMap = new HashMap<>();
    Enumeration<String> allHeaderLines = this.mimeMessage.getAllHeaderLines();
    while (allHeaderLines.hasMoreElements())
    {
      String headerLine = allHeaderLines.nextElement();
      // Lines with no colon, or with the colon first, have no usable name and are skipped.
      int pos = headerLine.indexOf(":");
      if (pos > 0)
      {
        // Only the key is lower-cased. The stored line keeps its original case and text, which the
        // signed header data is built from.
        String headerKey = headerLine.substring(0, pos).toLowerCase(Locale.ENGLISH);
        if (!firstHeaderLinesMap.containsKey(headerKey))
        {
          firstHeaderLinesMap.put(headerKey, headerLine);
        }
      }
    }
  }

  public String getFirstHeaderLine(String headerKey)
  {
    return this.firstHeaderLinesMap.get(headerKey.toLowerCase(Locale.ENGLISH));
  }

  /**
   * @throws MessagingException if a message type requires some resp. must not
   * have some headers, and the parsed MIME stream does not contain them.
   */
  private synchronized void parseHeaderValues() throws MessagingException
  {
    this.firstHeaderValuesMap = new HashMap<>();
    Enumeration<Header> allHeaderLines = this.mimeMessage.getAllHeaders();
    while (allHeaderLines.hasMoreElements())
    {
      Header header = allHeaderLines.nextElement();

      String headerKey = header.getName().toLowerCase(Locale.ENGLISH);
      String headerVal = header.getValue();
      // Decoding is on by default. It is switched off when the system property is set to anything
      // other than "true", ignoring case.
      if (headerVal != null
          && Boolean.parseBoolean(System.getProperty("vii.demail.decode822_header", "true")))
      {
        headerVal = DeMailUtil.decodeRFC822(headerVal);
      }
      // First occurrence wins; later headers with the same name are ignored.
      if (!firstHeaderValuesMap.containsKey(headerKey))
      {
        firstHeaderValuesMap.put(headerKey, headerVal);
      }
    }
  }

  private String getFirstHeaderValue(String headerKey)
  {
    return firstHeaderValuesMap.get(headerKey.toLowerCase(Locale.ENGLISH));
  }

  public final boolean hasHeader(String name)
  {
    return getFirstHeaderValue(name) != null;
  }

  public void checkDeMailVersion() throws DeMailParsingException
  {
    String deMailVersion = getDeMailVersion();
    // Exact string match. A missing version header gives null and fails like an unknown version.
    for (String version : SUPPORTED_DE_MAIL_VERSIONS)
    {
      if (version.equals(deMailVersion))
      {
        return;
      }
    }
    throw new DeMailParsingException(SVPFactory.createMessageCode("de_mail_version_not_supported",
                                                                  new Object[]
                                                                  { DeMailDKIMHeader.doPreventNull(deMailVersion) }));
  }

  public String getDeMailVersion()
  {
    return getFirstHeaderValue("X-de-mail-version");
  }

  public String getDeMailIntegrityLine()
  {
    return getFirstHeaderLine("X-de-mail-integrity");
  }

  public DeMailMessageType getDeMailMessageType()
  {
    return DeMailMessageType.getForType(getFirstHeaderValue("X-de-mail-message-type"));
  }

  public String getDeMailAccountHolder()
  {
    return getFirstHeaderValue("X-de-mail-account-holder");
  }

  public Date getDate()
  {
    return this.date;
  }

  private synchronized void parseDate()
  {
    this.date = null;
    String dateHeaderValue = getFirstHeaderValue("Date");
    if (dateHeaderValue == null)
    {
      // A missing Date leaves date null, but a malformed one aborts parsing with
      // IllegalArgumentException.
      return;
    }
    try
    {
      // rfc5322 -> RFC2822
      // see http://www.ietf.org/rfc/rfc5322.txt ch 3.3
      this.date = new SimpleDateFormat(RFC5322_DATEPATTERN, Locale.US).parse(dateHeaderValue);
    }
    catch (ParseException e)
    {
      throw new IllegalArgumentException("Header Date has illegal format", e);
    }

  }

  public X509Certificate getDeMailSignatureCertificate()
  {
    return this.signatureCertificate;
  }

  public DeMailDKIMHeader getDeMailDKIMHeader()
  {
    return this.deMailDKIMHeader;
  }

  public byte[] getDKIMSignedHeaderData()
  {
    return this.signedHeaderData;
  }

  private synchronized void parseDKIMHeaderData() throws IllegalArgumentException, DeMailParsingException
  {
    // Built afresh for each parsed message; a header set by an earlier parse is discarded.
    this.deMailDKIMHeader = null;
    if (this.deMailDKIMHeader == null)
    {
      String integrityLine = getDeMailIntegrityLine();
      if (integrityLine == null)
      {
        throw new DeMailParsingException(SVPFactory.createMessageCode("de_mail_dkim_missing_dkim"));
      }
      this.deMailDKIMHeader = new DeMailDKIMHeader(integrityLine);
    }
  }

  private synchronized void parseDeMailSignedHeaderData() throws UnsupportedEncodingException
  {

    StringBuilder sb = new StringBuilder();
    // Step 4:
    // All headers mentioned in the X-de-mail-integrity header
    for (String signedHeader : getDeMailDKIMHeader().getHeaders())
    {
      // Signed headers absent from the message are skipped. Present ones are appended in the order
      // the DKIM header lists them, each ending in CRLF.
      String headerLine = getFirstHeaderLine(signedHeader);
      if (headerLine != null)
      {
        sb.append(headerLine + "\r\n");
      }
    }

    String integrityLine = getDeMailIntegrityLine();
    // The value of the header X-de-mail-integrity in whose value the value
    // of the tag "b" is empty.
    int signatureBegin = integrityLine.indexOf("b=") + 2;
    int signatureEnd = integrityLine.indexOf(';', signatureBegin);
    if (signatureEnd == -1)
    {
      signatureEnd = integrityLine.length();
    }
    String dkimHeaderLineWithoutSignatureValue = integrityLine.substring(0, signatureBegin)
                                                 + integrityLine.substring(signatureEnd);

    // This header line does not contain a line ending.
    sb.append(dkimHeaderLineWithoutSignatureValue);

    // The bytes fed to the header hash are the ISO-8859-15 encoding of the text built above.
    this.signedHeaderData = sb.toString().getBytes(DEMAIL_SIGNED_HEADERS_ENCODING);
  }

  private synchronized void parseDeMailSignatureCertificate()
  {
    this.signatureCertificate = null;
    String certString = getFirstHeaderValue("X-de-mail-signature-certificate");
    if (certString == null)
    {
      // optional parameter
      return;
    }
    // Folded header values carry line breaks and spaces, so all whitespace is removed before
    // decoding. Invalid Base64 raises IllegalArgumentException.
    byte[] certBinary = Base64.getMimeDecoder().decode(certString.replaceAll("\\s", ""));
    try
    {
      this.signatureCertificate =
                                (X509Certificate) this.certFactory.generateCertificate(new ByteArrayInputStream(certBinary));
    }
    catch (CertificateException e)
    {
      throw new IllegalArgumentException("Header value X-de-mail-signature-certificate is malformed", e);
    }
  }

  /*
   * Step 8:
   */
  private synchronized void normalizeContentData() throws IOException,
                                                   MessagingException
  {

    byte[] body = null;

    try (InputStream is = this.mimeMessage.getRawInputStream())
    {
      body = IOUtils.toByteArray(is);
    }

    // Strip all trailing line breaks and terminate the body with a single CRLF.
    int n;
    // Walks back over trailing CR and LF bytes. For "abc\r\n\r\n" (7 bytes), n ends at 3 and the
    // result is "abc\r\n" (5 bytes). An empty body, or one made only of line breaks, becomes a
    // single CRLF.
    for (n = body.length; n > 0; n--)
    {
      if (body[n - 1] != '\n' && body[n - 1] != '\r')
      {
        break;
      }
    }

    this.normalizedBodyData = new byte[n + 2];
    System.arraycopy(body, 0, this.normalizedBodyData, 0, n);
    this.normalizedBodyData[n] = '\r';
    this.normalizedBodyData[n + 1] = '\n';
  }

  public byte[] getNormalizedBodyData()
  {
    return this.normalizedBodyData;
  }

  public String getDeMailMessageID()
  {
    return getFirstHeaderValue("X-de-mail-message-id");
  }

  public String getFromString()
  {
    return getFirstHeaderValue("From");
  }

  public String getChosenRecipient()
  {
    return getFirstHeaderValue("X-de-mail-chosen-recipient");
  }

  public String getActualRecipients()
  {
    return getFirstHeaderValue("X-de-mail-actual-recipients");
  }

  public String getAuthenticationLevel()
  {
    return getFirstHeaderValue("X-de-mail-auth-level");
  }

  public String getAuthenticationMechanism()
  {
    return getFirstHeaderValue("X-de-mail-auth-mechanism");
  }

  /**
   * @return all {@link DispatchOption} that are set to "yes".
   */
  public List<DispatchOption> getDispatchOptions()
  {
    List<DispatchOption> options = new ArrayList<>();
    for (DispatchOption option : DispatchOption.values())
    {
      // A missing header yields null and does not count as "yes".
      if ("yes".equalsIgnoreCase(getFirstHeaderValue(option.getHeaderName())))
      {
        options.add(option);
      }
    }
    return options;
  }

  public String getPrivateID()
  {
    return getFirstHeaderValue("X-de-mail-private-id");
  }

  public String getOriginatorProvider()
  {
    return getFirstHeaderValue("X-de-mail-originator-provider");
  }

  public String getSubject() throws MessagingException
  {
    String subject = this.mimeMessage.getSubject();
    if (subject == null)
    {
      return null;
    }
    // Always decoded, whatever the system property says for the other header values.
    return DeMailUtil.decodeRFC822(subject);
  }

  public NotificationType getDeMailNotificationType()
  {
    try
    {
      // A value that getType rejects with IllegalArgumentException is reported as UNKNOWN_VALUE
      // instead of failing.
      return NotificationType.getType(getFirstHeaderValue("X-de-mail-notification-type"));
    }
    catch (IllegalArgumentException ex)
    {
      return NotificationType.UNKNOWN_VALUE;
    }
  }
}
