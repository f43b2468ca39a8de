/*
 * Sends a Document's content as a binary octet-stream form part, opening its input stream only
 * while the part is written.
 */
package de.drariren.csl.transport.entity.multipart;

import de.drariren.csl.uom.Document;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Body part for the {@link MultipartFormRequest} which transmits the content of a Document.
 */
public class DocumentBodyPart extends AbstractMultipartFormBodyPart
{
  private Document document;

  public DocumentBodyPart(Document document, String name)
  {
    super(name);
    this.document = document;
    // These values replace the base class's null defaults, so writeHeader emits both header lines.
    super.contentType = "application/octet-stream";
    super.contentTransferEncoding = "binary";
  }

  @Override
  protected void writeBody(OutputStream outstream) throws IOException
  {
    // try-with-resources closes the document stream even if the copy fails.
    try (InputStream is = document.getInputStream())
    {
      IOUtils.copy(is, outstream);
    }
  }

}
