package de.drariren.csl.uom;

/**
 * A changeable document, which can be modified (in particular the data set)
 *
 */
public interface ChangeableDocument extends Document
{

  /**
   * Sets the name.
   * 
   * @param pname the new name
   */
  void setName(final String pname);

  /**
   * Sets the content type. Mostly seen with MIME data (tracked as OriginalContentType in ETSI 101733). This is not
   * related to the CT used for asymetric encryption.
   * 
   * @param pContentType because this type is an "internal" field used only for cooperations with other systems we do
   *          not set this field to nonnull
   */
  void setContentType(final String pContentType);

  /**
   * Set a new id or reset the id when called with null
   * 
   * @param pid id
   */
  void setId(final String pid);

  /**
   * Sets the reference resolver.
   * 
   * @param pReferenceResolver the new reference resolver
   */
  void setReferenceResolver(ReferenceResolver pReferenceResolver);

}
