package de.dalrefen.ecard.client.model;

/**
 * Whether a PDF is signed inside the PDF (PAdES) or as a CMS signature.
 */
public enum PDFSignatureType {
	pdfInline, noPdfInline, useDefault
}
