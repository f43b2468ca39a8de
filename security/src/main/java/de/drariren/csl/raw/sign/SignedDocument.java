package de.drariren.csl.raw.sign;

import de.drariren.csl.sign.doc.DigestDocument;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.List;

/**
 * This document contains all data that is returned as part of the
 * result of digest signing.
 * 
 * The returned data is the data from the digest signing process only, 
 * minimum two components:
 * - signature value
 * - digest value and here used: certificate
 */
public interface SignedDocument extends DigestDocument, KeyDocument<PublicKey> {

  /**
   * @return algorithm URI used for signature creation
   */
  public String getSignatureAlgorithmURI();

  /**
   * @return value of signature
   */
  public byte[] getSignatureValue();

  /**
   * @return public key assigned to signature verification (see {@link #getSignatureValue()}),
   *         can be null if {@link #getCertificate()} is used
   */
  public PublicKey getKey();

  /**
   * @return certificate related to used private key on signature creation,
   *         can be null if {@link #getKey()} is used
   */
  public Certificate getCertificate();
  
  /**
   * @return certificate chain related to used private key on signature creation
   */
  public List<Certificate> getCertificateChain();

  /**
   * @return true if digest value is available
   */
  public boolean isDigestValueAvailable();

}
