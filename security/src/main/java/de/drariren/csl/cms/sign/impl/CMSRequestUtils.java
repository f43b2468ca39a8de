package de.drariren.csl.cms.sign.impl;

import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.CSLSignatureException.Failure;
import de.drariren.csl.sign.SignedDocument;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.sign.SignRequest;

import java.util.List;

/**
 * Instances only read request data and keep no state.
 */
public class CMSRequestUtils
{

  /**
   * The constructor is package-private, so instances are created within this package only.
   */
  CMSRequestUtils()
  {}

  /**
   * Returns the single document to be signed of the single data to be signed
   * from a given {@link de.drariren.csl.uom.sign.SignRequest}.
   * 
   * @param signRequest the sign request to extract the document from
   * @return the document to be signed from the data to be signed
   * @throws CSLSignatureException if the sign request does not contain exactly
   *           one data to be signed with exactly one document
   */
  public Document getContentDocument(SignRequest signRequest) throws CSLSignatureException
  {
    // Each null check comes before the size check on the same list, so a missing list fails with
    // its own message instead of a NullPointerException. An empty list fails the size check.
    List<DataToBeSigned> dataToBeSigned = signRequest.getDataToBeSigned();
    if (dataToBeSigned == null)
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "no data to be signed at request found");
    if (dataToBeSigned.size() != 1)
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "only one data to be signed exactly is required and supported");
    // Only the sole data to be signed is inspected. Its document list goes through the same null
    // and size checks.
    List<? extends Document> contentDocuments = dataToBeSigned.get(0).getDocuments();
    if (contentDocuments == null)
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "no documents at data to be signed at request found");
    if (contentDocuments.size() != 1)
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "one document exactly at data to be signed is required and supported");
    Document contentDocumentToSign = contentDocuments.get(0);
    // A list of size one may still hold a null element, which is rejected here.
    if (contentDocumentToSign == null)
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "no document at data to be signed at request found");
    return contentDocumentToSign;
  }

  /**
   * Checks whether the given detached signature document specifies a digest
   * algorithm URI.
   * 
   * @param detachedSignatureDocument detached signature document to check
   * @return the digest algorithm URI, never {@code null} or empty
   * @throws CSLSignatureException if the provided detached signature document is
   *           {@code null} or does not provide a digest algorithm URI
   */
  public String checkDigestAlgorithmURI(SignedDocument<?> detachedSignatureDocument) throws CSLSignatureException
  {
    // Null and empty URIs are rejected with separate messages. Any non-empty string is returned
    // without checking that it names a known algorithm.
    if (detachedSignatureDocument == null)
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "provided detached signature document can not be null");
    String detachedDigestAlgorithmURI = detachedSignatureDocument.getDigestAlgorithmURI();
    if (detachedDigestAlgorithmURI == null)
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "provided detached signature document does not specify a digest algorithm, null");
    if (detachedDigestAlgorithmURI.isEmpty())
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "provided detached signature document signature does not specify a digest algorithm, empty");
    return detachedDigestAlgorithmURI;
  }

}
