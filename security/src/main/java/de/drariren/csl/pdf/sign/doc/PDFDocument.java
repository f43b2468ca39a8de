/*
 * Combines Document and ParsedDocument for parsed PDFs and defines the PDF MIME type constant.
 */
package de.drariren.csl.pdf.sign.doc;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.impl.ParsedDocument;

public interface PDFDocument<T> extends Document, ParsedDocument<T> {

  final public static String MIME_TYPE_PDF = "application/pdf";

}
