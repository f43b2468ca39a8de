package de.drariren.csl.pdf.sign.impl.visual;

import de.drariren.csl.pdf.sign.PDFSignMessageCode;
import de.drariren.csl.pdf.sign.PDFSigningPrepareException;
import de.drariren.csl.uom.CoreException;

import java.awt.geom.Point2D;

public class PDFTablePositioner
{

  private static final int VERTICAL_BORDER_SPAN = 30;

  private static final int HORIZONTAL_BORDER_SPAN = 30;


  /**
   * Percentages map into the page minus a 30 pt border per side, e.g. 0.5 on a 595 pt width gives
   * 297.5. The computed y is the table's top edge; the returned point is its lower-left corner.
   */
  public static Point2D.Double getPosition(double xPercentage, double yPercentage, float tableTotalWidth,
                                           float tableTotalHeight, double pageWidth, double pageHeight)
    throws CoreException
  {
    double x = (xPercentage * (pageWidth - HORIZONTAL_BORDER_SPAN * 2) + HORIZONTAL_BORDER_SPAN);
    double y = (yPercentage * (pageHeight - VERTICAL_BORDER_SPAN * 2) + VERTICAL_BORDER_SPAN);

    // Verhindern, dass die horizontal zu breite Tabelle über den rechten Seitenrand herausragt.
    if (tableTotalWidth + x > pageWidth - HORIZONTAL_BORDER_SPAN)
    {
      // Moves the table left to end at the right border; it throws if it would then start within
      // the left border.
      x = pageWidth - tableTotalWidth - HORIZONTAL_BORDER_SPAN;
      if (x < HORIZONTAL_BORDER_SPAN)
      {
        throw new PDFSigningPrepareException("warning: PDF to big", PDFSignMessageCode.PDF_WIDTH_TO_BIG);
      }
    }

    // Verhindern, dass die vertikal zu hohe Tabelle über den oberen Seitenrand herausragt.
    if (tableTotalHeight + VERTICAL_BORDER_SPAN > y)
    {
      y = tableTotalHeight + VERTICAL_BORDER_SPAN;
      if (y > pageHeight - VERTICAL_BORDER_SPAN)
      {
        throw new PDFSigningPrepareException("warning: PDF height to big", PDFSignMessageCode.PDF_HEIGHT_TO_BIG);
      }
    }

    // Verhindern, dass die Tabelle über den unteren Seitenrand hinausragt.
    y = y - tableTotalHeight;
    // Keeps the lower edge at least at the bottom border.
    if (y < VERTICAL_BORDER_SPAN)
      y = VERTICAL_BORDER_SPAN;

    return new Point2D.Double(x, y);
  }
}
