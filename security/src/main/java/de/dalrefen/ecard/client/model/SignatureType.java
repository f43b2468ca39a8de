package de.dalrefen.ecard.client.model;

/**
 * Format of a signature.
 */
public enum SignatureType {
	envelopedPKCS7, detachedPKCS7, pdfInline, noPdfInline, xmlInline, noXmlInline, osci, rawXML, ubl, useDefault
}
