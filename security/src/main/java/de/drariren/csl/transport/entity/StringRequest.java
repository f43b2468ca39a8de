/*
 * Sends a fixed string as a text/plain body and encodes it as UTF-8 both when writing and when
 * counting bytes, so the reported length matches what writeTo emits.
 */
package de.drariren.csl.transport.entity;

import de.drariren.csl.transport.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Request implementation which transfers the content of a string to the stream
 */
public class StringRequest implements HttpRequest
{
  private static final Logger LOGGER = LoggerFactory.getLogger(StringRequest.class);

  private String value;

  /**
   * @param value the string to transmit
   */
  public StringRequest(String value)
  {
    this.value = value;
  }

  @Override
  public String getContentType()
  {
    return "text/plain";
  }

  @Override
  public String getContentEncoding()
  {
    return "UTF-8";
  }

  @Override
  public void writeTo(OutputStream outstream) throws IOException
  {
    IOUtils.write(value, outstream, "UTF-8");
  }

  @Override
  public long getContentLength()
  {
    try
    {
      // The length is counted in UTF-8 bytes, not chars: "é" is one char but two bytes.
      return value.getBytes("UTF-8").length;
    }
    catch (UnsupportedEncodingException e)
    {
      // Returns -1 if the size cannot be computed, the same value used elsewhere for an unknown
      // length.
      LOGGER.warn("Can't calculate size of string", e);
      return -1L;
    }
  }

}
