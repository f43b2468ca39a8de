package de.drariren.csl.pdf.sign.impl.pdfbox.metadata;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Conversions between pdfbox geometry and the meta data types.
 */
final class CalculateHelper
{

  private CalculateHelper()
  {
  }

  /**
   * Converts a pdfbox rectangle, e.g. a page box.
   *
   * @param pdRectangle the pdfbox rectangle, may be <code>null</code>
   * @return the rectangle with the lower left corner as x and y, or <code>null</code>
   */
  static Rectangle convertToRectangle(PDRectangle pdRectangle)
  {
    if (pdRectangle == null)
    {
      return null;
    }
    return new Rectangle(pdRectangle.getLowerLeftX(), pdRectangle.getLowerLeftY(), pdRectangle.getWidth(),
                         pdRectangle.getHeight());
  }
}
