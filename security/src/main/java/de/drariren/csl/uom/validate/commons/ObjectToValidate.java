package de.drariren.csl.uom.validate.commons;

import de.drariren.csl.uom.Document;

import java.util.List;

/**
 * Common interface of objects whose signatures and included files are validated.
 */
public interface ObjectToValidate<T extends Signature>
{

  /**
   * @return contains all {@link Signature}s which are included in the representation (so no signatures from embedded
   *         timestamps)
   */
  List<? extends T> getSignatures();

  /**
   * @return filename or something like this
   */
  String getName();

  /**
   * @return all files which are also declared in the manifest file and have an external representation in the archive
   */
  List<Document> getIncludedFilesToValidate();
}
