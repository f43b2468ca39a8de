package de.drariren.csl.pdf.sign.impl.pdfbox.utils;

/**
 * Floating point based rectangle on PDF page surface.
 *
 */
public class PDFRectangle
{

  /**
   * x coordinate of lower left point in points from the left of the page.
   */
  private float x1;

  /**
   * y coordinate of lower left point in points from the bottom of the page.
   */
  private float y1;

  /**
   * The width in points of the rectangle.
   */
  private float width;

  /**
   * The height in points of the rectangle.
   */
  private float height;


  /**
   * Constructor with left lower corner point as x, y and width, height as floating point settings.
   *
   * @param x number of points from left
   * @param y number of points from bottom
   * @param width width in points
   * @param height height in points
   */
  public PDFRectangle(float x, float y, float width, float height)
  {
    // Values are PDF points with the origin at the bottom-left of the page, for example x=72 means
    // one inch from the left edge. Width and height are stored unchecked, so zero or negative
    // values pass.
    x1 = x;
    y1 = y;
    this.width = width;
    this.height = height;
  }

  /**
   * @return the x1
   */
  public float getX()
  {
    return x1;
  }

  /**
   * @param x the x to set
   */
  public void setX(float x)
  {
    x1 = x;
  }

  /**
   * @return the y1
   */
  public float getY()
  {
    return y1;
  }

  /**
   * @param y the y to set
   */
  public void setY(float y)
  {
    y1 = y;
  }

  /**
   * @return the width
   */
  public float getWidth()
  {
    return width;
  }

  /**
   * @param width the width to set
   */
  public void setWidth(float width)
  {
    this.width = width;
  }

  /**
   * @return the height
   */
  public float getHeight()
  {
    return height;
  }

  /**
   * @param height the height to set
   */
  public void setHeight(float height)
  {
    this.height = height;
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    // hashCode is not overridden here, so the identity hash tells apart instances with equal
    // values.
    return "Rect@" + hashCode() + "{" + x1 + "," + y1 + "," + width + "," + height + "}";
  }

}
