package de.drariren.csl.setup.services;

import de.drariren.csl.uom.DetachedContentCallback;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.impl.FileDocumentImpl;

import java.io.File;
import java.util.List;

/**
 * Implementation for detached SignedData. Use this implementation if the content of the original
 * file is available in the callback.
 */
@Deprecated
public class DetachedContentSignedData implements SignedData {

  private final Document signature;

  private final DetachedContentCallback callback;

  private List<Document> contents;

  /**
   * Constructs a detached SignedData with signature and a detached function to load the content.
   */
  @Deprecated
  public DetachedContentSignedData(Document signature, DetachedContentCallback callback) {
    this.signature = signature;
    this.callback = callback;
  }

  @Deprecated
  public DetachedContentSignedData(File signature, DetachedContentCallback callback) {
    // The file's own name becomes the document name; a null file throws NullPointerException.
    this(new FileDocumentImpl(signature, signature.getName()), callback);
  }

  @Override
  public Document getSignature() {
    return signature;
  }

  @Override
  public List<? extends Document> getContents() {
    // The callback runs on first access and its list is cached; if it returns null it is asked
    // again next time, and with no callback this returns null.
    if (callback != null && contents == null) {
      contents = callback.retrieveDetachedContent(signature, new java.util.ArrayList<>());
    }
    return contents;
  }

  @Override
  public List<byte[]> getHashValues() {
    // Always null, since this type supplies contents rather than hash values.
    return null;
  }

}
