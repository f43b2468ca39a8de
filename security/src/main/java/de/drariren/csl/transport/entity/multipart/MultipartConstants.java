/*
 * Shared values for framing multipart form bodies: the "--" prefix, CRLF line breaks, the header
 * charset, and the alphabet for random boundaries.
 */
package de.drariren.csl.transport.entity.multipart;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Common constants for the multipart form
 */
public interface MultipartConstants
{
  // default http encoding
  public static final Charset DEFAULT_ENCODING = StandardCharsets.US_ASCII;

  public static final byte[] SEPERATOR = "--".getBytes();

  public static final String NEWLINE_STRING = "\r\n";

  public static final byte[] NEWLINE = NEWLINE_STRING.getBytes();

  public static final char[] BOUNDARY_CHARS = "ABCDEFGHIJKLMNOPQRTSUVWXYZabcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
}
