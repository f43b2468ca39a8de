package de.drariren.csl.pdf.sign.impl.pdfbox.metadata;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Class that contains all signature-fields for a page
 */
public class Page
{
  /**
   * the signature fields
   */
  private List<SignatureField> signatureFields = new ArrayList<>();

  /**
   * the signable signature fields, cached on usage by {@link #getSignableSignatureFields()}
   */
  private List<SignatureField> signableSignatureFields = new ArrayList<>();

  /**
   * the pdf page
   */
  private PDPage page;

  /**
   * the page number
   */
  private int pageNo;

  /**
   * the pdf document
   */
  private PDDocument document;

  /**
   * Create new object for PDF reading
   *
   * @param document the pdf document
   * @param page the pdf page
   * @param pageNo the page number, starting with 1
   */
  public Page(PDDocument document, PDPage page, int pageNo)
  {
    this.document = document;
    this.page = page;
    this.pageNo = pageNo;
  }

  public BufferedImage generatePage() throws IOException
  {
    // Defaults to RGB at 300 dpi.
    return generatePage(ImageType.RGB, 300);
  }

  /**
   * Generate an image for the page.
   *
   * @param imageType the {@link BufferedImage} image type
   * @param resolution the resolution in dpi
   * @return the rendered page
   * @throws IOException if the image type is not supported or rendering fails
   */
  public BufferedImage generatePage(int imageType, int resolution) throws IOException
  {
    ImageType pdfBoxImageType = null;

    // Only these four BufferedImage types are mapped; any other type throws an IOException.
    switch (imageType)
    {
      case BufferedImage.TYPE_INT_RGB:
        pdfBoxImageType = ImageType.RGB;
        break;

      case BufferedImage.TYPE_INT_ARGB:
        pdfBoxImageType = ImageType.ARGB;
        break;

      case BufferedImage.TYPE_BYTE_GRAY:
        pdfBoxImageType = ImageType.GRAY;
        break;

      case BufferedImage.TYPE_BYTE_BINARY:
        pdfBoxImageType = ImageType.BINARY;
        break;

      default:
        throw new IOException("not supported type: " + imageType);
    }

    // pageNo is 1-based and the renderer index is 0-based. A new renderer is built on each call.
    return new PDFRenderer(document).renderImageWithDPI(pageNo - 1, resolution, pdfBoxImageType);
  }

  public BufferedImage generatePage(ImageType imageType, int resolution) throws IOException
  {
    return new PDFRenderer(document).renderImageWithDPI(pageNo - 1, resolution, imageType);
  }

  /**
   * Generate an image (BufferedImage) for the given PDF page.
   * @param imageType the image type
   * @param scale the scaling factor
   * @return the rendered page
   * @throws IOException
   */
  public BufferedImage generatePage(ImageType imageType, float scale) throws IOException
  {
    PDFRenderer pdfRenderer = new PDFRenderer(document);
    // The scale is relative to the page size, where 1 equals 72 dpi.
    return pdfRenderer.renderImage(pageNo - 1, scale, imageType);
  }

  /**
   * Return a rectangle representing the MediaBox attribute of the pdf page
   *
   * @return the page media box
   * @see org.apache.pdfbox.pdmodel.PDPage#getMediaBox()
   */
  public Rectangle getMediaBox()
  {
    return CalculateHelper.convertToRectangle(page.getMediaBox());
  }

  /**
   * Return a rectangle representing the CropBox attribute of the pdf page
   *
   * @return the page crop box
   * @see org.apache.pdfbox.pdmodel.PDPage#getCropBox()
   */
  public Rectangle getCropBox()
  {
    return CalculateHelper.convertToRectangle(page.getCropBox());
  }

  /**
   * Return the rotation of the page.
   *
   * @return the rotation for the page
   * @see org.apache.pdfbox.pdmodel.PDPage#getRotation()
   */
  public int getRotation()
  {
    return page.getRotation();
  }

  /**
   * Get the page number on the PDF-file
   *
   * @return the page number
   */
  public int getPageNo()
  {
    return pageNo;
  }

  /**
   * Add a signature field to the page
   *
   * @param sigField the signature field
   */
  public void addSignatureField(SignatureField sigField)
  {
    signatureFields.add(sigField);

    // Clearing the cache makes the next getSignableSignatureFields call rebuild it with the new
    // field.
    signableSignatureFields.clear();
  }

  /**
   * Get the signature fields for the page
   *
   * @return the signature fields
   */
  public List<SignatureField> getSignatureFields()
  {
    // Returns the live list. Adding to it directly does not clear the signable cache.
    return signatureFields;
  }

  /**
   * Helper that returns all signable fields for signing
   */
  public synchronized List<SignatureField> getSignableSignatureFields()
  {
    // An empty cache is rebuilt, so a page with no signable field is rescanned on every call.
    // Later changes to a field's usable flag are not picked up while the cache is filled.
    if (signableSignatureFields.isEmpty())
    {
      for (SignatureField sigField : getSignatureFields())
      {
        if (sigField.isUsableForSigning())
        {
          signableSignatureFields.add(sigField);
        }
      }
    }

    // Returns the cached list itself, so changes made by callers change the cache.
    return signableSignatureFields;
  }
}
