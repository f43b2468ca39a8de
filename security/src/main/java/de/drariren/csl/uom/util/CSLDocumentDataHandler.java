/*
 * Wraps CSL content in a DataHandler with a fixed MIME type and returns the content typed through
 * the generic parameter. The CMS factory tags a Document as a PKCS#7 signature. The XML factories
 * either take a DOM directly or first parse a Document's stream into a namespace-aware DOM. For
 * DOM content an anonymous subclass overrides getInputStream, taking its temp file from the
 * environment's temp data manager when one is given.
 */
package de.drariren.csl.uom.util;

import de.drariren.csl.uom.Document;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.activation.DataHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * DataHandler for CSL documents with a fixed MIME type. XML DOM content is serialized through a transformer into a
 * swap file buffer when its stream is requested.
 *
 * @param <T>
 */
public class CSLDocumentDataHandler<T> extends DataHandler {

  public static final String MIME_TYPE_CMS_SIGNED = "application/pkcs7-signature";

  public static final String MIME_TYPE_XML = "application/xml";

  public static final String MIME_TYPE_PDF = "application/pdf"; // (RFC 3778)

  public CSLDocumentDataHandler(T content, String mimeType) {
    super(content, mimeType);
  }

  /**
   * Returns the content object this handler was created with, typed as T.
   */
  @Override
  @SuppressWarnings("unchecked")
  public T getContent() throws IOException {
    return (T) super.getContent();
  }

  public static CSLDocumentDataHandler<Document> createCMSDocumentDataHandler(Document content) {
    return new CSLDocumentDataHandler<Document>(content, MIME_TYPE_CMS_SIGNED);
  }

  public static CSLDocumentDataHandler<org.w3c.dom.Document> createXMLDOMDocumentDataHandler(final org.w3c.dom.Document content, final Environment env) {

    return new CSLDocumentDataHandler<org.w3c.dom.Document>(content, MIME_TYPE_XML) {

      @Override
      public InputStream getInputStream() throws IOException {
        // Each call creates a new temp file and serializes the DOM again, so repeated calls give
        // independent streams. Without an environment, File.createTempFile places the file in the
        // default temporary directory.
        File tmpFile = null;
        if (env != null) {
          tmpFile = env.getTempDataManager().createTempFile("xmldata", "tmp");
        } else {
          try {
            tmpFile = File.createTempFile("xml", "withoutTmpManager");
          } catch (IOException e) {
            throw e;
          }
        }

        // The second argument is 512 * 1024 = 524,288. Try-with-resources closes the buffer as the
        // method returns, after its input stream has been obtained.
        try (SwapFileOutputStream buffer = new SwapFileOutputStream(tmpFile, 512 * 1024);) {
          StreamResult streamResult = new StreamResult(buffer);
          try {
            TransformerFactory tf = TransformerFactory.newInstance();
            // The factory goes through SecurityUtils.protectFactoryAgainstXXE before the
            // transformer is created from it.
            SecurityUtils.protectFactoryAgainstXXE(tf);
            tf.newTransformer().transform(new DOMSource(getContent()), streamResult);
          } catch (IOException e) {
            throw e;
          } catch (Throwable e) {
            // IOExceptions pass through unchanged; any other failure, including errors, is wrapped
            // so that the method only ever throws IOException.
            throw new IOException("failed to create stream: " + e.getMessage(), e);
          }

          return buffer.getInputStream();

        }
      }
    };
  }

  public static CSLDocumentDataHandler<org.w3c.dom.Document> createXMLDocumentDataHandler(Document content, final Environment env) throws IOException {
    // Parses eagerly, so malformed XML fails here as IllegalArgumentException rather than later,
    // when the stream is read.
    return createXMLDOMDocumentDataHandler(createDocument(content.getInputStream()), env);

  }

  public static org.w3c.dom.Document createDocument(InputStream strm) {
    DocumentBuilderFactory dbf;
    try {
      dbf = DocumentBuilderFactory.newInstance();
      SecurityUtils.protectFactoryAgainstXXE(dbf);
      dbf.setNamespaceAware(true);
      DocumentBuilder db = dbf.newDocumentBuilder();
      // The caller's stream is closed whether or not parsing succeeds.
      try (InputStream is = strm;) {
        return db.parse(is);
      }
    } catch (Exception ex) {
      // Every failure, from factory configuration to parsing or I/O, surfaces as an unchecked
      // IllegalArgumentException.
      throw new IllegalArgumentException("failed to parse XML document: " + ex.getMessage(), ex);
    }
  }

}
