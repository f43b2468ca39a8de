package de.drariren.csl.uom;

import java.util.List;

public interface SignedData
{

  /**
   * The signature document; the signed contents come from getContents, whose rules differ for
   * detached signatures.
   */
  Document getSignature();

  /**
   * The result can not be null. If the signature type is of type detached, the list contain the documents contained to
   * the signature.
   * Otherwise, the original documents from DataToBeSigned should be used.
   */
  List<? extends Document> getContents();

  /**
   * If available the list of hash values should be returned. Could be null. If set a list of
   * hashValues should return one hash value for each input.
   */
  List<byte[]> getHashValues();
}
