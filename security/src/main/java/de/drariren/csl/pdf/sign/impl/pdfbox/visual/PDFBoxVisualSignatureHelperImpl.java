/*
 * Renders the visible appearance of a PDF signature with PDFBox into a separate one-page temporary
 * PDF, and builds the matching alternative text from the same signing options.
 * handleVisibleSignature fills in defaults on the options object in place and picks the target
 * page of the document being signed. It then calls the internal renderer, which sizes and places
 * the box, creates a new document with a signature field whose widget appearance is a form
 * XObject, and draws a background, an optional scaled image and the formatted text lines. When
 * dynamic text sizing is on and the text does not fit, rendering is retried with the font size two
 * points smaller. getTextForTable supplies the text lines for both the drawing and
 * getAlternativeText, and the layout numbers of one rendering travel in a WriteVisibleSigDto.
 */
package de.drariren.csl.pdf.sign.impl.pdfbox.visual;

import de.drariren.csl.pdf.sign.PDFSignMessageCode;
import de.drariren.csl.pdf.sign.PDFSignOptions;
import de.drariren.csl.pdf.sign.PDFSignatureInfo;
import de.drariren.csl.pdf.sign.PDFSigningPrepareException;
import de.drariren.csl.pdf.sign.PDFVisualSignatureDetails;
import de.drariren.csl.pdf.sign.TextColor;
import de.drariren.csl.pdf.sign.TextFormatting;
import de.drariren.csl.pdf.sign.VisibleSignatureLayout;
import de.drariren.csl.pdf.sign.impl.visual.FontEnum;
import de.drariren.csl.pdf.sign.impl.visual.PDFTablePositioner;
import de.drariren.csl.pdf.sign.impl.visual.ParamValidator;
import de.drariren.csl.pdf.sign.impl.visual.VisualSignatureHelper;
import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.uom.CoreException;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.logging.Level;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.util.Matrix;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance holds a temp directory setting and its own resource bundle. The options passed to
 * its methods are changed in place, because defaults and reduced font sizes are written back into
 * the PDFVisualSignatureDetails.
 */
public class PDFBoxVisualSignatureHelperImpl implements VisualSignatureHelper<PDDocument>
{

  /**
   * Logger definition
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(PDFBoxVisualSignatureHelperImpl.class);

  /**
   * Key for logger messages if the signature option is missing
   */
  private static final String NO_SIGNATURE_OPTION = "no SignatureOption";

  /**
   * Key method for parameter validator log
   */
  private static final String SET_VISUAL_SIGN = "setVisualSign";

  /**
   * Message of the exception thrown if the visible signature does not fit into its area
   */
  private static final String PDF_NOT_ENOUGH_SPACE_FOR_VIS_SIG = "PDF_NOT_ENOUGH_SPACE_FOR_VIS_SIG";

  /**
   * Name of Method belonging to Method -> getFont()
   */
  private static final String METHOD_NAME_GET_FONT = "getFont";

  /**
   * Resource bundle named after this class
   */
  private ResourceBundle resourceBundle = getResourceBundle();

  /**
   * Loads the bundle whose base name is this class's fully qualified name.
   * ResourceBundle.getBundle throws MissingResourceException if no such bundle is on the
   * classpath, and the instance field initializer calls this, so that also happens during
   * construction.
   */
  public static ResourceBundle getResourceBundle()
  {
    return ResourceBundle.getBundle(PDFBoxVisualSignatureHelperImpl.class.getName());
  }

  /**
   * Directory for the temporary signature PDFs; null means the JVM default temp directory is used.
   */
  private File tempDir;

  /**
   * The given file is treated as a directory, and createTempFileForVisSig places new files inside
   * it.
   */
  @Override
  public void setTempFile(File tempFile)
  {
    tempDir = tempFile;
  }

  /**
   * Static helper that appends a localized layout hint to the alternate text, but only when an
   * image is configured.
   */
  public static String adjustAlternateTextWithImagePresentHint(String alternateText,
                                                               PDFVisualSignatureDetails visualSignatureDetails)
  {
    // A null text becomes empty, so the result is never null.
    String result = alternateText == null ? "" : alternateText;

    if (visualSignatureDetails != null && visualSignatureDetails.getImage() != null)
    {
      ResourceBundle resourceBundle = getResourceBundle();

      VisibleSignatureLayout signatureLayout = visualSignatureDetails.getSignatureLayout();
      if (signatureLayout == null)
      {
        // An unset layout is treated as ImageLeft, the same default that
        // validateVisualSignatureDetails applies.
        signatureLayout = VisibleSignatureLayout.ImageLeft;
      }

      // The key is built from the layout name; for example ImageTop gives
      // "VisSig.Descriptions.ImageTopHint". ResourceBundle.getString throws
      // MissingResourceException when that key is absent.
      result += "\n" + resourceBundle.getString("VisSig.Descriptions." + signatureLayout.name() + "Hint");
    }

    return result;
  }

  /**
   * Entry point for rendering. It validates the options, resolves the target page, and loops until
   * a temp PDF is produced or an exception escapes. The page's media box and rotation are only
   * used to position and orient the appearance; the signed document itself is not modified here.
   */
  @Override
  public File handleVisibleSignature(PDFSignOptions pdfSignOptions,
                                     String signerCommonName,
                                     Calendar cal,
                                     PDDocument doc) throws IOException, CoreException
  {
    if (pdfSignOptions == null || pdfSignOptions.getVisualSignatureDetails() == null)
    {
      throw new IllegalArgumentException("Parameter shouldn't be null");
    }

    // Get Page to do the visible Signature in size (Max is Document page count and min = 1)
    pdfSignOptions.setVisualSignatureDetails(validateVisualSignatureDetails(pdfSignOptions.getVisualSignatureDetails()));
    // Must run after validation: getPage() is unboxed inside getPageNumToSign, and validation
    // guarantees it is not null.
    int pageNumToSign = getPageNumToSign(doc, pdfSignOptions.getVisualSignatureDetails());
    PDPage page = doc.getDocumentCatalog().getPages().get(pageNumToSign);
    PDRectangle mediaBox = page.getMediaBox();
    // Rotation is passed through so the appearance can be turned to match a rotated page; the
    // media box width and height are used unrotated.
    int rotation = page.getRotation();

    File visibleSignature = null;
    // A null result means the font size was lowered and another attempt is needed. The loop ends
    // because each retry subtracts 2 and stops once the size would go below 6, at which point the
    // exception is rethrown.
    while (visibleSignature == null)
    {
      visibleSignature = tryVisualSignatureWithFontSize(pdfSignOptions, signerCommonName, cal, mediaBox, rotation);
    }
    return visibleSignature;
  }

  /**
   * Builds a plain-text description of the signature. getTextForTable is called with forced
   * descriptions, so every line carries its label whatever the per-info visibility setting.
   */
  @Override
  public String getAlternativeText(PDFSignOptions pdfOptions,
                                   String signerCommonName,
                                   Calendar cal) throws CoreException
  {
    StringBuilder phraseBuilder = new StringBuilder("");
    PDFVisualSignatureDetails visualSignatureDetails = pdfOptions.getVisualSignatureDetails();

    if (visualSignatureDetails != null)
    {
      // Each non-empty line is followed by a newline; the trailing newline is removed by the trim
      // further down.
      String[] text = getTextForTable(pdfOptions, signerCommonName, cal, true);

      for (int i = 0; i < text.length; i++)
      {
        if (text[i] == null || text[i].isEmpty())
        {
          // do nothing
        }
        else
        {
          phraseBuilder.append(text[i] + "\n");
        }
      }

      // The alternate name is only used when the info settings produced no lines at all.
      if (text.length == 0)
      {
        if (visualSignatureDetails.getAlternateName() != null && !visualSignatureDetails.getAlternateName().isEmpty())
        {
          phraseBuilder.append(visualSignatureDetails.getAlternateName());
        }
      }
    }

    String visualSignatureAltText = phraseBuilder.toString();

    // The fixed fallback text ensures callers never receive an empty description.
    if (visualSignatureAltText.isEmpty())
    {
      visualSignatureAltText = "alternative signer description not provided";
    }
    else
    {
      visualSignatureAltText = visualSignatureAltText.trim();
    }

    return visualSignatureAltText;
  }

  /**
   * Makes one rendering attempt and returns null to ask the caller to retry with a smaller font.
   * Any CoreException that is not the out-of-space case is rethrown unchanged, and every other
   * exception, including IOException, is wrapped in a CoreException.
   */
  private File tryVisualSignatureWithFontSize(PDFSignOptions pdfSignOptions,
                                              String signerCommonName,
                                              Calendar cal,
                                              PDRectangle mediaBox,
                                              int rotation) throws IOException, CoreException
  {
    try
    {
      File visibleSignature = handleVisibleSignatureInt(pdfSignOptions,
                                                        signerCommonName,
                                                        cal,
                                                        mediaBox.getWidth(),
                                                        mediaBox.getHeight(),
                                                        rotation);
      return visibleSignature;
    }
    catch (CoreException e)
    {
      PDFVisualSignatureDetails visualSignatureDetails = pdfSignOptions.getVisualSignatureDetails();
      // Retrying only happens when dynamic text sizing is enabled and the failure message equals
      // the out-of-space key.
      if (Boolean.TRUE.equals(visualSignatureDetails.getDynamicTextSize())
          && PDF_NOT_ENOUGH_SPACE_FOR_VIS_SIG.equals(e.getMessage()))
      {
        // Stepping by 2 keeps the size even, which checkFontSize requires. For example, 12 gives
        // 10, 8 and then 6; a failure at 6 would give 4, which is below the limit, so the
        // exception is rethrown.
        Integer fontSize = visualSignatureDetails.getFontSize() - 2;
        if (fontSize >= 6)
        {
          visualSignatureDetails.setFontSize(fontSize);
          // The reduced size is stored back into the shared options, so the next attempt reads it
          // through getFont.
          return null;
        }
      }
      throw e;
    }
    catch (Exception e)
    {
      throw new CoreException(e);
    }
  }

  /**
   * Converts the one-based page option to a zero-based index. A page number of 0 or below selects
   * the last page.
   */
  private int getPageNumToSign(PDDocument doc, PDFVisualSignatureDetails pdfVisualSignatureDetails) throws CSLSignatureException
  {
    // Start from the last page index. With 5 pages this is 4.
    int pageNumToSign = doc.getNumberOfPages() - 1;
    // A requested page beyond the document fails. With 5 pages, page 7 gives 4 < 6 and throws,
    // while page 5 gives 4 < 4, which is false, and is accepted.
    if (pageNumToSign < (pdfVisualSignatureDetails.getPage() - 1))
    {
      throw new PDFSigningPrepareException("PDF_WRONG_PAGE_FOR_VIS_SIGNATURE", PDFSignMessageCode.PDF_WRONG_PAGE_FOR_VIS_SIGNATURE);
    }
    if (pdfVisualSignatureDetails.getPage() > 0)
    {
      pageNumToSign = pdfVisualSignatureDetails.getPage() - 1;
      // Cases for starting with 0 and e.g. Page 1, must subtract one count(1).
    }
    return pageNumToSign;
  }

  // Write the Visible Part of the Signature
  private File handleVisibleSignatureInt(PDFSignOptions pdfSignOptions,
                                         String signerCommonName,
                                         Calendar cal,
                                         double pageWidth,
                                         double pageHeight,
                                         int rotation) throws IOException, CoreException
  {
    // *************************
    // Define size and Position
    // *************************
    PDFVisualSignatureDetails pdfVisualSignatureDetails = pdfSignOptions.getVisualSignatureDetails();
    // Computes the box size in points and its lower-left position, writes the appearance into a
    // fresh one-page PDFDocument and saves it to a temp file that the caller receives.
    if (pdfVisualSignatureDetails == null)
    {
      throw new IllegalStateException(NO_SIGNATURE_OPTION);
    }

    float tableWidth = 0;
    float tableHeight = 0;
    // Input size for the Table and default values
    checkVisualSignatureWithoutTextRequiresImage(pdfVisualSignatureDetails);

    // Both sizes come from the centimetre options. The defaults of 7 x 3.5 cm give about 198.4 x
    // 99.2 points.
    tableWidth = getTableWidth(pdfVisualSignatureDetails).floatValue();
    tableHeight = getTableHeight(pdfVisualSignatureDetails).floatValue();

    Point2D.Double position = null;

    checkNoMixedRelativeAbsolutePositions(pdfVisualSignatureDetails);

    // Input Position for the Table
    if (pdfVisualSignatureDetails.getPositionX() != null || pdfVisualSignatureDetails.getPositionY() != null)
    {
      // Relative position values are handed to PDFTablePositioner together with the box size and
      // the target page size, which it turns into page coordinates.
      position =
               PDFTablePositioner.getPosition(pdfVisualSignatureDetails.getPositionX(),
                                              pdfVisualSignatureDetails.getPositionY(), tableWidth, tableHeight,
                                              pageWidth, pageHeight);
    }

    // Absolute coordinates are used as given, in points. Mixing them with relative values was
    // already rejected by checkNoMixedRelativeAbsolutePositions.
    if (pdfVisualSignatureDetails.getAbsolutePositionX() != null
        || pdfVisualSignatureDetails.getAbsolutePositionY() != null)
    {
      position =
               new Point2D.Double(pdfVisualSignatureDetails.getAbsolutePositionX(),
                                  pdfVisualSignatureDetails.getAbsolutePositionY());
    }

    // This is reached only when neither relative nor absolute coordinates are set. That happens
    // when only one absolute coordinate is null, because validation then skips the relative
    // defaults.
    if (position == null)
    {
      throw new IllegalStateException("position of visible signature can not be calculated");
    }

    PDDocument doc;

    // The temp file is created before the document is built, so it exists even if rendering fails;
    // the catch below deletes it in that case.
    File result = createTempFileForVisSig();
    doc = new PDDocument();

    // The page's lower-left corner is at the signature position, and its box extends at least to
    // the far corner of rect, so the widget lies inside the page.
    PDPage page = new PDPage(new PDRectangle((float)position.x,
                                             (float)position.y,
                                             (float)position.x + tableWidth,
                                             (float)position.y + tableHeight));

    doc.addPage(page);
    // The widget rectangle has the unrotated box size at the computed position.
    PDRectangle rect = new PDRectangle((float)position.x,
                                       (float)position.y,
                                       tableWidth,
                                       tableHeight);
    // Any failure during drawing or saving deletes the temp file and rethrows. The finally block
    // closes the document whether or not saving succeeded.
    try
    {
      writeVisibleSigToLayer(doc, pdfSignOptions, signerCommonName, cal, rect, rotation);

      doc.save(result);
    }
    catch (Exception e)
    {
      result.delete();
      throw e;
    }
    finally
    {
      doc.close();
    }

    return result;
  }

  /**
   * Enforces that a box without text has an image to show. Because validation defaults noText to
   * true, options with neither an image nor an explicit noText of false fail here.
   */
  private void checkVisualSignatureWithoutTextRequiresImage(PDFVisualSignatureDetails pdfVisualSignatureDetails)
  {
    // Without text an image is required
    if (Boolean.TRUE.equals(pdfVisualSignatureDetails.getNoText())
        && pdfVisualSignatureDetails.getImage() == null)
    {
      throw new IllegalStateException("Visual Signature with no Text and no Image");
    }
  }

  /**
   * Rejects options that set any relative coordinate together with any absolute one, so that only
   * one of the two position branches in handleVisibleSignatureInt can apply.
   */
  private void checkNoMixedRelativeAbsolutePositions(PDFVisualSignatureDetails pdfVisualSignatureDetails)
  {
    if ((pdfVisualSignatureDetails.getPositionX() != null || pdfVisualSignatureDetails.getPositionY() != null)
        && (pdfVisualSignatureDetails.getAbsolutePositionX() != null || pdfVisualSignatureDetails.getAbsolutePositionY() != null))
    {
      throw new IllegalStateException("Found relative and absolute position mixed together. Please use only absolute or relative position.");
    }
  }

  /**
   * Creates the target file for the rendered appearance. Both branches register it with
   * deleteOnExit, so it does not outlive the JVM unless the file is moved first.
   */
  private File createTempFileForVisSig() throws IOException
  {
    File result;
    // PDF for the Visible Signature
    if (tempDir == null)
    {
      // No temporary directory was set, use the default one
      result = File.createTempFile("VisSig", ".pdf");
    }
    else
    {
      // A random UUID in the name keeps concurrent renderings in the same directory from
      // overwriting each other's files.
      result = new File(tempDir, "VisSig" + UUID.randomUUID().toString() + ".pdf");
    }
    result.deleteOnExit();
    return result;
  }

  // Creates a PDF-Form from Option and Adds it to the PDF-Document
  private void writeVisibleSigToLayer(PDDocument doc,
                                      PDFSignOptions pdfSignOptions,
                                      String signerCommonName,
                                      Calendar cal,
                                      PDRectangle rect,
                                      int rotation) throws CoreException, IOException
  {
    // Builds the whole appearance in a fixed order. The field and widget are set up first, then
    // the form and its rotation, then the bounding box and appearance dictionary, and finally the
    // content: background, image and text.
    PDFVisualSignatureDetails visualSignatureOptions = pdfSignOptions.getVisualSignatureDetails();
    // The widget rectangle is in page coordinates, while the form's bbox below starts at 0,0 with
    // the same size.
    PDAnnotationWidget widget = prepareVisibleSignatureWidgetAcroForm(doc, rect);
    //Container for the layout values of the visible signature
    WriteVisibleSigDto writeVisibleSigDto = new WriteVisibleSigDto();
    // Prepare the Stream to put the Values in -> "xform"
    PDFormXObject form = prepareVisibleSignatureStreamXForm(doc);
    // The bbox always keeps the unrotated width and height, while the dto dimensions may be
    // swapped by the rotation step.
    PDRectangle bbox = new PDRectangle(rect.getWidth(), rect.getHeight());
    // Keep Height and Width of the PDF-Form in Mind
    writeVisibleSigDto.height = bbox.getHeight();
    writeVisibleSigDto.width = bbox.getWidth();
    // This stays null for rotations of 0 and 180, so no extra scaling is applied in those cases.
    Matrix initialScale = null;

    //************************
    //Rotation
    //************************
    initialScale = prepareWriteVisibleSignatureRotation(rotation, writeVisibleSigDto, form, bbox, initialScale);
    // The bbox is set after the rotation matrix; both belong to the same form XObject.
    form.setBBox(bbox);
    // The appearance stream wraps the form's COS stream, so everything written through cs lands in
    // this form with its matrix and bbox.
    PDAppearanceStream appearanceStream = prepareWriteVisibleSignatureDictAppearance(widget, form);

    // The content stream is closed by try-with-resources; only after closing is the content
    // complete, and the caller saves the document after that.
    try (PDPageContentStream cs = new PDPageContentStream(doc, appearanceStream))
    {
      //**************
      // Signature PDF
      //**************
      prepareWriteVisibleSignaturePDStream(visualSignatureOptions, writeVisibleSigDto.height, writeVisibleSigDto.width, initialScale, cs);
      // getFont also writes default font name, size and colour into the options, and later steps
      // depend on those values.
      PDFont font = getFont(visualSignatureOptions, doc);
      // The font size is read after getFont has applied its default.
      writeVisibleSigDto.fontSize = prepareWriteVisibleSignatureInitialFontSize(visualSignatureOptions);

      // **************************************
      // Signature Picture and Text of Signature
      // *************************************
      // Without image the text takes the whole area
      if (visualSignatureOptions.getImage() == null)
      {
        // The text origin is 0,0 in form space, which may already be scaled by initialScale.
        writeVisibleSigDto.txtY = 0;
        writeVisibleSigDto.txtX = 0;
        writeVisibleSigDto.txtWidth = writeVisibleSigDto.width;
        writeVisibleSigDto.txtHeight = writeVisibleSigDto.height;
      }
      else
      {
        // Draw the Image for the Layer for Signature

        PDImageXObject img = PDImageXObject.createFromByteArray(doc, visualSignatureOptions.getImage(), "icon");
        // Computes the image and text areas and the image scale for the chosen layout.
        prepareWriteVisibleSignatureLayout(visualSignatureOptions, writeVisibleSigDto, img);
        //Draws scaled Image in cs
        cs.saveGraphicsState();
        // Scaling is wrapped in save and restore so the text drawn afterwards is not scaled.
        cs.transform(Matrix.getScaleInstance(writeVisibleSigDto.imgScale, writeVisibleSigDto.imgScale));
        // Dividing by the scale cancels the scaling applied by the transform, so the image lands
        // at imgX + 3 and imgY + 3 in form space; the 3 points match the 6 subtracted when the
        // scale was computed.
        cs.drawImage(img,
                     (writeVisibleSigDto.imgX + 3) / writeVisibleSigDto.imgScale,
                     (writeVisibleSigDto.imgY + 3) / writeVisibleSigDto.imgScale);
        cs.restoreGraphicsState();
        // Records how much space the image actually takes: the height adds up, and the width keeps
        // the larger of the image and the text.
        writeVisibleSigDto.realSigContentHeight += writeVisibleSigDto.imgHeight;
        writeVisibleSigDto.realSigContentWidth = (writeVisibleSigDto.imgWidth > writeVisibleSigDto.realSigContentWidth) ? writeVisibleSigDto.imgWidth : writeVisibleSigDto.realSigContentWidth;
      }

      writeVisibleSignatureAddText(pdfSignOptions,
                                   signerCommonName,
                                   cal,
                                   visualSignatureOptions,
                                   cs,
                                   writeVisibleSigDto,
                                   font);
    }
  }

  /**
   * Sets the form matrix to turn the appearance in steps of a quarter turn and returns the scale
   * for 90 and 270 degrees. For those two cases width and height are swapped in the dto, so the
   * layout is computed for the turned box.
   */
  private Matrix prepareWriteVisibleSignatureRotation(int rotation,
                                                      WriteVisibleSigDto writeVisibleSigDto,
                                                      PDFormXObject form,
                                                      PDRectangle bbox,
                                                      Matrix initialScale)
  {
    switch (rotation)
    {
    case 90:
      // Rotate the table but keep original PDF to put signatur on
      form.setMatrix(AffineTransform.getQuadrantRotateInstance(1));
      // Calculate X Y scale if the bbox has any shape (square is good)
      initialScale = Matrix.getScaleInstance(bbox.getWidth() / bbox.getHeight(), bbox.getHeight() / bbox.getWidth());
      // Example with a 198.4 x 99.2 bbox: the scale is (2, 0.5), and the dto becomes height 198.4
      // and width 99.2. A 99.2 x 198.4 rectangle drawn under that scale covers the 198.4 x 99.2
      // bbox before the quarter turn.
      writeVisibleSigDto.height = bbox.getWidth();
      writeVisibleSigDto.width = bbox.getHeight();
      break;
    case 180:
      form.setMatrix(AffineTransform.getQuadrantRotateInstance(2));
      break;
    case 270:
      form.setMatrix(AffineTransform.getQuadrantRotateInstance(3));
      // Same scaling and swap as for 90 degrees, with the opposite quarter turn.
      initialScale = Matrix.getScaleInstance(bbox.getWidth() / bbox.getHeight(), bbox.getHeight() / bbox.getWidth());
      writeVisibleSigDto.height = bbox.getWidth();
      writeVisibleSigDto.width = bbox.getHeight();
      break;
    default:
      break;
    }
    return initialScale;
  }

  /**
   * Fills the image and text areas from the layout, then scales the image uniformly to the tighter
   * of the two fits and centres it along the other axis.
   */
  private void prepareWriteVisibleSignatureLayout(PDFVisualSignatureDetails visualSignatureOptions,
                                                  WriteVisibleSigDto writeVisibleSigDto,
                                                  PDImageXObject img)
  {
    // With no text, the image gets the whole area and the text area collapses to zero.
    if (Boolean.TRUE.equals(visualSignatureOptions.getNoText()))
    {
      writeVisibleSigDto.imgY = 0;
      writeVisibleSigDto.imgX = 0;
      writeVisibleSigDto.imgWidth = writeVisibleSigDto.width;
      writeVisibleSigDto.imgHeight = writeVisibleSigDto.height;
      writeVisibleSigDto.txtX = 0;
      writeVisibleSigDto.txtY = 0;
      writeVisibleSigDto.txtWidth = 0;
      writeVisibleSigDto.txtHeight = 0;
    }
    else if (visualSignatureOptions.getSignatureLayout() == VisibleSignatureLayout.ImageLeft ||
             visualSignatureOptions.getSignatureLayout() == VisibleSignatureLayout.ImageRight)
    {
      prepareWriteVisibleSignatureLayoutImageLeftRight(visualSignatureOptions, writeVisibleSigDto);
    }
    else
    {
      prepareWriteVisibleSignatureLayoutImageDefault(visualSignatureOptions, writeVisibleSigDto);
    }

    // Scale the image to fit its area, keeping its aspect ratio and centering it
    if (writeVisibleSigDto.imgWidth / img.getWidth() < writeVisibleSigDto.imgHeight / img.getHeight())
    {
      // Width is the tighter fit. Example: a 39.7 x 99.2 area and a 100 x 100 image give 0.397 <
      // 0.992, so the scale is (39.7 - 6) / 100 = 0.337, leaving 3 points of padding on each side.
      writeVisibleSigDto.imgScale = (writeVisibleSigDto.imgWidth - 6) / img.getWidth();
      // Centres vertically. Continuing the example: (99.2 - 33.7) / 2 = 32.75 is added to imgY.
      writeVisibleSigDto.imgY += (writeVisibleSigDto.imgHeight - img.getHeight() * writeVisibleSigDto.imgScale) / 2;
    }
    else
    {
      // Height is the tighter fit; the scale leaves 3 points of padding at top and bottom, and the
      // image is then centred horizontally.
      writeVisibleSigDto.imgScale = (writeVisibleSigDto.imgHeight - 6) / img.getHeight();
      writeVisibleSigDto.imgX += (writeVisibleSigDto.imgWidth - img.getWidth() * writeVisibleSigDto.imgScale) / 2;
    }
  }

  /**
   * Stacks the image and text vertically; this covers ImageTop and every layout other than
   * ImageLeft and ImageRight.
   */
  private void prepareWriteVisibleSignatureLayoutImageDefault(PDFVisualSignatureDetails visualSignatureOptions,
                                                              WriteVisibleSigDto writeVisibleSigDto)
  {
    writeVisibleSigDto.imgWidth = writeVisibleSigDto.width;
    // Example: a height of 99.2 and a ratio of 0.2 give an image height of 19.84 and a text height
    // of 79.36.
    writeVisibleSigDto.imgHeight = (float)(writeVisibleSigDto.height * visualSignatureOptions.getImageToTextRatio());
    writeVisibleSigDto.txtWidth = writeVisibleSigDto.width;
    writeVisibleSigDto.txtHeight = writeVisibleSigDto.height - writeVisibleSigDto.imgHeight;
    writeVisibleSigDto.imgX = 0;
    writeVisibleSigDto.txtX = 0;
    // PDF y grows upward, so ImageTop puts the image above the text at y = txtHeight; every other
    // layout in this branch puts the text on top.
    if (visualSignatureOptions.getSignatureLayout() == VisibleSignatureLayout.ImageTop)
    {
      writeVisibleSigDto.imgY = writeVisibleSigDto.txtHeight;
      writeVisibleSigDto.txtY = 0;
    }
    else
    {
      writeVisibleSigDto.imgY = 0;
      writeVisibleSigDto.txtY = writeVisibleSigDto.imgHeight;
    }
  }

  /**
   * Places the image and text side by side, each over the full height.
   */
  private void prepareWriteVisibleSignatureLayoutImageLeftRight(PDFVisualSignatureDetails visualSignatureOptions,
                                                                WriteVisibleSigDto writeVisibleSigDto)
  {
    // Example: a width of 198.4 and a ratio of 0.2 give an image width of 39.68 and a text width
    // of 158.72.
    writeVisibleSigDto.imgWidth = (float)(writeVisibleSigDto.width * visualSignatureOptions.getImageToTextRatio());
    writeVisibleSigDto.imgHeight = writeVisibleSigDto.height;
    writeVisibleSigDto.txtWidth = writeVisibleSigDto.width - writeVisibleSigDto.imgWidth;
    writeVisibleSigDto.txtHeight = writeVisibleSigDto.height;
    writeVisibleSigDto.imgY = 0;
    writeVisibleSigDto.txtY = 0;
    // ImageLeft puts the text right after the image; ImageRight starts the image at txtWidth,
    // which is 158.72 in the example.
    if (visualSignatureOptions.getSignatureLayout() == VisibleSignatureLayout.ImageLeft)
    {
      writeVisibleSigDto.imgX = 0;
      writeVisibleSigDto.txtX = writeVisibleSigDto.imgWidth;
    }
    else
    {
      writeVisibleSigDto.imgX = writeVisibleSigDto.txtWidth;
      writeVisibleSigDto.txtX = 0;
    }
  }

  /**
   * Formats and draws the text lines. Text is drawn only when noText is exactly FALSE, and nothing
   * is drawn when the info settings yield no lines.
   */
  private void writeVisibleSignatureAddText(PDFSignOptions pdfSignOptions,
                                            String signerCommonName,
                                            Calendar cal,
                                            PDFVisualSignatureDetails visualSignatureOptions,
                                            PDPageContentStream cs,
                                            WriteVisibleSigDto writeVisibleSigDto,
                                            PDFont font) throws CoreException,
                                                         IOException
  {
    if (Boolean.FALSE.equals(visualSignatureOptions.getNoText()))
    {

      // Descriptions are shown only for infos marked visible, unlike the alternate text.
      String[] text = getTextForTable(pdfSignOptions, signerCommonName, cal, false);
      if (text.length > 0)
      {
        // The text area is reduced by 6 points for the 3-point padding on each side, and the
        // dynamic-size flag is passed on to the formatter.
        TextFormatter tf = new TextFormatter(text, font, writeVisibleSigDto.fontSize, writeVisibleSigDto.txtWidth - 6, writeVisibleSigDto.txtHeight - 6, visualSignatureOptions.getTextFormatting(), visualSignatureOptions.getDynamicTextSize());
        text = tf.format();

        // The size used for drawing is the one tf reports, not the one that was requested.
        writeVisibleSigDto.fontSize = tf.getFontSize();
        writeVisibleSigDto.realSigContentHeight += tf.getTextHeight();
        writeVisibleSigDto.realSigContentWidth = (tf.getTextWidth() > writeVisibleSigDto.realSigContentWidth) ? tf.getTextWidth() : writeVisibleSigDto.realSigContentWidth;
        float[] xOffsets = tf.getLineXOffsets();
        //Line spacing is 1.5 times the font size
        float leading = TextFormatter.ZEILENABSTAND * writeVisibleSigDto.fontSize;
        // The font must be set before beginText and showText.
        cs.setFont(font, writeVisibleSigDto.fontSize);

        cs.beginText();

        prepareWriteVisibleSignatureStrokingColor(visualSignatureOptions, cs);

        // The start x is the alignment anchor; the first line's x offset from tf is added to it.
        float startTxtX = prepareWriteVisibleSignatureCalcTextStartX(visualSignatureOptions, writeVisibleSigDto);
        // Table-Offset plus Text-Offset plus Padding plus Height of one Row for Baseline fix
        cs.newLineAtOffset(startTxtX + xOffsets[0], (writeVisibleSigDto.txtY + leading * (text.length - 1)) + (writeVisibleSigDto.txtHeight - tf.getTextHeight()) / 2 + 3);

        // The first position is the top line's baseline: txtY plus one leading per remaining line,
        // plus half the free vertical space, plus 3 points of padding. Each newLineAtOffset then
        // moves down one leading and applies the next line's x offset relative to the previous
        // line's start, as PDFBox defines that operator.
        for (int i = 0; i < text.length; i++)
        {
          cs.showText(text[i]);
          if (i < text.length - 1)
          {
            cs.newLineAtOffset(xOffsets[i + 1], -leading);
          }
        }
        cs.endText();
      }

    }
  }

  /**
   * Returns the x anchor for the alignment: 3 points inside the left edge, the middle of the text
   * area, or 3 points inside the right edge. A null formatting is treated as center.
   */
  private float prepareWriteVisibleSignatureCalcTextStartX(PDFVisualSignatureDetails visualSignatureOptions,
                                                           WriteVisibleSigDto writeVisibleSigDto)
  {
    float startTxtX = writeVisibleSigDto.txtX;
    TextFormatting textFormatting = visualSignatureOptions.getTextFormatting() == null ? TextFormatting.center : visualSignatureOptions.getTextFormatting();
    switch (textFormatting)
    {
    case left:
      startTxtX = writeVisibleSigDto.txtX + 3;
      break;
    case center:
      startTxtX = writeVisibleSigDto.txtX + writeVisibleSigDto.txtWidth / 2;
      break;
    case right:
      startTxtX = writeVisibleSigDto.txtX + writeVisibleSigDto.txtWidth - 3;
      break;
    default:
      break;
    }
    return startTxtX;
  }

  /**
   * Sets the fill colour used by the text. The PDF/A appearance always uses black; otherwise the
   * configured colour is mapped, and getFont has already defaulted it to Black if it was unset.
   */
  private void prepareWriteVisibleSignatureStrokingColor(PDFVisualSignatureDetails visualSignatureOptions,
                                                         PDPageContentStream cs) throws IOException,
                                                                                 CSLSignatureException
  {
    // If the Signature stands alone in PDF-A it must have Black-Letters with out stroking Color
    if (Boolean.TRUE.equals(visualSignatureOptions.getPDFASignatureAppearance()))
    {
      cs.setNonStrokingColor(Color.black);
    }
    else
    {
      cs.setNonStrokingColor(getFontColor(visualSignatureOptions.getTextColor()));
    }
  }

  /**
   * Reads the requested font size as a float and returns 0 when none is set. Callers read it after
   * getFont, which fills in 12.
   */
  private float prepareWriteVisibleSignatureInitialFontSize(PDFVisualSignatureDetails visualSignatureOptions)
  {
    float fontSize = 0;
    if (visualSignatureOptions.getFontSize() != null)
    {
      fontSize = visualSignatureOptions.getFontSize();
    }
    return fontSize;
  }

  /**
   * Creates the empty form XObject that becomes the widget's normal appearance; it starts with
   * empty resources, to which the content stream adds fonts and images.
   */
  private PDFormXObject prepareVisibleSignatureStreamXForm(PDDocument doc)
  {
    PDStream stream = new PDStream(doc);
    PDFormXObject form = new PDFormXObject(stream);
    PDResources resources = new PDResources();
    form.setResources(resources);
    form.setFormType(1);
    return form;
  }

  /**
   * Gives the new document an AcroForm with one signature field and uses that field's first widget
   * as the placed annotation.
   */
  private PDAnnotationWidget prepareVisibleSignatureWidgetAcroForm(PDDocument doc,
                                                                   PDRectangle rect) throws IOException
  {
    PDAcroForm acroForm = new PDAcroForm(doc);
    doc.getDocumentCatalog().setAcroForm(acroForm);
    PDSignatureField signatureField = new PDSignatureField(acroForm);
    PDAnnotationWidget widget = signatureField.getWidgets().get(0);
    List<PDField> acroFormFields = acroForm.getFields();
    // The form is flagged as containing signatures and as append-only, and its dictionary is
    // stored directly in the catalog rather than as a separate indirect object.
    acroForm.setSignaturesExist(true);
    acroForm.setAppendOnly(true);
    acroForm.getCOSObject().setDirect(true);
    acroFormFields.add(signatureField);
    widget.setRectangle(rect);
    return widget;
  }

  /**
   * Creates a direct appearance dictionary whose normal appearance shares the form's stream, and
   * attaches it to the widget.
   */
  private PDAppearanceStream prepareWriteVisibleSignatureDictAppearance(PDAnnotationWidget widget, PDFormXObject form)
  {
    PDAppearanceDictionary appearance = new PDAppearanceDictionary();
    appearance.getCOSObject().setDirect(true);
    PDAppearanceStream appearanceStream = new PDAppearanceStream(form.getCOSObject());
    appearance.setNormalAppearance(appearanceStream);
    widget.setAppearance(appearance);
    return appearanceStream;
  }

  /**
   * Applies the rotation scale first, so all later drawing uses the swapped width and height, and
   * then prepares the background.
   */
  private void prepareWriteVisibleSignaturePDStream(PDFVisualSignatureDetails visualSignatureOptions,
                                                    float height,
                                                    float width,
                                                    Matrix initialScale,
                                                    PDPageContentStream cs) throws IOException
  {
    if (initialScale != null)
    {
      cs.transform(initialScale);
    }

    if (Boolean.TRUE.equals(visualSignatureOptions.getTransparent()))
    {
      // draw a transparent rect within the sig field for visual asthetic
      PDExtendedGraphicsState graphicsState = new PDExtendedGraphicsState();
      // With a transparent appearance, later non-stroking painting in this stream is drawn at 30
      // percent opacity and no background rectangle is filled.
      graphicsState.setNonStrokingAlphaConstant(0.3f);
      graphicsState.setNonStrokingOverprintControl(false);
      cs.setGraphicsStateParameters(graphicsState);
    }
    else
    {
      // drawing a white background for visual asthetic because some kind of
      // signature appearances can use transparant elements eg. images
      cs.setNonStrokingColor(Color.white);
      // Fills the whole area white; width and height are the dto values, which are swapped for 90
      // and 270 degrees and mapped back by initialScale.
      cs.addRect(0, 0, width, height);
      cs.fill();
    }
  }

  /**
   * Returns the text for the signature info field
   *
   * @param pdfOptions
   *          a pdf sign options instance
   * @param signerCommonName
   *          the common name of the signer
   * @param cal
   *          the signing time
   * @param forceVisibleDescriptions
   *          flag to enable every descriptions
   * @return an array of sign info
   * @throws CoreException
   *           If a core exception occurs
   */
  public String[] getTextForTable(PDFSignOptions pdfOptions,
                                  String signerCommonName,
                                  Calendar cal,
                                  boolean forceVisibleDescriptions) throws CoreException
  {
    // Each info setting adds at most one line, in list order, so duplicate settings give duplicate
    // lines.
    PDFVisualSignatureDetails pdfSignatureDetails = pdfOptions.getVisualSignatureDetails();

    if (pdfSignatureDetails instanceof PDFVisualSignatureDetails)
    {

      ArrayList<String> ret = new ArrayList<>();
      // The visibility computed here only decides whether the label is prefixed; whether a line
      // exists depends on the option values.
      pdfSignatureDetails.getInfoSettings().forEach(info -> {
        boolean visible = isDescriptionVisible(forceVisibleDescriptions, info);
        switch (info.getInfoType())
        {
        case TYPE_SIGNER:
          addSignerInformation(signerCommonName, pdfSignatureDetails, ret, visible);
          break;
        case TYPE_DATE:
          addDateInformation(cal, pdfSignatureDetails, ret, visible);
          break;
        case TYPE_LOCATION:
          addLocationInformation(pdfOptions, ret, visible);
          break;
        case TYPE_REASON:
          addReasonInformation(pdfOptions, ret, visible);
          break;
        default:
          break;
        }
      });

      // Returns an empty array when no info produced a line; callers check the length.
      return ret.toArray(new String[ret.size()]);
    }
    throw new UnsupportedOperationException("Unsupported SignatureOption -> " + pdfSignatureDetails.getClass()
                                                                                                  .getName());
  }

  /**
   * Adds the reason line only for a non-null, non-empty reason.
   */
  private void addReasonInformation(PDFSignOptions pdfOptions, ArrayList<String> ret, boolean visible)
  {
    // Reason
    if (pdfOptions.getSignerReason() != null && !pdfOptions.getSignerReason().isEmpty())
    {
      ret.add(getDesc(visible, "VisSig.Reason") + pdfOptions.getSignerReason());
    }
  }

  /**
   * Adds the location line only for a non-null, non-empty location.
   */
  private void addLocationInformation(PDFSignOptions pdfOptions, ArrayList<String> ret, boolean visible)
  {
    // Location
    if (pdfOptions.getSignerLocation() != null && !pdfOptions.getSignerLocation().isEmpty())
    {
      ret.add(getDesc(visible, "VisSig.Location") + pdfOptions.getSignerLocation());
    }
  }

  /**
   * The date line is skipped unless noDate is exactly FALSE, which validation makes the default.
   */
  private void addDateInformation(Calendar cal,
                                  PDFVisualSignatureDetails pdfSignatureDetails,
                                  ArrayList<String> ret,
                                  boolean visible)
  {
    // Date
    if (Boolean.FALSE.equals(pdfSignatureDetails.getNoDate()))
    {
      // The configured pattern is applied to the calendar's instant; SimpleDateFormat uses its own
      // default time zone, not the calendar's.
      SimpleDateFormat sdf = new SimpleDateFormat(pdfSignatureDetails.getDateFormat());
      ret.add(getDesc(visible, "VisSig.Date") + sdf.format(cal.getTime()));
    }
  }

  /**
   * Picks the signer text. When useSignerCommonName is true, the common name is used unless noName
   * is not FALSE; otherwise the configured signer name is used if it is not empty. noName does not
   * affect that second branch.
   */
  private void addSignerInformation(String signerCommonName,
                                    PDFVisualSignatureDetails pdfSignatureDetails,
                                    ArrayList<String> ret,
                                    boolean visible)
  {
    // Signer Name
    if (Boolean.TRUE.equals(pdfSignatureDetails.getUseSignerCommonName()))
    {
      // use the signer common name unless no name is wanted
      if (Boolean.FALSE.equals(pdfSignatureDetails.getNoName()))
      {
        ret.add(getDesc(visible, "VisSig.SignerName") + signerCommonName);
      }
    }
    else if (pdfSignatureDetails.getSignerName() != null && !pdfSignatureDetails.getSignerName().isEmpty())
    {
      ret.add(getDesc(visible, "VisSig.SignerName") + pdfSignatureDetails.getSignerName());
    }
  }

  /**
   * Returns the localized label followed by ": ", or an empty string. For example, "VisSig.Reason"
   * becomes the bundle text for that key plus ": ".
   */
  private String getDesc(boolean visible, String visSigKey)
  {
    String result;
    if (visible)
    {
      result = resourceBundle.getString(visSigKey) + ": ";
    }
    else
    {
      result = "";
    }
    return result;
  }

  /**
   * A label is shown when descriptions are forced or the info itself is marked visible.
   */
  private boolean isDescriptionVisible(boolean forceVisibleDescriptions, PDFSignatureInfo info)
  {
    boolean visible = forceVisibleDescriptions;
    if (!visible)
    {
      visible = info.isVisible();
    }
    return visible;
  }

  /**
   * Writes defaults into the given object for every unset option and returns the same instance.
   * Because the object is changed in place, retries and later calls see these defaults.
   */
  private PDFVisualSignatureDetails validateVisualSignatureDetails(PDFVisualSignatureDetails visualSignatureDetails)
  {
    // Define default values for missing values
    if (ParamValidator.isNull(visualSignatureDetails.getSignatureLayout(), getClass(),
                              SET_VISUAL_SIGN, "getSignatureLayout()", Level.WARNING))
    {
      visualSignatureDetails.setSignatureLayout(VisibleSignatureLayout.ImageLeft);
    }
    if (ParamValidator.isNull(visualSignatureDetails.getSignatureWidth(), getClass(),
                              SET_VISUAL_SIGN, "getsignatureWidth()", Level.WARNING))
    {
      visualSignatureDetails.setSignatureWidth(7d);
    }
    if (ParamValidator.isNull(visualSignatureDetails.getSignatureHeight(), getClass(),
                              SET_VISUAL_SIGN, "getsignatureHeight()", Level.WARNING))
    {
      visualSignatureDetails.setSignatureHeight(3.5d);
    }
    if (ParamValidator.isNull(visualSignatureDetails.getUseSignerCommonName(), getClass(),
                              SET_VISUAL_SIGN, "getUseSignerCommonName()", Level.WARNING))
    {
      visualSignatureDetails.setUseSignerCommonName(true);
    }
    if (ParamValidator.isNull(visualSignatureDetails.getNoText(), getClass(),
                              SET_VISUAL_SIGN, "getnoText()", Level.WARNING))
    {
      // A missing noText becomes true, which makes an image required by
      // checkVisualSignatureWithoutTextRequiresImage.
      visualSignatureDetails.setNoText(true);
    }
    if (ParamValidator.isNull(visualSignatureDetails.getPage(), getClass(), SET_VISUAL_SIGN, "getPage()",
                              Level.WARNING))
    {
      visualSignatureDetails.setPage(1);
    }

    // Position defaults are handled separately because they depend on whether absolute coordinates
    // are used.
    validateSignatureDetailsDefaultPosition(visualSignatureDetails);

    if (ParamValidator.isNull(visualSignatureDetails.getImageToTextRatio(), getClass(),
                              SET_VISUAL_SIGN, "getImgageToTextRatio()", Level.WARNING))
    {
      visualSignatureDetails.setImageToTextRatio(0.2);
    }
    if (ParamValidator.isNull(visualSignatureDetails.getDynamicTextSize(), getClass(),
                              SET_VISUAL_SIGN, "getDynamicTextSize()", Level.WARNING))
    {
      visualSignatureDetails.setDynamicTextSize(false);
    }
    if (ParamValidator.isNull(visualSignatureDetails.getDateFormat(), getClass(), SET_VISUAL_SIGN,
                              "getDateFormat()", Level.WARNING))
    {
      // The default pattern prints date, time and zone separated by a slash.
      visualSignatureDetails.setDateFormat("yyyy.MM.dd '/' HH:mm:ss z");
    }
    if (ParamValidator.isNull(visualSignatureDetails.getNoName(), getClass(), SET_VISUAL_SIGN, "getNoName()",
                              Level.WARNING))
    {
      visualSignatureDetails.setNoName(Boolean.FALSE);
    }
    if (ParamValidator.isNull(visualSignatureDetails.getNoDate(), getClass(), SET_VISUAL_SIGN, "getNoDate()",
                              Level.WARNING))
    {
      visualSignatureDetails.setNoDate(Boolean.FALSE);
    }
    if (ParamValidator.isNull(visualSignatureDetails.getPDFASignatureAppearance(), getClass(),
                              SET_VISUAL_SIGN, "getPDFASignatureAppearance()", Level.WARNING))
    {
      visualSignatureDetails.setPDFASignatureAppearance(Boolean.FALSE);
    }
    return visualSignatureDetails;
  }

  /**
   * Relative defaults of 0.2 and 0.5 are applied only when neither absolute coordinate is set, and
   * each relative coordinate gets its default independently.
   */
  private void validateSignatureDetailsDefaultPosition(PDFVisualSignatureDetails visualSignatureDetails)
  {
    // Validated default values
    // if one value is set you do NOT get an default value
    if (visualSignatureDetails.getAbsolutePositionX() == null && visualSignatureDetails.getAbsolutePositionY() == null)
    {
      if (ParamValidator.isNull(visualSignatureDetails.getPositionX(), getClass(), SET_VISUAL_SIGN,
                                "getPositionX()", Level.WARNING))
      {
        visualSignatureDetails.setPositionX(0.2);
      }
      if (ParamValidator.isNull(visualSignatureDetails.getPositionY(), getClass(), SET_VISUAL_SIGN,
                                "getPositionY()", Level.WARNING))
      {
        visualSignatureDetails.setPositionY(0.5);
      }
    }
  }

  // Converts the Size of the signature from Centimeter to Points
  private Double getTableWidth(PDFVisualSignatureDetails pdfVisualSignatureDetails)
  {
    // 72 points per inch and 2.54 cm per inch; for example, 7 cm gives 7 * 72 / 2.54 = 198.43
    // points.
    return new Double((pdfVisualSignatureDetails.getSignatureWidth() * 72 / 2.54));
  }

  /**
   * For example, 3.5 cm gives about 99.21 points.
   */
  private Double getTableHeight(PDFVisualSignatureDetails pdfVisualSignatureDetails)
  {
    // Converts the Size of the signature from Centimeter to Points
    return new Double((pdfVisualSignatureDetails.getSignatureHeight() * 72 / 2.54));
  }

  // ######################################################################
  // + + + + + + + + + + Method for creation of font + + + + + + + + + +++++
  // ######################################################################
  // Generating the document font
  private PDFont getFont(PDFVisualSignatureDetails visualSignatureOptions,
                         PDDocument doc) throws CSLSignatureException
  {
    // Fills in the defaults for font name, size and colour, loads the font into doc, and then
    // checks the size; an invalid size fails after the font has been loaded.
    LOGGER.debug("Start '" + PDFBoxVisualSignatureHelperImpl.METHOD_NAME_GET_FONT + "()'");
    PDFont currentFont = null;
    // check if visualSignatureOptions is null and log it.
    ParamValidator.isNull(visualSignatureOptions, getClass(),
                          PDFBoxVisualSignatureHelperImpl.METHOD_NAME_GET_FONT,
                          "visualSignatureOptions", Level.SEVERE);
    // check if getFont null. If it is null, set to a default value and log the operation.
    if (ParamValidator.isNull(visualSignatureOptions.getFontName(), getClass(),
                              METHOD_NAME_GET_FONT, "getFont()", Level.WARNING))
    {
      visualSignatureOptions.setFontName(FontEnum.HELVETICA.name());
    }
    // check if getFontSize is null. If it is null, set to a default value and log the operation.
    if (ParamValidator.isNull(visualSignatureOptions.getFontSize(), getClass(),
                              METHOD_NAME_GET_FONT, "getFontSize()", Level.WARNING))
    {
      visualSignatureOptions.setFontSize(12);
    }
    // check if getTextColor is null. If it is null, set to a default value and log the operation.
    if (ParamValidator.isNull(visualSignatureOptions.getTextColor(), getClass(),
                              METHOD_NAME_GET_FONT, "getTextColor()", Level.WARNING))
    {
      visualSignatureOptions.setTextColor(TextColor.Black);
    }
    String font = visualSignatureOptions.getFontName();
    int fontSize = visualSignatureOptions.getFontSize();
    // Unboxed when passed to setFont; validation has already replaced a null value with FALSE.
    Boolean pdfaMode = visualSignatureOptions.getPDFASignatureAppearance();

    // Passing null as the current font means an unknown name never falls through silently: setFont
    // throws instead.
    currentFont = setFont(doc, font, currentFont, pdfaMode);
    // This is where an odd size or a size outside 6 to 36 is rejected, including a size reached by
    // the retry loop.
    checkFontSize(fontSize);
    if (LOGGER.isDebugEnabled())
    {
      LOGGER.debug("End 'getFont()'");
    }
    return currentFont;
  }

  /**
   * Accepts only the TIMES, HELVETICA and COURIER names and throws a prepare exception for any
   * other name.
   */
  private PDFont setFont(PDDocument doc,
                         String font,
                         PDFont currentFont,
                         boolean pdfaMode) throws CSLSignatureException
  {
    if (font.equals(FontEnum.TIMES.name()) || font.equals(FontEnum.HELVETICA.name()) || font.equals(FontEnum.COURIER.name()))
    {
      try
      {

        if (pdfaMode)
        {
          // In PDF/A mode a TrueType font from the classpath is loaded as a Type 0 font into the
          // document, whichever of the three names was chosen.
          currentFont = PDType0Font.load(doc, this.getClass().getResourceAsStream("/pdf/LiberationSans-Regular.ttf"));
        }

        else
        {
          // PDFBox Standard Font
          currentFont = setStandardFont(font, currentFont);
        }

      }
      catch (Exception e)
      {
        LOGGER.debug(e.getLocalizedMessage(), e);
        // Any loading failure, such as a missing resource stream, is logged at debug level and
        // reported with the font-creation message code.
        throw new PDFSigningPrepareException("PDF_COULD_NOT_CREATE_USED_FONT", e, PDFSignMessageCode.PDF_COULD_NOT_CREATE_USED_FONT);

      }
    }
    else
    {
      // Unknown font names are rejected before anything is loaded.
      throw new PDFSigningPrepareException("PDF_INVALID_VALUE_GETFONT", PDFSignMessageCode.PDF_INVALID_VALUE_GETFONT);
    }
    return currentFont;
  }

  /**
   * Maps each name to a PDFBox standard Type 1 font, which is referenced rather than embedded. An
   * unmatched name returns the given font unchanged.
   */
  private PDFont setStandardFont(String font, PDFont currentFont)
  {
    if (font.equals(FontEnum.HELVETICA.name()))
    {
      currentFont = PDType1Font.HELVETICA;
    }
    if (font.equals(FontEnum.TIMES.name()))
    {
      currentFont = PDType1Font.TIMES_ROMAN;
    }
    if (font.equals(FontEnum.COURIER.name()))
    {
      currentFont = PDType1Font.COURIER;
    }
    return currentFont;
  }

  /**
   * Valid sizes are even values from 6 to 36; for example, 14 passes while 13 and 38 fail. The
   * retry step of 2 relies on this.
   */
  private void checkFontSize(int fontSize) throws CSLSignatureException
  {
    if (fontSize < 6 || fontSize > 36 || fontSize % 2 != 0)
    {
      throw new PDFSigningPrepareException("PDF_USED_FONT_INVALID", PDFSignMessageCode.PDF_USED_FONT_INVALID);
    }
  }

  // ######################################################################
  // + + + + + + + + + + Method for Font Color + + + + + + + + + +++++
  // ######################################################################
  // Maps the text color to an AWT color
  private Color getFontColor(TextColor textColor) throws CSLSignatureException
  {
    // Maps each of the six supported colours to the AWT constant; any other value fails with the
    // text-colour message code.
    switch (textColor)
    {
    case Black:
      return Color.BLACK;
    case Blue:
      return Color.BLUE;
    case Gray:
      return Color.GRAY;
    case Green:
      return Color.GREEN;
    case Red:
      return Color.RED;
    case Yellow:
      return Color.YELLOW;
    default:
      throw new PDFSigningPrepareException("PDF_INVALID_TEXTCOLOR", PDFSignMessageCode.PDF_INVALID_TEXTCOLOR);
    }
  }


  //*******************************************
  // Container for the layout values of the
  // visible signature
  //*******************************************
  private class WriteVisibleSigDto
  {
    // Height of the form, swapped with the width for a rotation of 90 or 270 degrees
    float height;
    // Width of the form, swapped with the height for a rotation of 90 or 270 degrees
    float width;
    /**
     * Image area in form coordinates before scaling; the no-text case sets it to the whole form.
     */
    float imgWidth;
    /**
     * Image area height; in side-by-side layouts it is the full form height.
     */
    float imgHeight;
    /**
     * Left edge of the image area; after scaling it is shifted to centre the image horizontally.
     */
    float imgX;
    /**
     * Bottom edge of the image area; after scaling it is shifted to centre the image vertically.
     */
    float imgY;
    // Scale of the image to fit its area
    float imgScale;
    /**
     * Left edge of the text area, used as the base for the alignment anchor.
     */
    float txtX;
    /**
     * Bottom edge of the text area, used for the first baseline.
     */
    float txtY;
    /**
     * Text area width; 6 points of it are reserved for padding when formatting.
     */
    float txtWidth;
    /**
     * Text area height; its free part, after the formatted text height, is split evenly above and
     * below the text.
     */
    float txtHeight;
    // Real Width and Height of Text and Image
    float realSigContentHeight = 0;
    /**
     * Holds the larger of the image width and the formatted text width.
     */
    float realSigContentWidth = 0;
    /**
     * Starts as the requested size and is replaced by the size reported by the text formatter.
     */
    float fontSize;
  }
}
