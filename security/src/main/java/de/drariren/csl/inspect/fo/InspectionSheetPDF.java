/*
 * Produces the PDF inspection sheet in two passes. First, the inherited template layout writes a
 * line-based page description into a memory buffer. Then render reads that buffer back as UTF-8,
 * and PageWriter sets it with PDFBox. PageWriter keeps one open content stream and a y position
 * that falls from the top margin; before a block would cross the bottom margin, it opens a new
 * page. PlainTextVelocityHelper keeps inserted values on one line so they cannot start a new
 * block, and unescape turns the bundles' HTML entities back into text.
 */
package de.drariren.csl.inspect.fo;

import de.drariren.csl.inspect.common.TemplateInspectionSheet;
import de.drariren.csl.inspect.common.StreamUtils;
import de.drariren.csl.inspect.velocity.VelocityHelper;
import de.drariren.csl.uom.output.LayoutException;
import de.drariren.csl.uom.output.SchemaConformityReport;
import de.drariren.csl.uom.validate.ValidateResponse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.color.PDOutputIntent;

/**
 * Writes the inspection sheet as PDF. The Velocity template yields a page description of one
 * block per line ("H1 text", "H2 text", "KV label|value", "P text", "HR"), which is set on A4
 * pages with the embedded Liberation Sans font and an sRGB output intent.
 */
public class InspectionSheetPDF extends TemplateInspectionSheet
{

  static final String TEMPLATE = "inspect/fo/inspection_sheet.vm";

  static final String FONT = "pdf/LiberationSans-Regular.ttf";

  static final String ICC_PROFILE = "de/drariren/csl/pdf/sign/impl/pdfbox/visual/sRGB_IEC61966-2.icc";

  private static final float MARGIN = 50;

  public InspectionSheetPDF(Locale locale)
  {
    // PlainTextVelocityHelper replaces the HTML escaping, so values reach the description as plain
    // text with their line breaks removed.
    super(locale, TEMPLATE, new PlainTextVelocityHelper(), "application/pdf", "PDF inspection sheet");
  }

  /**
   * Lays the report out as page description and sets it as PDF on the stream.
   */
  @Override
  public SchemaConformityReport layout(ValidateResponse validateResponse, OutputStream os) throws LayoutException
  {
    ByteArrayOutputStream description = new ByteArrayOutputStream();
    // The superclass writes the template output into the buffer. Its report is returned only after
    // the PDF has been written, and an IOException while rendering, such as a missing font,
    // surfaces as LayoutException.
    SchemaConformityReport report = super.layout(validateResponse, description);
    try
    {
      render(new String(description.toByteArray(), StandardCharsets.UTF_8), os);
    }
    catch (IOException e)
    {
      throw new LayoutException("Cannot create PDF inspection sheet!", e);
    }
    return report;
  }

  void render(String description, OutputStream os) throws IOException
  {
    try (PDDocument document = new PDDocument())
    {
      PDFont font;
      try (InputStream fontStream = StreamUtils.getResourceAsStream(FONT))
      {
        if (fontStream == null)
        {
          throw new IOException("Font resource missing: " + FONT);
        }
        // The font is embedded into this document, so the text shows without an installed font.
        font = PDType0Font.load(document, fontStream);
      }
      try (InputStream icc = StreamUtils.getResourceAsStream(ICC_PROFILE))
      {
        // Without the profile resource, no output intent is added and the PDF is still written;
        // only the font is required.
        if (icc != null)
        {
          PDOutputIntent intent = new PDOutputIntent(document, icc);
          intent.setInfo("sRGB IEC61966-2.1");
          intent.setOutputCondition("sRGB IEC61966-2.1");
          intent.setOutputConditionIdentifier("sRGB IEC61966-2.1");
          intent.setRegistryName("http://www.color.org");
          document.getDocumentCatalog().addOutputIntent(intent);
        }
      }
      PDDocumentInformation info = document.getDocumentInformation();
      // The title comes from the inspection sheet bundle; if "sheet.title" is missing, getString
      // throws MissingResourceException.
      info.setTitle(getResourceBundle().getString("sheet.title"));
      new PageWriter(document, font).write(description);
      document.save(os);
    }
  }

  /**
   * Sets the blocks top down and starts a new page when one is full.
   */
  private static class PageWriter
  {

    private final PDDocument document;

    private final PDFont font;

    private PDPageContentStream stream;

    private float y;

    /**
     * Usable line width is the A4 width less both margins, about 595 - 100 = 495 points.
     */
    private final float width = PDRectangle.A4.getWidth() - 2 * MARGIN;

    PageWriter(PDDocument document, PDFont font)
    {
      this.document = document;
      this.font = font;
    }

    void write(String description) throws IOException
    {
      // A first page is opened before any block, so stream is never null while blocks are drawn.
      newPage();
      try (BufferedReader reader = new BufferedReader(new StringReader(description)))
      {
        String line;
        while ((line = reader.readLine()) != null)
        {
          line = line.trim();
          if (line.isEmpty())
          {
            continue;
          }
          // The first space separates the kind from its text; "HR" alone has no space and gets
          // empty text.
          int space = line.indexOf(' ');
          String kind = space < 0 ? line : line.substring(0, space);
          String text = space < 0 ? "" : unescape(line.substring(space + 1).trim());
          switch (kind)
          {
            case "H1":
              paragraph(text, 16, 8);
              break;
            case "H2":
              paragraph(text, 12, 6);
              break;
            case "KV":
              int bar = text.indexOf('|');
              // Only the first bar splits the label from the value: "KV Signer|A|B" prints
              // "Signer: A|B". Without a bar, the text prints as is.
              paragraph(bar < 0 ? text : text.substring(0, bar) + ": " + text.substring(bar + 1), 9, 2);
              break;
            case "HR":
              rule();
              break;
            // "P" and any unknown kind print as body text at 9 points.
            default:
              paragraph(text, 9, 3);
          }
        }
      }
      // The last page's stream must be closed before the document is saved; newPage closes the
      // earlier ones.
      stream.close();
    }

    private void newPage() throws IOException
    {
      if (stream != null)
      {
        stream.close();
      }
      PDPage page = new PDPage(PDRectangle.A4);
      document.addPage(page);
      stream = new PDPageContentStream(document, page);
      // y is the baseline cursor, starting one margin below the top edge, about 842 - 50 = 792.
      y = PDRectangle.A4.getHeight() - MARGIN;
    }

    private void paragraph(String text, float size, float spaceAfter) throws IOException
    {
      for ( String line : wrap(text, size) )
      {
        // Leading is 1.3 times the size, e.g. 20.8 points for an H1 at 16. A new page starts when
        // the next baseline would fall below the bottom margin.
        float leading = size * 1.3f;
        if (y - leading < MARGIN)
        {
          newPage();
        }
        y -= leading;
        stream.beginText();
        stream.setFont(font, size);
        stream.newLineAtOffset(MARGIN, y);
        stream.showText(line);
        stream.endText();
      }
      y -= spaceAfter;
    }

    private void rule() throws IOException
    {
      // The rule needs 6 points, 3 above and 3 below the line, which is drawn across the full text
      // width.
      if (y - 6 < MARGIN)
      {
        newPage();
      }
      y -= 3;
      stream.moveTo(MARGIN, y);
      stream.lineTo(MARGIN + width, y);
      stream.stroke();
      y -= 3;
    }

    private List<String> wrap(String text, float size) throws IOException
    {
      List<String> lines = new ArrayList<>();
      StringBuilder current = new StringBuilder();
      for ( String word : printable(text).split(" ") )
      {
        String candidate = current.length() == 0 ? word : current + " " + word;
        // getStringWidth is in thousandths of the font size, so the width at size points is width
        // / 1000 * size. A word is never broken: the first word of a line is always accepted, and
        // a word longer than a line stays alone on its line.
        if (current.length() > 0 && font.getStringWidth(candidate) / 1000 * size > width)
        {
          lines.add(current.toString());
          current = new StringBuilder(word);
        }
        else
        {
          current = new StringBuilder(candidate);
        }
      }
      // The last line is always added, so empty text still yields one empty line and lowers y by
      // one leading.
      lines.add(current.toString());
      return lines;
    }

    /**
     * Drops characters the font has no glyph for.
     */
    private String printable(String text) throws IOException
    {
      StringBuilder sb = new StringBuilder();
      for ( int i = 0 ; i < text.length() ; )
      {
        int cp = text.codePointAt(i);
        String c = new String(Character.toChars(cp));
        i += Character.charCount(cp);
        try
        {
          // encode throws IllegalArgumentException for a character without a glyph; that character
          // is left out so showText does not fail.
          font.encode(c);
          sb.append(c);
        }
        catch (IllegalArgumentException e)
        {
          // no glyph
        }
      }
      return sb.toString();
    }
  }

  /**
   * The resource bundles escape for HTML; the PDF wants the plain text back.
   */
  static String unescape(String text)
  {
    // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<". Soft hyphens are
    // dropped, and non-breaking spaces become plain spaces.
    return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
               .replace("&shy;", "").replace("&#173;", "").replace("&nbsp;", " ").replace("&amp;", "&");
  }

  /**
   * Keeps text on one line of the page description.
   */
  static class PlainTextVelocityHelper extends VelocityHelper
  {

    @Override
    public String escapeContent(String content)
    {
      // Runs of CR and LF become one space, e.g. "a\r\nb" gives "a b", so a value cannot end its
      // block line and start another. Null becomes empty text.
      return content == null ? "" : content.replaceAll("[\\r\\n]+", " ");
    }

    @Override
    public String escapeHTMLWrappableURL(Object url)
    {
      return url == null ? "" : escapeContent(url.toString());
    }
  }
}
