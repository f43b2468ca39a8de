package de.drariren.csl.pdf.sign.impl.pdfbox.utils;

/**
 * Type of signer (CMS vs. XML).
 *
 */
public enum PDFSignerType
{

  /**
   * CMS based signer.
   */
  CMS,
  /**
   * XML based signer.
   */
  XML

}
