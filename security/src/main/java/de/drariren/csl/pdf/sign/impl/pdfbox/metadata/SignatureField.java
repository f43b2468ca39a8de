package de.drariren.csl.pdf.sign.impl.pdfbox.metadata;

import de.drariren.csl.pdf.sign.impl.pdfbox.visual.PDFBoxVisualSignatureHelperImpl;

import java.util.ResourceBundle;

/**
 * Represents a signature field on the pdf page. The coordinates start at the upper left corner of the page, with
 * origin x and y.
 */
@Deprecated
public class SignatureField extends Rectangle
{
  /**
   * The resource bundle for default texts
   */
  private static final ResourceBundle RESOURCE_BUNDLE = PDFBoxVisualSignatureHelperImpl.getResourceBundle();

  /**
   * Custom name of the field
   */
  private String fieldName;

  /**
   * Optional alternative name to display the user
   */
  private String alternateFieldName;

  /**
   * The page number of the page on the PDF-document
   */
  private int pageNo;

  /**
   * Usable or not for signing the page
   */
  private boolean usable;

  /**
   * The Constructor
   *
   * @param x the x offset as floating
   * @param y the y offset as float
   * @param width the width
   * @param height the height
   */
  public SignatureField(float x, float y, float width, float height)
  {
    // The origin is at the top-left corner and y grows downward. PDFMetaData flips the y values to
    // and from PDF coordinates.
    super(x, y, width, height);
  }

  /**
   * @return the fieldName
   */
  public String getFieldName()
  {
    return fieldName;
  }

  /**
   * @param fieldName the fieldName to set
   */
  public void setFieldName(String fieldName)
  {
    this.fieldName = fieldName;
  }

  /**
   * @return the alternateFieldName, or a default text with the field name if none is set
   */
  public String getAlternateFieldName()
  {
    // An empty name counts as unset. The fallback is the bundle text plus a space plus the field
    // name; a null field name gives the text "null".
    return alternateFieldName != null && !alternateFieldName.isEmpty() ? alternateFieldName : RESOURCE_BUNDLE.getString("VisSig.templates.defaultAlternateSignatureFieldText") + " "
                                                                                               + fieldName;
  }

  /**
   * @param alternateFieldName the alternateFieldName to set
   */
  public void setAlternateFieldName(String alternateFieldName)
  {
    this.alternateFieldName = alternateFieldName;
  }

  /**
   * @return the usable
   */
  public boolean isUsableForSigning()
  {
    // False until set. PDFMetaData derives it from the existing signature and the NoView or Hidden
    // flags.
    return usable;
  }

  /**
   * @param usable the usable to set
   */
  public void setUsableForSigning(boolean usable)
  {
    this.usable = usable;
  }

  /**
   * @return the pageNo
   */
  public int getPageNo()
  {
    // 0 until set, and preConfiguration rejects 0.
    return pageNo;
  }

  /**
   * @param pageNo the pageNo to set
   */
  public void setPageNo(int pageNo)
  {
    this.pageNo = pageNo;
  }

  /**
   * @return this field as rectangle
   */
  public Rectangle getSize()
  {
    // Returns this instance and not a copy, so changes made through the result change the field.
    return this;
  }
}
