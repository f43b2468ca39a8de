/*
 * Marks a PDF document as signed; it adds no members to PDFDocument.
 */
package de.drariren.csl.pdf.sign.doc;

public interface PDFSignedDocument<T> extends PDFDocument<T> {

}
