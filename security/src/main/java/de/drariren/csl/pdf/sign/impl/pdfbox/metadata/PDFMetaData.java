package de.drariren.csl.pdf.sign.impl.pdfbox.metadata;

import de.drariren.csl.pdf.sign.impl.pdfbox.utils.PDFUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that generates a hierarchical view of a PDF-file
 */
public class PDFMetaData implements Closeable, SignatureInterface
{

  /**
   * The LOGGER component
   */
  private static final Logger LOG = LoggerFactory.getLogger(PDFMetaData.class);

  /**
   * The pdf document
   */
  private final PDDocument document;

  /**
   * The pages of the pdf document
   */
  private List<Page> pages;

  /**
   * FALSE = unencrypted PDF-file, TRUE = encrypted PDF-file
   */
  private final boolean encryptedDocument;

  /**
   * The pdfbox signature fields to add
   */
  protected List<PDSignatureField> signatureFields = new ArrayList<>();

  /**
   * The signature fields
   */
  protected List<SignatureField> sigFields = new ArrayList<>();

  protected PDSignature signatureDictionary = null;

  /**
   * Null by default and passed to PDFBox as is in saveFile.
   */
  protected SignatureOptions signatureOptions = null;

  /**
   * Create new object for PDF reading from an pdf file
   *
   * @param pdfDocument the pdf file
   * @throws IOException if the document can not be read or is encrypted
   */
  public PDFMetaData(File pdfDocument) throws IOException
  {
    // This instance owns the loaded document, and close() releases it.
    this(PDDocument.load(pdfDocument));
  }

  /**
   * Create new object for PDF reading from a stream
   *
   * @param pdfDocument the input stream
   * @throws IOException if the document can not be read or is encrypted
   */
  public PDFMetaData(InputStream pdfDocument) throws IOException
  {
    this(PDDocument.load(pdfDocument));
  }

  /**
   * Create new object for PDF reading
   *
   * @param pdfDocument the pdf document
   * @throws IOException if the document is encrypted
   */
  public PDFMetaData(PDDocument pdfDocument) throws IOException
  {
    document = pdfDocument;
    // Encryption is checked before retrieveMetaData runs. Because the constructor throws on
    // encryption, isEncrypted is false on every instance that gets constructed.
    encryptedDocument = document.isEncrypted();

    // check for encrypted documents
    if (encryptedDocument)
    {
      document.close();
      throw new IOException("document is encrypted, external decryption required on loading document");
    }

    // retrieve all meta-data from the pdf file
    retrieveMetaData();
  }

  /**
   * Get number of pages in the PDF-file
   *
   * @return the number of pages
   */
  public int getNumberOfPages()
  {
    return document.getNumberOfPages();
  }

  /**
   * Get all pages
   *
   * @return the pages
   */
  public List<Page> getPages()
  {
    return pages;
  }

  /**
   * Return information about encryption of the PDF-file
   *
   * @return TRUE if PDF file is encrypted, FALSE otherwise
   */
  public boolean isEncrypted()
  {
    return encryptedDocument;
  }

  /**
   * This method retrieves all meta-data from the pdf file and stores it into the PDFMetaData class instance.
   *
   * @throws IOException
   */
  private void retrieveMetaData() throws IOException
  {
    // Page numbers are 1-based. The pre-increment below gives the first page the number 1.
    int pageNo = 0;
    pages = new ArrayList<>();

    // --get pdf-pages information
    PDPageTree allPages = document.getPages();

    for (PDPage pdPage : allPages)
    {
      Page page = new Page(document, pdPage, ++pageNo);
      pages.add(page);
    }

    // --get pdf-signature fields information
    List<PDSignatureField> tmpSignatureFields = document.getSignatureFields();

    // assign the signature fields to their pages
    for (PDSignatureField pdSignatureField : tmpSignatureFields)
    {
      // Each widget that has a page adds one entry. The geometry, the flags and the page number
      // come from the current widget.
      for (PDAnnotationWidget widget : pdSignatureField.getWidgets())
      {
        PDPage page = widget.getPage();

        if (page == null)
        {
          // Widgets without a page reference are skipped, so their fields appear on no page.
          continue;
        }

        PDAnnotationWidget annot = widget;

        SignatureField signatureField = calcSignatureField(page, annot);

        // correct the page number of the signature field
        int postion = allPages.indexOf(page) + 1;

        if (postion == 0)
        {
          // Widgets whose page is not in the page tree are skipped as well.
          continue;
        }

        // update signature field
        signatureField.setFieldName(pdSignatureField.getPartialName());
        signatureField.setPageNo(postion);
        // Fields that already hold a signature, or that are flagged NoView or Hidden, are not
        // offered for signing.
        boolean notUsableForSigning = pdSignatureField.getSignature() != null || annot.isNoView() || annot.isHidden();
        signatureField.setUsableForSigning(!notUsableForSigning);

        // postion is at least 1 here, because widgets whose page is not in the tree were skipped.
        pages.get(postion - 1).addSignatureField(signatureField);
      }
    }
  }

  /**
   * Calculates the absolute pixel values of the signature field structure of the pdf document.
   *
   * @param page the pdf document page
   * @param annot the widget that represents the annotation of the pdf document
   * @return the signature field structure
   */
  private SignatureField calcSignatureField(PDPage page, PDAnnotation annot)
  {
    PDRectangle box = page.getCropBox();
    PDRectangle rect = annot.getRectangle();

    // flip y-axis
    float x1 = rect.getLowerLeftX();
    float x2 = rect.getUpperRightX();
    // Converts the position to a top-left origin using the crop box height. Example: height 842,
    // rect y 100..150 gives y1 692 and y2 742.
    float y1 = box.getHeight() - rect.getUpperRightY();
    float y2 = box.getHeight() - rect.getLowerLeftY();

    // Normalizes corners that are stored swapped, so the width and height are never negative.
    if (y1 > y2)
    {
      float sw = y1;
      y1 = y2;
      y2 = sw;
    }

    if (x1 > x2)
    {
      float sw = x1;
      x1 = x2;
      x2 = sw;
    }

    // PdfBox
    float width = x2 - x1;
    float height = y2 - y1;

    return new SignatureField(x1, y1, width, height);
  }

  /**
   * Close PDF document.
   *
   */
  @Override
  public void close() throws IOException
  {
    // The document is released even when it was passed in by the caller.
    PDFUtils.closeStream(document);
  }

  /**
   * @return the pdfbox signature fields
   */
  public List<PDSignatureField> getPDSignatureFields()
  {
    return signatureFields;
  }

  /**
   * @param pdSignatureField the signature field
   */
  public final void addPDSignatureField(PDSignatureField pdSignatureField)
  {
    // The collected fields are handed to PDFBox in saveFile.
    signatureFields.add(pdSignatureField);
  }

  /**
   * @param sigFields the signature field to add
   */
  public void addSignatureField(SignatureField sigFields)
  {
    this.sigFields.add(sigFields);
  }

  /**
   * Creates a new pdsignature field.
   *
   * @return the new signature field
   * @throws IOException
   */
  public PDSignatureField createNewPDSignatureField() throws IOException
  {
    PDDocumentCatalog documentCatalog = document.getDocumentCatalog();

    PDAcroForm acroForm = documentCatalog.getAcroForm();

    // A document without a form gets a new AcroForm, so the field has a form to belong to.
    if (acroForm == null)
    {
      acroForm = new PDAcroForm(document);
      documentCatalog.setAcroForm(acroForm);
    }

    PDSignatureField pdsf = new PDSignatureField(acroForm);

    // The field is registered in the form's Fields array right away. saveFile relies on this to
    // mark that array for update.
    acroForm.getFields().add(pdsf);

    return pdsf;
  }

  /**
   * Get signature options for pdfbox.
   *
   * @return the signatureOptions
   */
  public final SignatureOptions getSignatureOptions()
  {
    return signatureOptions;
  }

  /**
   * @param signatureOptions the signatureOptions to set
   */
  public final void setSignatureOptions(SignatureOptions signatureOptions)
  {
    this.signatureOptions = signatureOptions;
  }

  /**
   * Prepares the pdfbox structure document to signing.
   *
   * @param doc the pdfbox document structure
   * @throws IOException if error occur in pdfbox library
   */
  protected void preConfiguration(PDDocument doc) throws IOException
  {
    PDDocumentCatalog documentCatalog = doc.getDocumentCatalog();

    // --- get all pages
    PDPageTree allPages = documentCatalog.getPages();

    // --- Sign Fields: Default implementation
    for (SignatureField sigField : sigFields)
    {
      // ----- Only between 1 and the max allowable pages
      if (sigField.getPageNo() <= 0 || sigField.getPageNo() > allPages.getCount())
      {
        // Page numbers are 1-based, so 1..count is valid. For a 3-page document, 0 and 4 are
        // rejected.
        throw new IllegalStateException("Page " + sigField.getPageNo() + " not available! Use one between these: 1 and "
                                        + allPages.getCount());
      }

      // Converts the 1-based page number to the 0-based tree index.
      PDPage pdPage = allPages.get(sigField.getPageNo() - 1);

      if (pdPage == null)
      {
        throw new IllegalStateException("Page " + sigField.getPageNo()
                                        + " not available! Use one between these: 1 and " + allPages.getCount());
      }

      // ----- decide to add another available signature field
      if (sigField.getFieldName() == null || sigField.getFieldName().isEmpty())
      {
        // A partial name is required, because the new PDFBox field is created under this name.
        throw new IllegalStateException("Signature FieldName should not be empty");
      }

      try
      {
        // create a signature field
        PDSignatureField pdSignatureField = createNewPDSignatureField();

        // ----- sign field position and size
        pdSignatureField.setPartialName(sigField.getFieldName());

        // ----- original field name into the custom (alternate) name
        pdSignatureField.setAlternateFieldName(sigField.getAlternateFieldName());

        // ----- get singature widgets
        List<PDAnnotationWidget> widgets = pdSignatureField.getWidgets();

        for (PDAnnotationWidget widget : widgets)
        {
          PDRectangle mediaBox = pdPage.getMediaBox();
          PDRectangle rectangle = new PDRectangle();

          // set the page, lower left corner and upper right corner
          rectangle.setLowerLeftX(sigField.getX());

          // origin at left-top point
          rectangle.setLowerLeftY(mediaBox.getUpperRightY() - sigField.getY() - sigField.getHeight());
          rectangle.setUpperRightX(sigField.getX() + sigField.getWidth());
          // Inverse of the flip in calcSignatureField, but based on the media box top. Example:
          // top 842, y 100, height 50 gives y 692..742.
          rectangle.setUpperRightY(mediaBox.getUpperRightY() - sigField.getY());
          widget.setRectangle(rectangle);

          // prepare configuration for empty visible signature appearance
          PDAppearanceDictionary pdAppearanceDictionary = new PDAppearanceDictionary();

          // An empty appearance stream makes the field visible with no content yet.
          PDAppearanceStream appearanceStream = new PDAppearanceStream(doc);
          pdAppearanceDictionary.setNormalAppearance(appearanceStream);
          widget.setAppearance(pdAppearanceDictionary);

          widget.setPage(pdPage);
        }

        // ----- update signature needed and add to page
        pdPage.getCOSObject().setNeedToBeUpdated(true);
        // Only fields that were prepared without error are collected for saving.
        addPDSignatureField(pdSignatureField);
      }
      catch (Exception e)
      {
        // Wraps every failure while building the field. The page and name checks above throw
        // unwrapped.
        throw new IOException("Error occured while transforming SignatureField.", e);
      }
    }
  }

  /**
   * Save the pdf document.<br>
   * <em>Remember: closing the stream meaning that the document is not reusable</em>
   *
   * @param outputStream the output stream
   * @throws IOException if error occur
   */
  public final void saveFile(OutputStream outputStream) throws IOException
  {
    if (outputStream == null)
    {
      // Checked first, so preConfiguration never changes the document without a target to write
      // to.
      throw new IllegalArgumentException("Outputstream shouldn't be null");
    }

    // --- incremental saving validation
    preConfiguration(document);

    // --- incremental saving
    try
    {
      // preConfiguration above runs outside this try, so its exceptions leave the document open.
      // From here on, every Throwable is wrapped and the document is closed.
      document.addSignatureField(getPDSignatureFields(), this, getSignatureOptions());

      // the Fields entry of the AcroForm has to be written with the incremental update
      if (!getPDSignatureFields().isEmpty())
      {
        // The AcroForm is non-null here because createNewPDSignatureField created one for every
        // collected field.
        COSArray fields = (COSArray)document.getDocumentCatalog().getAcroForm().getCOSObject()
                                            .getDictionaryObject("Fields");
        // Without this flag the incremental save would not write the new Fields entries.
        fields.setNeedToBeUpdated(true);
      }

      // Writes only the changed objects, so existing signatures keep their byte ranges.
      document.saveIncremental(outputStream);
    }
    catch (Throwable e)
    {
      // Errors are wrapped as well, so callers see only an IOException.
      throw new IOException(e);
    }
    finally
    {
      // Closed on success and on failure, so an instance can save only once.
      close();
    }
  }

  /**
   * Signing is not supported by this class.
   *
   * @param content the content stream
   * @return never returns
   * @throws IOException never thrown, an {@link IllegalArgumentException} is thrown on every call
   */
  @Override
  public byte[] sign(InputStream content) throws IOException
  {
    // Throws on every call, even though the signature declares IOException.
    throw new IllegalArgumentException("Unsupported call");
  }

}
