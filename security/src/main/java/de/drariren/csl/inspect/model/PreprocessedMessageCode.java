package de.drariren.csl.inspect.model;

/**
 * There are no setters, but the fields are package-private, so code in the same package can still
 * change them.
 */
public class PreprocessedMessageCode
{

  String majorResult;

  String text;

  String styles;

  /**
   * Constructor.
   *
   * @param majorResult The short code
   */
  public PreprocessedMessageCode(String majorResult)
  {
    // The shorter constructors delegate here, with text and styles set to null.
    this(majorResult, null, null);
  }

  /**
   * Constructor.
   *
   * @param majorResult The short code
   * @param text The descriptive text
   */
  public PreprocessedMessageCode(String majorResult, String text)
  {
    this(majorResult, text, null);
  }

  /**
   * Constructor.
   *
   * @param majorResult The short code
   * @param text The descriptive text
   * @param styles the optional styles
   */
  public PreprocessedMessageCode(String majorResult, String text, String styles)
  {
    this.majorResult = majorResult;
    this.text = text;
    this.styles = styles;
  }

  /**
   * @return the short code of this message code.
   */
  public String getMajorResult()
  {
    return majorResult;
  }

  /**
   * @return the descriptive text of this message code.
   */
  public String getText()
  {
    return text;
  }

  /**
   * @return the optional styles
   */
  public String getStyles()
  {
    return styles;
  }

}
