/*
 * Parses a DKIM header line once, at construction, into a header name and a map from tag to value,
 * then offers typed accessors over that map. The constructor splits the text after the colon on
 * semicolons and hands each non-blank piece to TagValue, which splits at the first '=' and trims
 * both sides. Accessors decode base64 values, split the h list and turn t and x seconds into Date
 * objects, returning null when a tag is absent.
 */
package de.drariren.csl.demail.dkim;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Representation of a DKIM Header according to RFC 6376.
 * 
 * This class is used as a container to centralize parsing of the
 * DKIM header tag=value list.
 */
public class DKIMHeader
{
  
  private final static String VERSION = "v";
  private final static String ALGORITHM = "a";
  private final static String SIGNATURE = "b";
  private final static String BODY_HASH = "bh";
  private final static String CANONICALIZATION = "c";
  private final static String HEADERS = "h";
  private final static String SIGNATURE_TIME = "t";
  private final static String SIGNATURE_EXPIRATION_TIME = "x";
  
  private final String rawHeaderLine;
  private final String headerName;
  private final Map<String, String> nameValueMap;
  
  /**
   * Constructor accepting the entire Header as a String.
   * 
   * @param headerLine the DKIM header as String
   * 
   * @throws IllegalArgumentException if headerLine does not represent a DKIMHeader
   */
  public DKIMHeader(final String headerLine) throws IllegalArgumentException
  {
    rawHeaderLine = headerLine;
    nameValueMap = new HashMap<>();
    // Only the first colon counts, so tag values after it may themselves contain colons, as the h
    // list does.
    final int colon = rawHeaderLine.indexOf(':');
    if (colon < 0)
    {
      throw new IllegalArgumentException("Header line contains no colon: " + rawHeaderLine);
    }
    headerName = rawHeaderLine.substring(0, colon);
    // Parse the tag-value list
    for (final String headerValue : rawHeaderLine.substring(colon + 1).split(";"))
    {
      // Blank pieces such as the one in "a=x; ;b=y" are skipped; a non-blank piece without '='
      // makes TagValue throw IllegalArgumentException out of this constructor.
      if (headerValue.trim().length() > 0)
      {
        final TagValue tagValue = new TagValue(headerValue);
        // When a tag appears twice, the later value replaces the earlier one.
        nameValueMap.put(tagValue.getTag(), tagValue.getValue());
      }
    }
  }
  
  @Override
  public String toString()
  {
    return getRawHeaderLine();
  }
  
  public String getRawHeaderLine()
  {
    return rawHeaderLine;
  }
  
  public String getHeaderName()
  {
    return headerName;
  }
  
  public Collection<String> getTagNames()
  {
    // The key set comes straight from the HashMap, so its order is unspecified.
    return nameValueMap.keySet();
  }
  
  public String getTagValue(final String name)
  {
    return nameValueMap.get(name);
  }
  
  public String getAlgorithm()
  {
    return getTagValue(ALGORITHM);
  }
  
  public byte[] getBodyHash()
  {
    byte[] bhBytes = null;
    
    if (getTagValue(BODY_HASH) != null)
    {
      // Whitespace left by folded header lines is removed before decoding; invalid base64 makes
      // the decoder throw IllegalArgumentException.
      final String bh = getTagValue(BODY_HASH).replaceAll("\\s", "");
      bhBytes = Base64.getMimeDecoder().decode(bh);
    }
    return bhBytes;
  }
  
  public String getCanonicalization()
  {
    return getTagValue(CANONICALIZATION);
  }
  
  public List<String> getHeaders()
  {
    final List<String> headerList = new ArrayList<>();
    
    final String headers = getTagValue(HEADERS);
    if (headers != null)
    {
      // For example "From : Subject" gives ["From", "Subject"]; an empty h value gives a list with
      // one empty string.
      for (final String header : headers.split(":"))
      {
        headerList.add(header.trim());
      }
    }
    return headerList;
  }
  
  public byte[] getSignatureBytes()
  {
    final String s = getSignature();
    if (s == null)
    {
      return null;
    }
    return Base64.getMimeDecoder().decode(s);
  }
  
  public String getSignature()
  {
    String signature = getTagValue(SIGNATURE);
    if (signature != null)
    {
      signature = signature.replaceAll("\\s", "");
    }
    return signature;
  }
  
  public String getVersion()
  {
    return getTagValue(VERSION);
  }
  
  public Date getSigningTime()
  {
    try
    {
      // The t value is in seconds and Date needs milliseconds, so t=2 becomes 2000 ms; a missing
      // or non-numeric tag yields null.
      return new Date(Long.parseLong(getTagValue(SIGNATURE_TIME)) * 1000);
    }
    catch (final NumberFormatException | NullPointerException ex)
    {
      return null;
    }
  }
  
  public Date getSignatureExpirationTime()
  {
    try
    {
      // The x tag is converted the same way as t.
      return new Date(Long.parseLong(getTagValue(SIGNATURE_EXPIRATION_TIME)) * 1000);
    }
    catch (final NumberFormatException | NullPointerException ex)
    {
      return null;
    }
  }
  
}
