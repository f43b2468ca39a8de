package de.drariren.csl.uom.docs;

import de.drariren.csl.uom.DetachedContentCallback;
import de.drariren.csl.uom.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Verbundslösung Callback retrieving detached content of assertions by matching by base names
 */
public class BasenameMappingDetachedContentCallback implements DetachedContentCallback {

  /**
   * detached signature file extensions allowed by default list of {@link #sigFileExtensionAllowed}
   */
  private List<String> sigFileExtensionAllowed = new ArrayList<>(Arrays.asList("p7s", "pkcs7", "signature"));

  /**
   * Retrieves the detached content of a signature by matching the base names of the documents.
   */
  @Override
  public List<Document> retrieveDetachedContent(Document signatureDoc, List<Document> contentDocs) {
    return mapContentsToDetachedSignatureByName(signatureDoc, contentDocs);
  }

  /**
   * map document content to signature document based on the same base name
   * @param sig the signature file
   * @param documents the documents to map
   * @return the list of mapped documents
   */
  private List<Document> mapContentsToDetachedSignatureByName(Document sig, List<Document> documents) {
    List<Document> result = new ArrayList<>();
    if (documents != null && !documents.isEmpty()) {
      documents.stream()
        .filter(d -> !hasSignatureFileExtension(d))
        .filter(x -> hasSameBaseName(x, sig))
        .forEach(result::add);
    }
    return result;
  }

  /**
   * Check if base name of the detached content document matches the base name of the signature file
   * @param content the content document to check against base name
   * @param sig the signature file to check against base name
   * @return true if content file has same base name as the signature file
   */
  private boolean hasSameBaseName(Document content, Document sig) {
    if (sig == null) {
      return false;
    }
    int lastIndexOf = sig.getName().lastIndexOf(".");
    return content != null
      && lastIndexOf > 0
      && content.getName().equalsIgnoreCase(sig.getName().substring(0, lastIndexOf));
  }

  /**
   * checks if document has a file extensions which is mostly under definition list of knows signature file extensions
   * @param document the document to check against signature file extension
   * @return true if document has signature file extension
   */
  private boolean hasSignatureFileExtension(Document document) {
    int extPos = document.getName().lastIndexOf(".");
    return extPos > 0 && sigFileExtensionAllowed != null
      && sigFileExtensionAllowed.contains(document.getName().substring(extPos+1).toLowerCase());
  }

  /**
   * the list of allowed signature extension
   * @return the list of allowed signature extension
   */
  public List<String> getSignatureFileExtensionsAllowed(){
    return sigFileExtensionAllowed;
  }

}
