package de.drariren.csl.uom;

import java.util.List;

/**
 * Callback of detached content retrievement. This method is called when the signed document is no detached content and
 * a fetching of linked referenced content is necessary.
 */
@FunctionalInterface
public interface DetachedContentCallback
{

  /**
   * This callback should return a List of {@link Document} instances which represents the content of the referenced
   * documents.
   * 
   * @param pSignature signature document, represent the signature for which the content is requested (substitution of
   *          the RequestID used by eID services).
   * @param pReferencedDocuments referenced documents, that contains at least the links to the required contents which
   *          represents
   *          the signed data separated from the signature. The documents in the list contains at least {@link Document#getId()} and
   *          {@link Document#getName()}, it could also contains the reference of the
   *          content. The contentType should not be set and should throwed away if set.
   * @return list of {@link Document} instances represents the contents. The type of the document is not important and
   *         should throwed away if set. The resolved contents must be assigned to the documents in the list returned from this method. If one
   *         document, represents one Attachem, there should be no other Documents in the list. If it could not be
   *         resolved the callback should return null.
   */
  List<Document> retrieveDetachedContent(Document pSignature, List<Document> pReferencedDocuments);

}
