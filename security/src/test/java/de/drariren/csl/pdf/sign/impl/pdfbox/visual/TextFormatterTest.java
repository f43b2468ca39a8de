package de.drariren.csl.pdf.sign.impl.pdfbox.visual;

import static org.junit.jupiter.api.Assertions.assertThrows;

import de.drariren.csl.pdf.sign.PDFSigningPrepareException;
import de.drariren.csl.pdf.sign.TextFormatting;

import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.jupiter.api.Test;

class TextFormatterTest
{

  @Test
  void textThatDoesNotFitAtMinimumFontSizeFails()
  {
    // "ab" is about 6.7 pt wide at 6 pt and cannot be split, so it does not fit into 6 pt.
    TextFormatter tf = new TextFormatter(new String[] {"ab"}, PDType1Font.HELVETICA, 6, 6, 100, TextFormatting.center, true);

    assertThrows(PDFSigningPrepareException.class, tf::format);
  }
}
