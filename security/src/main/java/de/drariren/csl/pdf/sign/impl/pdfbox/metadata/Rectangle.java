package de.drariren.csl.pdf.sign.impl.pdfbox.metadata;

import de.drariren.csl.pdf.sign.impl.pdfbox.utils.PDFRectangle;

/**
 * Floating point based rectangle on the PDF page surface; for signature fields the origin is the upper left corner
 * of the page (see {@link PDFMetaData}).
 *
 */
public class Rectangle extends PDFRectangle
{

  /**
   * Constructor with left lower corner point as x, y and width, height as floating point settings.
   *
   * @param x number of points from left
   * @param y number of points from bottom
   * @param width width in points
   * @param height height in points
   */
  public Rectangle(float x, float y, float width, float height)
  {
    super(x, y, width, height);
  }
}
