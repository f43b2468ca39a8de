/*
 * Builds a multipart/form-data body from parts that are added in order and separated by a random
 * boundary made once per instance. The same boundary string goes into the Content-Type header and
 * into the output of writeTo, so parts must be added before writeTo runs.
 */
package de.drariren.csl.transport.entity.multipart;

import de.drariren.csl.transport.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.io.IOUtils;

/**
 * Multipart form request which can be used to create a MultipartForm for a http request.
 * 
 */
public class MultipartFormRequest implements HttpRequest
{
  private String boundaryStr;

  private byte[] boundary;

  private List<MultipartFormBodyPart> bodyParts;

  private String contentType;

  public MultipartFormRequest()
  {
    this.boundaryStr = createBoundary();
    this.boundary = boundaryStr.getBytes(MultipartConstants.DEFAULT_ENCODING);
    bodyParts = new ArrayList<MultipartFormBodyPart>();
    contentType = "multipart/form-data; boundary=" + boundaryStr;
  }

  public void addBodyPart(MultipartFormBodyPart bodyPart)
  {
    this.bodyParts.add(bodyPart);
  }

  private String createBoundary()
  {
    StringBuilder sb = new StringBuilder();
    Random random = new Random();

    // Each of the 30 positions draws from BOUNDARY_CHARS with nextInt(length), whose range
    // 0..length-1 always gives a valid index.
    for (int i = 0; i < 30; i++)
    {
      sb.append(MultipartConstants.BOUNDARY_CHARS[random.nextInt(MultipartConstants.BOUNDARY_CHARS.length)]);
    }

    return sb.toString();
  }

  @Override
  public String getContentType()
  {
    return this.contentType;
  }

  @Override
  public String getContentEncoding()
  {
    return MultipartConstants.DEFAULT_ENCODING.name();
  }

  @Override
  public long getContentLength()
  {
    // the length of the body parts is not known in advance
    return -1;
  }

  @Override
  public void writeTo(OutputStream outstream) throws IOException
  {
    for (MultipartFormBodyPart bodyPart : bodyParts)
    {
      // Each part opens with "--" + boundary + CRLF, e.g. "--AbC...\r\n", followed by the part's
      // headers and body and a trailing CRLF.
      IOUtils.write(MultipartConstants.SEPERATOR, outstream);
      IOUtils.write(this.boundary, outstream);
      IOUtils.write(MultipartConstants.NEWLINE, outstream);

      bodyPart.writeTo(outstream);

      IOUtils.write(MultipartConstants.NEWLINE, outstream);
    }

    // The closing delimiter "--" + boundary + "--" ends the body. With no parts added, the output
    // is only this line.
    IOUtils.write(MultipartConstants.SEPERATOR, outstream);
    IOUtils.write(this.boundary, outstream);
    IOUtils.write(MultipartConstants.SEPERATOR, outstream);
  }

  public String getBoundaryStr()
  {
    return boundaryStr;
  }
}
