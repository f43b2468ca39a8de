package de.drariren.csl.demail.dkim;

/**
 * Representation of a DKIM tag-value pair according to RFC 6376.
 * 
 * An instance of this class is immutable.
 */
class TagValue
{
  
  private final String tag;
  private final String value;
  
  /**
   * Constructor accepting the tag-value pair as a String.
   * 
   * @param line DKIM tag-value line
   * 
   * @throws IllegalArgumentException if line does not represent a DKIM tag-value pair.
   */
  TagValue(final String line) throws IllegalArgumentException
  {
    // The split happens at the first '=', so base64 padding stays in the value, e.g. "b=ab=="
    // gives tag "b" and value "ab==".
    final int equalitySign = line.indexOf('=');
    if (equalitySign == -1)
    {
      throw new IllegalArgumentException("This is no DKIM tag-value line");
    }
    else
    {
      // Both parts are trimmed. An empty tag, as in "=x", is accepted.
      tag = line.substring(0, equalitySign).trim();
      value = line.substring(equalitySign + 1).trim();
    }
  }
  
  public String getTag()
  {
    return tag;
  }
  
  public String getValue()
  {
    return value;
  }
  
}
