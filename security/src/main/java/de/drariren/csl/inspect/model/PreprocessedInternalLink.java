package de.drariren.csl.inspect.model;

import java.util.Collection;

/**
 * Class to implement internal links inside views.
 */
public class PreprocessedInternalLink
{

  /**
   * The UID that the element that should be jumped to has set as id. The id has to have the same name as the UID.
   */
  private String uid;

  /**
   * The optional link text
   */
  private String text;

  /**
   * Only the collection constructor sets this field. Each constructor leaves the other field null,
   * so a link has either text or a collection.
   */
  private Collection<?> collection;

  /**
   * Constructor with link text.
   *
   * @param uid
   */
  public PreprocessedInternalLink(String uid, String text)
  {
    this.uid = uid;
    this.text = text;
  }

  /**
   * Constructor with a link collection.
   *
   * @param uid
   */
  public PreprocessedInternalLink(String uid, Collection<?> collection)
  {
    this.uid = uid;
    this.collection = collection;
  }

  /**
   * The getter names differ from the field names they return.
   */
  public String getLinkUID()
  {
    return uid;
  }

  public String getLinkText()
  {
    return text;
  }

  /**
   * @return the link collection
   */
  public Collection<?> getLinkList()
  {
    return collection;
  }
}
