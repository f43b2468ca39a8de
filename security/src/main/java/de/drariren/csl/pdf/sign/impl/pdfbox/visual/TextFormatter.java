package de.drariren.csl.pdf.sign.impl.pdfbox.visual;

import de.drariren.csl.pdf.sign.PDFSignMessageCode;
import de.drariren.csl.pdf.sign.PDFSigningPrepareException;
import de.drariren.csl.pdf.sign.TextFormatting;
import de.drariren.csl.sign.CSLSignatureException;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Die Klasse formatiert einen Text so, dass er in ein Feld vorgegebener Breite und Höhe passt.
 * Dazu werden zu lange Zeilen umbrochen und, falls erlaubt, die Schriftgröße verkleinert.
 * 
 * Ein Text besteht aus 1...n Zeilen; für jede Zeile wird der horizontale Versatz
 * entsprechend der Ausrichtung berechnet
 * 
 */
public class TextFormatter
{

  private static final Logger LOGGER = LoggerFactory.getLogger(TextFormatter.class.getName());

  /**
   * Die Zeilen, die formatiert werden sollen
   */
  String[] lines;

  /**
   * Breite des Textfeldes
   */
  float width;

  /**
   * Höhe des Textfeldes
   */
  float height;

  /**
   * Höhe des Textes
   */
  float textHeight;

  /**
   * Breite des Textes
   */
  float textWidth;

  /**
   * Größe der Zeichen in pt
   */
  float fontSize;

  /**
   * Index der längsten Zeile in {@link #lines}
   */
  int longestLine;

  /**
   * Gibt an, ob die Schriftgröße verkleinert werden darf
   */
  boolean scaleFont;

  /**
   * Gibt an, ob der letzte Zeilenumbruch erfolgreich war
   */
  boolean succLineBreak;

  /**
   * Der Schrifttyp, der verwendet werden soll
   */
  PDFont font;

  /**
   * Horizontaler Versatz jeder Zeile gegenüber der vorherigen Zeile, entsprechend der Ausrichtung
   */
  float[] x_offsets_lines;

  /**
   * Zeilenabstand bei mehrzeiligen Texten: 1.5*Zeichengröße
   */
  public static final float ZEILENABSTAND = 1.5f;

  /**
   * Padding
   */
  public static final float PADDING = 3.0f;

  /**
   * minimale font size
   */
  public static final float MIN_FONT_SIZE = 6.0f;

  /**
   * Ausrichtung des Textes
   */
  TextFormatting align;

  /**
   * A null alignment falls back to center; the lines array is stored as given and only replaced
   * once a line is split.
   */
  public TextFormatter(String[] textLines, PDFont textFont, float initialFontSize, float textfield_width,
                       float textfield_height, TextFormatting paramAlignment, boolean allowFontReductionflag)
  {
    this.lines = textLines;
    this.font = textFont;
    this.fontSize = initialFontSize;
    this.width = textfield_width;
    this.height = textfield_height;

    this.align = paramAlignment == null ? TextFormatting.center : paramAlignment;
    this.scaleFont = allowFontReductionflag;
  }

  /**
   *
   * @return Originaltext, der ggf. auf mehrere Linien aufgeteilt worden ist
   */
  public String[] format() throws IOException, CSLSignatureException
  {
    updateParams();
    succLineBreak = true;
    // Loops until the text fits strictly inside both dimensions; each pass splits a line, shrinks
    // the font by one point, or throws.
    while (height <= textHeight || width <= textWidth)
    {
      // A split adds one line of fontSize * ZEILENABSTAND, so it is only tried while that extra
      // line still fits; after one failed split no further split is tried.
      if (textHeight < (height - fontSize * ZEILENABSTAND) && succLineBreak)
      {
        succLineBreak = breakLongestLine();
      }
      else if (scaleFont && fontSize - 1 >= MIN_FONT_SIZE)
      {
        // The font is only reduced while the result stays at or above the minimum font size.
        fontSize--;
      }
      else
      {
        LOGGER.warn("Faild to format text to {} 'x' {}; Min. font size is {}", width, height, MIN_FONT_SIZE);
        throw new PDFSigningPrepareException(PDFSignMessageCode.PDF_NOT_ENOUGH_SPACE_FOR_VIS_SIG);
      }

      updateParams();
    }
    return lines;
  }

  public float getTextHeight()
  {
    return textHeight;
  }

  public float getTextWidth()
  {
    return textWidth;
  }

  public float getFontSize()
  {
    return fontSize;
  }

  /**
   * @return für jede Zeile der horizontale Versatz gegenüber der vorherigen Zeile; abhängig von horizontaler Ausrichtung
   */
  public float[] getLineXOffsets()
  {
    return x_offsets_lines;
  }

  void updateParams() throws IOException
  {
    float txt_width = 0;
    float line_width = 0;
    float lastLineWidth = 0;
    x_offsets_lines = new float[lines.length];
    for (int i = 0; i < lines.length; i++)
    {
      // Glyph widths are in thousandths of the font size, e.g. 2000 units at 14 pt give 28 pt.
      line_width = font.getStringWidth(lines[i]) / 1000 * fontSize;
      switch (align)
      {
        case left:
          x_offsets_lines[i] = 0f;
          break;
        case center:
          // Offsets are relative to the previous line: a 60 pt line under a 100 pt line gets +20;
          // the first line, measured against 0, gets minus half its width.
          x_offsets_lines[i] = (lastLineWidth - line_width) / 2;
          break;
        case right:
          // A 60 pt line under a 100 pt line gets +40.
          x_offsets_lines[i] = (lastLineWidth - line_width);
          break;
        default:
      }

      // Strict comparison, so on equal widths the first of those lines counts as longest.
      if (line_width > txt_width)
      {
        txt_width = line_width;
        longestLine = i;
      }
      lastLineWidth = line_width;
    }
    textWidth = txt_width;
    // Spacing counts for every line including the last, e.g. 3 lines at 14 pt give 63 pt.
    textHeight = lines.length * fontSize * ZEILENABSTAND;
  }

  /**
   * Versucht, die längste Linie zu zerbrechen; Je nach Erfolg wird true / false returned
   *
   * @return true, falls die längste Zeile in {@link #lines} geteilt wurde
   */
  boolean breakLongestLine() throws IOException
  {
    String line2break = lines[longestLine].trim();
    // Trimmed lines shorter than 3 characters are never split.
    if (line2break.length() < 3)
    {
      return false;
    }

    // Finds the first space whose left part is wider than the rest, the space included; -1 means
    // no such space.
    int spaceIndex = 0;
    // Erstes Leerzeichen suchen, bei dem der Teil davor breiter ist als der Teil danach
    while ((spaceIndex = line2break.indexOf(' ', spaceIndex + 1)) > -1
           && !(font.getStringWidth(line2break.substring(0, spaceIndex)) > font.getStringWidth(line2break.substring(spaceIndex))))
    {
    }

    // Passendes Leerzeichen gefunden
    if (spaceIndex > -1)
    {
      // One slot longer: lines before stay, the longest becomes two parts without the space, later
      // lines shift by one.
      String[] newLines = new String[lines.length + 1];
      System.arraycopy(lines, 0, newLines, 0, longestLine);
      newLines[longestLine] = line2break.substring(0, spaceIndex);
      newLines[longestLine + 1] = line2break.substring(spaceIndex + 1);
      System.arraycopy(lines, longestLine + 1, newLines, longestLine + 2, lines.length - longestLine - 1);

      lines = newLines;
      return true;
    }

    return false;
  }

  /**
   * Sample run: three lines in a 100 x 100 field, starting at 14 pt with reduction allowed.
   */
  public static void main(String[] args) throws CSLSignatureException, IOException
  {
    PDFont fnt = PDType1Font.HELVETICA;
    TextFormatter tf = new TextFormatter(new String[] {"eins", "zwei und drei", "vier"}, fnt, 14, 100, 100, TextFormatting.center, true);
    String[] ret = tf.format();
    for (int i = 0; i < ret.length; i++)
    {
      LOGGER.info("LINE {}", ret[i]);
    }

    LOGGER.info("FONTSIZE {}", tf.fontSize);

    for (int i = 0; i < tf.x_offsets_lines.length; i++)
    {
      LOGGER.info("OFF {}", tf.x_offsets_lines[i]);
    }
  }
}
