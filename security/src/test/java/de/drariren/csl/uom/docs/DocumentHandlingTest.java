/*
 * Exercises three Document kinds through one helper that opens a document's stream, reads it to
 * the end and closes it. StreamDocument must give its whole content on each of two reads, although
 * it is built on a single ByteArrayInputStream. ByteArrayDocument keeps bytes and name, and reads
 * as empty when given null. ResourceDocument loads from the class path and fails with
 * FileNotFoundException for an unknown name.
 */
package de.drariren.csl.uom.docs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.impl.ResourceDocument;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DocumentHandlingTest
{

  /**
   * Each call asks the document for a new stream, so two calls are two independent reads.
   */
  private static byte[] read(Document document) throws Exception
  {
    try (InputStream is = document.getInputStream())
    {
      return is.readAllBytes();
    }
  }

  @Test
  void streamDocumentCanBeReadRepeatedly() throws Exception
  {
    byte[] content = "content to be signed".getBytes(StandardCharsets.UTF_8);
    StreamDocument document = new StreamDocument("id", "file.txt", new ByteArrayInputStream(content), "text/plain");

    // signing reads the document more than once (digest, content), each read must give the whole content
    assertArrayEquals(content, read(document));
    assertArrayEquals(content, read(document));
    assertEquals("file.txt", document.getName());
    assertEquals("text/plain", document.getContentType());
  }

  @Test
  void byteArrayDocumentKeepsDataAndName() throws Exception
  {
    byte[] content = {1, 2, 3};
    ByteArrayDocument document = new ByteArrayDocument(content, "data.bin");
    assertArrayEquals(content, read(document));
    // The name given to the constructor also serves as the id.
    assertEquals("data.bin", document.getId());
    assertArrayEquals(new byte[0], read(new ByteArrayDocument(null)));
  }

  @Test
  void resourceDocumentReadsClassPathAndReportsMissingResource() throws Exception
  {
    Document policy = new ResourceDocument("policyfiles/eIDAS_QES_with_TA.xml");
    String xml = new String(read(policy), StandardCharsets.UTF_8);
    // Only a marker string is checked, not the whole policy file.
    assertEquals(true, xml.contains("ValidationPolicy"));
    assertThrows(FileNotFoundException.class, () -> read(new ResourceDocument("no/such/resource.xml")));
  }
}
