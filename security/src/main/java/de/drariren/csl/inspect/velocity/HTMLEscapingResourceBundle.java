package de.drariren.csl.inspect.velocity;

import de.drariren.csl.uom.i18n.MessageFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Wraps a bundle so templates can fetch messages as HTML; lookups, keys, locale and base name all
 * come from the delegate.
 */
public class HTMLEscapingResourceBundle extends ResourceBundle
{

  private final ResourceBundle delegate;

  private static final String ZERO_WIDTH_SPACE = "&#x200B;";

  private static final String NO_BREAK_SPACE = "&#0160;";

  private static final String SOFT_HYPHEN = "&#xAD;";

  private static final String HARD_HYPHEN = "&#x2010;";

  private static final String URL_WRAPPING_CHARS = "/:?&_.";

  // Matches the 3 HTML escape sequence formats i.e. numeric (decimal), named or numeric (hexadecimal).
  @SuppressWarnings("squid:S3008")
  private static final Pattern HTML_ESCAPE_SEQUENCE_PATTERN = Pattern.compile("(&#\\d+;)|(&\\w+;)|(&#x[0-9A-Fa-f]+;)");

  public HTMLEscapingResourceBundle(ResourceBundle delegateP)
  {
    delegate = delegateP;
    // Making the delegate the parent as well lets getObject and containsKey fall back to it
    // through the standard parent chain.
    setParent(delegateP);
  }

  @Override
  protected Object handleGetObject(String key)
  {
    return delegate.getObject(key);
  }

  public String format(String key, Object... parms)
  {
    return format(key, getLocale(), parms);
  }

  public static String format(ResourceBundle rb, String key, Object... parms)
  {
    return format(rb, key, rb.getLocale(), parms);
  }

  public String format(String key, Locale locale, Object... parms)
  {
    return format(this, key, locale, parms);
  }

  public static String format(ResourceBundle rb, String key, Locale locale, Object... parms)
  {
    return MessageFormatUtils.format(rb, key, false, parms);
  }

  /**
   * getString throws MissingResourceException for an unknown key; ValidationMessagesResourceBundle
   * relies on that.
   */
  public String getHTML(Object key)
  {
    return escapeHTML(getString(key.toString()), false);
  }

  public String getHTMLWrapped(Object key)
  {
    return escapeHTML(getString(key.toString()), true);
  }

  public String getHTML(Object key, Object... parms)
  {
    String formattedText = format(key.toString(), parms);

    return escapeHTML(formattedText, false);
  }

  public String getHTMLWrapped(Object key, Object... parms)
  {
    String formattedText = format(key.toString(), parms);

    return escapeHTML(formattedText, true);
  }

  /**
   * Null or empty input yields one empty section, never an empty array. Example: a, backslash, n,
   * b gives the sections "a" and "b".
   */
  public static String[] splitSections(String stringP)
  {
    if (stringP == null || stringP.length() == 0)
    {
      return new String[]{""};
    }

    // Turns escaped "\n" sequences back into line breaks, HTML escapes the
    // remaining printable characters and splits the text at the line breaks.
    StringBuilder sb = new StringBuilder(stringP.length());
    char lastPrintableChar = 0;

    for (int i = 0; i < stringP.length(); i++)
    {
      char actChar = stringP.charAt(i);

      switch (actChar)
      {
        case 'n':
          // Set the line break (may be removed because of an escape backslash)
          sb.append(lastPrintableChar == '\\' ? '\n' : actChar);
          break;
        case '\\':
          // A double escape backslash is needed for a simple escape backslash
          if (lastPrintableChar == '\\')
          {
            // Clearing actChar stops a following 'n' from pairing with this backslash, so two
            // backslashes and an n give one backslash and a plain n.
            actChar = 0;
            sb.append('\\');
          }
          break;
        case '\n':
          // Replace a real line break by a space
          sb.append(lastPrintableChar == '\\' ? "\\ " : " ");
          break;
        default:
          // Other control characters are dropped; spaces are escaped with no previous char, so
          // runs of spaces stay plain spaces here.
          if (actChar > 0x1F)
          {
            escapeHTML(sb, actChar, (char)0);
          }
          break;
      }

      lastPrintableChar = actChar;
    }

    // split drops trailing empty strings, so a trailing line break adds no empty section.
    return sb.toString().split("\n");
  }

  public static Collection<String> escapeHTML(Collection<?> collection)
  {
    return collection.stream()
                     .map(collectionItem -> escapeHTML(collectionItem))
                     .collect(Collectors.toList());
  }

  /**
   * Existing entities pass through untouched while the text around them is escaped: "a &amp; b <
   * c" becomes "a &amp; b &lt; c".
   */
  public static String escapeHTML(Object string)
  {
    if (string == null)
    {
      return null;
    }

    String contentToEscape = string.toString();
    Matcher htmlEscapeSeqMatcher = HTML_ESCAPE_SEQUENCE_PATTERN.matcher(contentToEscape);

    // Keep existing HTML escape sequences and escape the text around them
    StringBuilder sb = new StringBuilder(contentToEscape.length());
    int start = 0;

    while (htmlEscapeSeqMatcher.find())
    {
      sb.append(escapeHTML(contentToEscape.substring(start, htmlEscapeSeqMatcher.start()), false));
      sb.append(htmlEscapeSeqMatcher.group());
      start = htmlEscapeSeqMatcher.end();
    }

    sb.append(escapeHTML(contentToEscape.substring(start), false));

    return sb.toString();
  }

  public static String escapeHTMLWrapped(Object string)
  {
    // Unlike escapeHTML(Object), existing entities are escaped again here: "&amp;" becomes
    // "&amp;amp;".
    return escapeHTML(string != null ? string.toString() : null, true);
  }

  /**
   * HTML escapes the given URL and inserts a soft hyphen after each URL separator character
   * so that the browser can wrap it there.
   *
   * @param stringP String that should be HTML escaped and that also contains word wrapping positions
   * @return HTML escaped word wrapped string
   */
  public static String escapeHTMLWrappableURL(Object stringP)
  {
    return escapeHTMLWrappableURL(stringP, SOFT_HYPHEN);
  }

  /**
   * HTML escapes the given URL and inserts the wrapper after each URL separator character
   * so that the browser can wrap it there.
   *
   * @param stringP String that should be HTML escaped and that also contains word wrapping positions
   * @param wrapper String that should be used to mark a word wrapping position, NOT NULL
   * @return HTML escaped word wrapped string
   */
  public static String escapeHTMLWrappableURL(Object stringP, String wrapper)
  {
    if (stringP == null)
    {
      return null;
    }

    String string = stringP.toString();

    if (string == null || string.length() == 0)
    {
      return "";
    }

    StringBuilder sb = new StringBuilder(string.length());
    char lastChar = 0;

    for (int i = 0; i < string.length(); i++)
    {
      char actChar = string.charAt(i);

      escapeHTML(sb, actChar, lastChar);

      // The wrapper follows the escaped separator, so "a/b" becomes "a/&#xAD;b" and "&" becomes
      // "&amp;&#xAD;".
      if (URL_WRAPPING_CHARS.indexOf(actChar) >= 0)
      {
        sb.append(wrapper);
      }

      lastChar = actChar;
    }

    return sb.toString();
  }

  private static String escapeHTML(Object stringP, boolean doWrap)
  {
    if (stringP == null)
    {
      return null;
    }

    String string = stringP.toString();

    if (string == null || string.length() == 0)
    {
      return "";
    }

    StringBuilder sb = new StringBuilder(string.length());
    char lastChar = 0;

    for (int i = 0; i < string.length(); i++)
    {
      char actChar = string.charAt(i);

      if (doWrap)
      {
        // This way the browser can wrap each character of the message
        sb.append(ZERO_WIDTH_SPACE);
      }

      escapeHTML(sb, actChar, lastChar);

      lastChar = actChar;
    }

    // Cuts the leading zero-width space so no break opportunity precedes the first character: "ab"
    // becomes "a&#x200B;b".
    return sb.substring(doWrap ? ZERO_WIDTH_SPACE.length() : 0);
  }

  /**
   * lastChar matters only for spaces: "a   b" with three spaces becomes "a &#0160;&#0160;b".
   */
  private static void escapeHTML(StringBuilder sb, char actChar, char lastChar)
  {
    switch (actChar)
    {
      case '\n':
        sb.append("<br>");
        break;
      case ' ':
        // A space following another space becomes a no-break space so that it is kept
        sb.append(lastChar == ' ' ? NO_BREAK_SPACE : " ");
        break;
      case '<':
        sb.append("&lt;");
        break;
      case '>':
        sb.append("&gt;");
        break;
      case '&':
        sb.append("&amp;");
        break;
      case '"':
        sb.append("&quot;");
        break;
      default:
        sb.append(actChar);
        break;
    }
  }

  public String getDateTime(Date date)
  {
    // SimpleDateFormat is not thread-safe, so one is created per call; the pattern comes from the
    // key datetime.format.long.
    return new SimpleDateFormat(getString("datetime.format.long"), getLocale()).format(date);
  }

  public String getISO8601DateString(Date date)
  {
    return getISO8601DateString(date, getLocale());
  }

  public String getISO8601DateString(Date date, Locale locale)
  {
    SimpleDateFormat sdfPDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale);
    String dateStr = sdfPDF.format(date);
    // Z prints the offset as +0100; inserting a colon before its last two digits gives +01:00. The
    // JVM default time zone is used.
    return dateStr.substring(0, dateStr.length() - 2) + ":" + dateStr.substring(dateStr.length() - 2);
  }

  @Override
  public Enumeration<String> getKeys()
  {
    return delegate.getKeys();
  }

  @Override
  public Locale getLocale()
  {
    return delegate.getLocale();
  }

  @Override
  public String getBaseBundleName()
  {
    return delegate.getBaseBundleName();
  }

  /**
   * Null and non-string keys give false instead of an exception.
   */
  public boolean isKey(Object object)
  {
    if (object != null && object instanceof String)
    {
      String key = (String)object;
      return containsKey(key);
    }

    return false;
  }

}
