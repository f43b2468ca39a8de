package de.drariren.csl.sign.doc;

import de.drariren.csl.uom.Document;

/**
 * A Document interface for documents containing a non-null name, a
 * non-null and non-empty digest (value) and the URI identifier of its
 * digest algorithm.
 * <br>
 * MIME_CONTENT_TYPE = "application/binary"
 *
 *
 */
public interface DigestDocument
extends Document
{
  /**
   * The only MIME_CONTENT_TYPE supported <br>
   * "application/binary"
   */
  final String MIME_CONTENT_TYPE = "application/binary";

  /**
   * Get the digest value of the document.
   *
   * @return the digest value of the document;
   *         length of byte[] will be equal with size of the digest
   */
  byte[] getDigestValue();

  /**
   * Get the URI identifier of the digest algorithm.
   *
   * @return URI identifier for digest algorithm of type {@link String}
   */
  String getDigestAlgorithmURI();
}
