package de.drariren.csl.demail;

import jakarta.mail.internet.MimeUtility;

import java.io.UnsupportedEncodingException;

/**
 * Helpers for De-Mail header values.
 */
public final class DeMailUtil
{

  private DeMailUtil()
  {
  }

  /**
   * Unfolds a header value and decodes its RFC 2047 encoded words ("=?UTF-8?Q?...?="). A value
   * with an unknown charset or a malformed encoded word is returned unfolded but not decoded.
   *
   * @param value raw header value
   * @return the decoded value
   */
  public static String decodeRFC822(String value)
  {
    String unfolded = MimeUtility.unfold(value);
    try
    {
      return MimeUtility.decodeText(unfolded);
    }
    catch (UnsupportedEncodingException e)
    {
      return unfolded;
    }
  }
}
