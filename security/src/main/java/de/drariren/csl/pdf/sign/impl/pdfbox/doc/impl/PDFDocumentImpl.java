package de.drariren.csl.pdf.sign.impl.pdfbox.doc.impl;

import de.drariren.csl.pdf.sign.doc.PDFDocument;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.impl.FileReferenceResolver;
import de.drariren.csl.uom.impl.ParsedDocumentImpl;
import de.drariren.csl.uom.util.CSLDocumentDataHandler;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Implementation for PDF document classes. You can hold documents as pdf {@link PDDocument} or {@link File}.<br>
 * Sample: {@code Document doc = new PDFDocumentImpl(pdf, docId, docName, contentType);}
 *
 */
public class PDFDocumentImpl extends ParsedDocumentImpl<PDDocument> implements PDFDocument<PDDocument>, Closeable
{

  /**
   * a source file containing the pdf document
   */
  private File pdfFile;

  /**
   * Creates a pdf document using the {@link org.apache.pdfbox PDFBox} data structure.<br>
   * Sample: {@code Document doc = new PDFDocumentImpl(pdf, docId, docName, contentType);}
   *
   * @param pdf the pdf structure
   * @param id the document id
   * @param name the document name
   * @param contentType the content type
   */
  public PDFDocumentImpl(PDDocument pdf, String id, String name, String contentType)
  {
    // Delegates with no reference resolver, so the content comes only from the given PDDocument.
    this(pdf, id, name, contentType, null);
  }

  /**
   * Creates a pdf document using a {@link File} structure.<br>
   * Sample:<br>
   * {@code
   * final File file = Paths.get(new URL("PDFSignedDocument.pdf").toURI()).toFile();
   * Document doc = new PDFDocumentImpl(file, docId, docName, contentType);
   * }
   *
   * @param pdfFile the pdf file
   * @param id the document id
   * @param name the document name
   * @param contentType the content type
   */
  public PDFDocumentImpl(File pdfFile, String id, String name, String contentType)
  {
    this(pdfFile, id, name, contentType, null);
  }

  /**
   * Creates a pdf document using the {@link org.apache.pdfbox PDFBox} data structure.<br>
   * Sample:<br>
   * {@code
   * FileReferenceResolver resolver = new FileReferenceResolver(this);
   * PDDocument pdf = PDFBoxHelper.openPDDocument(new FileInputStream("PDFSignedDocument.pdf"));
   * Document doc = new PDFDocumentImpl(pdf, docId, docName, contentType, resolver);
   * }
   *
   * @param pdf the pdf structure
   * @param id the document id
   * @param name the document name
   * @param contentType the content type
   * @param referenceResolver the reference resolver
   */
  public PDFDocumentImpl(PDDocument pdf, String id, String name, String contentType,
          ReferenceResolver referenceResolver)
  {
    // No file is held on this path, so getInputStream never opens a file here. The data handler
    // wraps the in-memory PDDocument with the fixed type "application/pdf"; the contentType
    // argument is stored separately.
    this(pdf, null, id, name, createPDFDocumentDataHandler(pdf), contentType, referenceResolver);
  }

  /**
   * Creates a pdf document using a {@link File} structure.<br>
   * Sample:<br>
   * {@code
   * final File file = Paths.get(new URL("PDFSignedDocument.pdf").toURI()).toFile();
   * FileReferenceResolver resolver = new FileReferenceResolver(this);
   * Document doc = new PDFDocumentImpl(file, docId, docName, contentType, resolver);
   * }
   *
   * @param pdfFile the pdf file
   * @param id the document id
   * @param name the document name
   * @param contentType the content type
   * @param referenceResolver the reference resolver
   */
  public PDFDocumentImpl(File pdfFile, String id, String name, String contentType, ReferenceResolver referenceResolver)
  {
    // No parsed document is held on this path, so getParsed loads one from the source on its first
    // call.
    this(null, pdfFile, id, name, new DataHandler(new FileDataSource(pdfFile)), contentType,
         referenceResolver);
  }

  /**
   * Creates a pdf document using a JEE {@link DataHandler} structure.<br>
   * Sample:<br>
   * {@code
   * DataHandler dataHandler = new DataHandler(new FileDataSource("PDFSignedDocument.pdf"), "application/pdf");
   * Document unsignedDoc = new PDFDocumentImpl(id, name, dataHandler, CommonsVariables.MIMETYPE_PDF);
   * }
   *
   * @param id the document id
   * @param name the document name
   * @param dataHandler the DataHandler structure
   * @param contentType the content type
   */
  public PDFDocumentImpl(String id, String name, DataHandler dataHandler, String contentType)
  {
    // Neither a parsed document nor a file is held, so the content comes only from the data
    // handler.
    this(null, null, id, name, dataHandler, contentType, null);
  }

  /**
   * Creates a pdf document using a JEE {@link DataHandler} structure.<br>
   * Sample:<br>
   * {@code
   * DataHandler dataHandler = new DataHandler(new FileDataSource("PDFSignedDocument.pdf"), "application/pdf");
   * FileReferenceResolver resolver = new FileReferenceResolver(this);
   * Document unsignedDoc = new PDFDocumentImpl(id, name, dataHandler, CommonsVariables.MIMETYPE_PDF, resolver);
   * }
   *
   * @param id the document id
   * @param name the document name
   * @param dataHandler the DataHandler structure
   * @param contentType the content type
   * @param referenceResolver the reference resolver
   */
  public PDFDocumentImpl(String id, String name, DataHandler dataHandler, String contentType,
          ReferenceResolver referenceResolver)
  {
    this(null, null, id, name, dataHandler, contentType, referenceResolver);
  }

  /**
   * Internal constructor for all other available constructors.
   *
   * @param pdf the pdf structure
   * @param pdfFile the pdf file
   * @param id the document id
   * @param name the document name
   * @param dataHandler the DataHandler structure
   * @param contentType the content type
   * @param referenceResolver the reference resolver
   */
  PDFDocumentImpl(PDDocument pdf, File pdfFile, String id, String name, DataHandler dataHandler, String contentType,
          ReferenceResolver referenceResolver)
  {
    super(id, name, dataHandler, contentType, referenceResolver);

    // A null pdf leaves the parsed document empty, and getParsed then loads it lazily.
    super.parsedDocumentType = pdf;
    this.pdfFile = pdfFile;
  }

  /**
   * Returns the PDFBox PDDocument-object. It is loaded on the first call and held for later calls.
   */
  @Override
  public final synchronized PDDocument getParsed()
  {
    // hold the document object only in this case
    if (super.parsedDocumentType == null)
    {
      // getNewParsed returns null when the source can't be read. The field then stays null, so the
      // next call tries to load again.
      super.parsedDocumentType = getNewParsed();
    }

    return super.parsedDocumentType;
  }

  /**
   * It returns a new generated PDFBox PDDocument-object every time the method is called.
   */
  public synchronized PDDocument getNewParsed()
  {
    // Each call loads a separate PDDocument that is not cached. The caller owns it and must close
    // it, because close() only closes the cached document.
    return PDFDocumentImpl.loadPDFDocument(this);
  }

  @Override
  public InputStream getInputStream() throws IOException
  {
    // Source order: the held file first, then a FileReferenceResolver that can resolve the name,
    // otherwise the superclass stream.
    if (pdfFile != null)
    {
      return new FileInputStream(pdfFile);
    }
    else
    {
      final ReferenceResolver referenceResolver = super.getReferenceResolver();
      final String documentName = super.getName();

      if (referenceResolver != null && referenceResolver.canResolve(documentName))
      {
        // Resolvers of other types fall through to the superclass stream.
        if (referenceResolver instanceof FileReferenceResolver)
        {
          // Each call opens a new stream, which the caller has to close.
          return new FileInputStream(((FileReferenceResolver)referenceResolver).getFile(documentName));
        }
      }
    }

    return super.getInputStream();
  }

  /**
   * Loads the given document with PDFBox.
   *
   * @param document the document to load
   * @return the loaded pdf or null if it can not be read
   */
  public static PDDocument loadPDFDocument(Document document)
  {
    PDDocument pdf = null;

    try
    {
      final ReferenceResolver referenceResolver = document.getReferenceResolver();
      final String documentName = document.getName();

      // Unlike getInputStream, a resolver that can resolve the document name is used before the
      // document's own stream or file.
      if (referenceResolver != null && referenceResolver.canResolve(documentName))
      {
        if (referenceResolver instanceof FileReferenceResolver)
        {
          pdf = PDDocument.load(((FileReferenceResolver)referenceResolver).getFile(documentName));
        }
        else
        {
          pdf = PDDocument.load(referenceResolver.getReference(documentName));
        }
      }
      else
      {
        // load document by stream
        try (InputStream is = document.getInputStream())
        {
          // try-with-resources closes the stream once loading returns.
          pdf = PDDocument.load(is);
        }
      }
    }
    catch (IOException e)
    {
      // unreadable documents are reported by returning null
    }

    // Returns null for any IOException, including failures of the resolver or of the stream.
    return pdf;
  }

  /**
   * Creates a data handler for a {@link PDDocument PDFBox} implementation.
   *
   * @param content the PDF across the PDF BOX
   * @return the data handler instance
   */
  public static CSLDocumentDataHandler<PDDocument> createPDFDocumentDataHandler(final PDDocument content)
  {
    // The content type is always "application/pdf", whatever content type the document itself
    // carries.
    return new CSLDocumentDataHandler<PDDocument>(content, "application/pdf");
  }

  /**
   * If the PDDocuments is open, it will be closed.
   */
  @Override
  public void close() throws IOException
  {
    // The field is not cleared, so getParsed after close returns the closed document instead of
    // reloading it. A PDDocument handed to a constructor is closed here as well.
    if (super.parsedDocumentType != null)
    {
      super.parsedDocumentType.close();
    }
  }
}
