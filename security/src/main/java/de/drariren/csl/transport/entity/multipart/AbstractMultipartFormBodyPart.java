/*
 * Writes one part of a multipart form as a header block, a blank line, and then the body that each
 * subclass supplies through writeBody. Subclasses set contentType and contentTransferEncoding
 * before writeTo runs, and a null value leaves that header line out.
 */
package de.drariren.csl.transport.entity.multipart;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Abstract multipart body part, which assembles the header for the multipart form request and calls the implemented
 * writeBody method to write the content of the body.
 *
 */
public abstract class AbstractMultipartFormBodyPart implements MultipartFormBodyPart
{
  protected String name;

  protected String contentType;

  protected String contentTransferEncoding;

  public AbstractMultipartFormBodyPart(String name)
  {
    this.name = name;
  }

  @Override
  public void writeTo(OutputStream outstream) throws IOException
  {
    writeHeader(outstream);
    // The header already ends in a CRLF, so this second CRLF makes the empty line that separates
    // the headers from the body.
    IOUtils.write(MultipartConstants.NEWLINE, outstream);
    writeBody(outstream);
  }

  protected abstract void writeBody(OutputStream outstream) throws IOException;

  private void writeHeader(OutputStream outstream) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    if (this.contentType != null)
    {
      sb.append("Content-Type: ");
      sb.append(this.contentType);
      sb.append(MultipartConstants.NEWLINE_STRING);
    }

    if (this.contentTransferEncoding != null)
    {
      sb.append("Content-Transfer-Encoding: ");
      sb.append(this.contentTransferEncoding);
      sb.append(MultipartConstants.NEWLINE_STRING);
    }

    sb.append("Content-Disposition: form-data;");
    if (this.name != null)
    {
      sb.append(" name=\"");
      sb.append(this.name);
      sb.append("\"");
    }

    // Subclasses may override this to append further parameters after a semicolon. The default
    // null adds nothing, so the line stays form-data; name="x".
    String additionalContentDisposition = getAdditionalContentDisposition();
    if (additionalContentDisposition != null)
    {
      sb.append(";");
      sb.append(additionalContentDisposition);
    }

    // Header text is encoded as US-ASCII, so non-ASCII characters in the name or the values are
    // not carried as written.
    IOUtils.write(sb.toString().getBytes(MultipartConstants.DEFAULT_ENCODING), outstream);
    IOUtils.write(MultipartConstants.NEWLINE, outstream);
  }

  protected String getAdditionalContentDisposition()
  {
    return null;
  }

}
