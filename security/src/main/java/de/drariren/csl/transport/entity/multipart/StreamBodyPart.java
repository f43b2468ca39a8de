package de.drariren.csl.transport.entity.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Body part for the {@link MultipartFormRequest} which transmits the content of an input stream.
 */
public class StreamBodyPart extends AbstractMultipartFormBodyPart
{
  private InputStream inStream;

  public StreamBodyPart(InputStream inStream, String name)
  {
    super(name);
    this.inStream = inStream;

    super.contentType = "application/octet-stream";
    super.contentTransferEncoding = "binary";
  }

  @Override
  protected void writeBody(OutputStream outstream) throws IOException
  {
    // This reads the caller's stream to its end without closing it, so a second write sends an
    // empty body.
    IOUtils.copy(inStream, outstream);
  }

}
