package de.drariren.csl.pdf.sign.impl.pdfbox.doc.impl;

import de.drariren.csl.pdf.sign.PDFSignMessageCode;
import de.drariren.csl.pdf.sign.PDFSigningPrepareException;
import de.drariren.csl.pdf.sign.doc.PDFDocument;
import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Options;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignatureType;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The PDF document parser
 *
 */
public class PDFSimpleParser
{

  /**
   * the logger instance
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(PDFSimpleParser.class);

  /**
   * @param options the signature options
   * @param rawDocument the raw document
   * @return the parsed simple document
   * @throws CSLSignatureException if error occur
   * @throws PDFSigningPrepareException if the document can not be read or is encrypted
   * @throws IOException if error occur
   */
  public Document parseDocument(Options<?> options, Document rawDocument) throws CSLSignatureException,
                                                                         PDFSigningPrepareException, IOException
  {
    // an already parsed {@link PDFDocument} is returned as given
    if (rawDocument instanceof PDFDocument<?>)
    {
      // Returned as given, so the signature type check below is skipped for documents that are
      // already parsed.
      return rawDocument;
    }

    // Options that are not SignOptions skip the signature type check.
    if (options instanceof SignOptions)
    {
      SignatureType signatureType = ((SignOptions)options).getSignatureType();

      // A null signature type throws a NullPointerException from this switch.
      switch (signatureType)
      {
        // ENVELOPED is the only signature type accepted here.
        case ENVELOPED:
          break;

        default:
          throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                          "not supported signature type: " + signatureType);
      }
    }

    // be careful, the document is loaded into memory...
    PDDocument pdf = PDFDocumentImpl.loadPDFDocument(rawDocument);

    // loadPDFDocument swallows the IOException cause, so only this message code reaches the
    // caller.
    if (pdf == null)
    {
      throw new PDFSigningPrepareException("error: document can not be read. Not pdf?",
                                           PDFSignMessageCode.PDF_INVALID_DOCUMENT);
    }

    // prepare
    if (pdf.isEncrypted())
    {
      // Encrypted documents are rejected before any signature lookup is done.
      pdf.close();
      throw new PDFSigningPrepareException("error: document encrypted", PDFSignMessageCode.DOCUMENT_ENCRYPTED);
    }

    String contentType = rawDocument.getContentType();

    if (contentType == null)
    {
      // A missing content type defaults to PDF.
      contentType = "application/pdf";
    }

    // check signature fields
    if (pdf.getLastSignatureDictionary() == null)
    {
      // unsigned document
      return new PDFDocumentImpl(pdf, rawDocument.getId(), rawDocument.getName(), contentType,
                                 rawDocument.getReferenceResolver());
    }

    // the document holds signatures
    return new PDFSignedDocumentImpl(pdf, rawDocument.getId(), rawDocument.getName(), contentType,
                                     rawDocument.getReferenceResolver());
  }
}
