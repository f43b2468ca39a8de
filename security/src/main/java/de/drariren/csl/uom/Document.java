package de.drariren.csl.uom;

/**
 * Interface for a document.
 */
public interface Document extends StreamProvider
{

  /**
   * Name of the Document.
   */
  String getName();

  /**
   * Gets the content type.
   * 
   * @return either null or a content type mostly as mime type
   */
  String getContentType();

  /**
   * Return a customer specific id to track the Document over various methods.
   */
  String getId();

  /**
   * Returns a ReferenceResolver.
   */
  ReferenceResolver getReferenceResolver();

}
