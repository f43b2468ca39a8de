package de.drariren.csl.pdf.sign.impl.pdfbox.doc.impl;

import de.drariren.csl.pdf.sign.doc.PDFSignedDocument;
import de.drariren.csl.uom.ReferenceResolver;

import jakarta.activation.DataHandler;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Implementation for PDF signed document classes. You can hold signed documents as pdf {@link PDDocument} or {@link File}.
 * <p>
 * Sample: {@code Document doc = new PDFSignedDocumentImpl(pdf, docId, docName, contentType);}
 *
 */
public class PDFSignedDocumentImpl extends PDFDocumentImpl implements PDFSignedDocument<PDDocument>
{

  /**
   * Creates a pdf document using a {@link File} structure.<br>
   * Sample: {@code final File file = Paths.get(new URL("PDFSignedDocument.pdf").toURI()).toFile();
   * Document doc = new PDFSignedDocumentImpl(file, docId, docName, contentType, referenceResolver);}
   *
   * @param pdfFile the pdf file
   * @param id the document id
   * @param name the document name
   * @param contentType the content type
   * @param referenceResolver the reference resolver
   */
  public PDFSignedDocumentImpl(File pdfFile, String id, String name, String contentType,
          ReferenceResolver referenceResolver)
  {
    // File-based, so the parsed document is loaded on the first getParsed call.
    super(pdfFile, id, name, contentType, referenceResolver);
  }

  /**
   * Creates a pdf document using a {@link File} structure.<br>
   * Sample: {@code final File file = Paths.get(new URL("PDFSignedDocument.pdf").toURI()).toFile();
   * Document doc = new PDFSignedDocumentImpl(file, docId, docName, contentType);}
   *
   * @param pdfFile the pdf file
   * @param id the document id
   * @param name the document name
   * @param contentType the content type
   */
  public PDFSignedDocumentImpl(File pdfFile, String id, String name, String contentType)
  {
    // No reference resolver is set, so the file and the data handler are the only sources.
    super(pdfFile, id, name, contentType);
  }

  /**
   * Creates a pdf document using a result as {@link PDDocument} structure.<br>
   * Sample: {@code PDDocument pdf = PDFBoxHelper.openPDDocument("PDFSignedDocument.pdf"); Document doc =
   * new PDFSignedDocumentImpl(pdf, null, docId, docName, dataHandler, contentType, referenceResolver);}
   *
   * @param pdf the pdf structure
   * @param pdfFile the pdf file
   * @param id the document id
   * @param name the document name
   * @param dataHandler the DataHandler structure
   * @param contentType the content type
   * @param referenceResolver the reference resolver
   */
  public PDFSignedDocumentImpl(PDDocument pdf, File pdfFile, String id, String name, DataHandler dataHandler,
          String contentType, ReferenceResolver referenceResolver)
  {
    // Passes every source through unchanged. If both pdf and pdfFile are given, getInputStream
    // reads the file while getParsed returns the given pdf.
    super(pdf, pdfFile, id, name, dataHandler, contentType, referenceResolver);
  }

  /**
   * Creates a pdf document using a result as {@link PDDocument} structure.<br>
   * Sample: {@code PDDocument pdf = PDFBoxHelper.openPDDocument("PDFSignedDocument.pdf"); Document doc =
   * new PDFSignedDocumentImpl(pdf, docId, docName, contentType);}
   *
   * @param pdf the pdf structure
   * @param id the document id
   * @param name the document name
   * @param contentType the content type
   */
  public PDFSignedDocumentImpl(PDDocument pdf, String id, String name, String contentType)
  {
    // Delegates with a null reference resolver.
    this(pdf, id, name, contentType, null);
  }

  /**
   * Creates a pdf document using a result as {@link PDDocument} structure.<br>
   * Sample: {@code PDDocument pdf = PDFBoxHelper.openPDDocument("PDFSignedDocument.pdf");
   * FileReferenceResolver resolver = new FileReferenceResolver(this);
   * Document doc = new PDFSignedDocumentImpl(pdf, docId, docName, contentType, resolver);}
   *
   * @param pdf the pdf structure
   * @param id the document id
   * @param name the document name
   * @param contentType the content type
   * @param referenceResolver the reference resolver
   */
  public PDFSignedDocumentImpl(PDDocument pdf, String id, String name, String contentType,
          ReferenceResolver referenceResolver)
  {
    // The data handler wraps the pdf with the fixed type "application/pdf". The contentType
    // argument is kept apart from it.
    this(pdf, id, name, PDFDocumentImpl.createPDFDocumentDataHandler(pdf), contentType, referenceResolver);
  }

  /**
   * Creates a pdf document using a JEE {@link DataHandler} structure.<br>
   * Sample:<br>
   * {@code
   * DataHandler dataHandler = new DataHandler(new FileDataSource("PDFSignedDocument.pdf"), "application/pdf");
   * Document unsignedDoc = new PDFSignedDocumentImpl(id, name, dataHandler, CommonsVariables.MIMETYPE_PDF);
   * }
   *
   * @param id the document id
   * @param name the document name
   * @param dataHandler the DataHandler structure
   * @param contentType the content type
   */
  public PDFSignedDocumentImpl(String id, String name, DataHandler dataHandler, String contentType)
  {
    // No pdf and no resolver, so the content comes only from the data handler. The parsed form is
    // loaded from it on demand.
    this(null, id, name, dataHandler, contentType, null);
  }

  /**
   * Creates a pdf document using a JEE {@link DataHandler} structure.<br>
   * Sample:<br>
   * {@code
   * DataHandler dataHandler = new DataHandler(new FileDataSource("PDFSignedDocument.pdf"), "application/pdf");
   * FileReferenceResolver resolver = new FileReferenceResolver(this);
   * Document unsignedDoc = new PDFSignedDocumentImpl(id, name, dataHandler, CommonsVariables.MIMETYPE_PDF, resolver);
   * }
   *
   * @param id the document id
   * @param name the document name
   * @param dataHandler the DataHandler structure
   * @param contentType the content type
   * @param referenceResolver the reference resolver
   */
  public PDFSignedDocumentImpl(String id, String name, DataHandler dataHandler, String contentType,
          ReferenceResolver referenceResolver)
  {
    // No pdf is held, so getParsed loads it via the resolver or the data handler.
    this(null, id, name, dataHandler, contentType, referenceResolver);
  }

  /**
   * Internal constructor for all other available constructors.
   *
   * @param pdf the pdf structure
   * @param id the document id
   * @param name the document name
   * @param dataHandler the DataHandler structure
   * @param contentType the content type
   * @param referenceResolver the reference resolver
   */
  PDFSignedDocumentImpl(PDDocument pdf, String id, String name, DataHandler dataHandler, String contentType,
          ReferenceResolver referenceResolver)
  {
    // The file is always null on this path, so getInputStream falls back to the resolver or the
    // data handler.
    super(pdf, null, id, name, dataHandler, contentType, referenceResolver);
  }
}
