package de.drariren.csl.uom.validate.commons;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;

import java.io.IOException;
import java.io.InputStream;

/** A part of a signed data object. Typically this is the object that is referenced by a content hint. Each signed
 * content part has access to the following values:
 * <ul>
 * <li>content digest: digest that is referenced by the signature
 * <li>digest algorithm: The digest algorithm with which the hash of the signed content is referenced by the signature
 * <li>calculated digest: the hash calculated from the signed content
 * <li>name: The name of the signed content part.
 * </ul> */
public interface SignedContentPart
{

  /** Get the signed content part as input stream. Calling this method twice or more often may lead to undefined
   * behaviour.
   *
   * @return content part according to SignedContentPart reference in the ValidationResult
   * @throws IOException if there is a real problem extracting the required part of the signed data
   */
  InputStream getContentPart() throws IOException;

  /** Get the hash referenced by the signature
   * @return digest referenced in the signature */
  byte[] getDigest();

  /** Get the algorithm the referenced hash is created with
   * @return digest algorithm used to create the referenced digest */
  DigestAlgorithm getDigestAlgorithm();

  /** Set the digest that is built up if the content part is read */
  void setCalculatedDigest(byte[] calculatedDigest);

  /** Get the digest calculated from the signed content part. */
  byte[] getCalculatedDigest();

  /**
   * The name of the signed content part.
   * It can be used to filter for content types, like calculate the digest for the SignatureTimeStamp only for attributes
   * 1.2.840.113549.1.9.16.2.14 (RFC 3161/CMS/4. Unsigned Attributes)
   */
  void setContentName(String contentName);

  /**
   * Returns the name set through setContentName. Filters that compare it with an attribute
   * identifier such as 1.2.840.113549.1.9.16.2.14 depend on the exact string.
   */
  String getContentName();
}
