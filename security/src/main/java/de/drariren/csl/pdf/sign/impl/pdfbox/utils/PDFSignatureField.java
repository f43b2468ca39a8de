package de.drariren.csl.pdf.sign.impl.pdfbox.utils;

import de.drariren.csl.pdf.sign.impl.pdfbox.visual.PDFBoxVisualSignatureHelperImpl;

import java.util.ResourceBundle;

/**
 * Existing signature field on PDF page.
 *
 */
public class PDFSignatureField extends PDFRectangle
{

  /**
   * Loaded once per class. Line 369 expects the key
   * VisSig.templates.defaultAlternateSignatureFieldText in this bundle.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = PDFBoxVisualSignatureHelperImpl.getResourceBundle();

  /**
   * Field name.
   */
  private String fieldName;

  /**
   * The name of the field to be shown as alternate text.
   */
  private String alternateFieldName;

  /**
   * Number of page the field is located on.
   */
  private int pageNo;

  /**
   * Usable for signing.
   */
  private boolean usable;


  /**
   * Constructor with left lower corner point as x, y and width, height as floating point settings.
   *
   * @param x number of points from left
   * @param y number of points from bottom
   * @param width width in points
   * @param height height in points
   */
  public PDFSignatureField(float x, float y, float width, float height)
  {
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
   * @return the alternateFieldName text
   */
  public String getAlternateFieldName()
  {
    // A null or empty alternate name falls back to the bundle text plus a space and the field
    // name. With no field name set, the result ends in "null".
    if(alternateFieldName != null && !alternateFieldName.isEmpty())
    {
      return alternateFieldName;
    }
    else
    {
      return RESOURCE_BUNDLE.getString("VisSig.templates.defaultAlternateSignatureFieldText") + " " + fieldName;
    }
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
    // False until set, so a new field is not usable for signing.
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
   * @return this rectangle
   */
  public PDFRectangle getSize()
  {
    // Returns this instance, not a copy, so setters called on the result change the field itself.
    return this;
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    return super.toString() + ", '" + fieldName + "', page " + pageNo;
  }

}
