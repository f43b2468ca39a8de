/*
 * Wraps a certificate of type WC, exposing the wrapped object, its encoded form and verification
 * of its signature against a public key.
 */
package de.drariren.csl.uom.jcebase;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;

public interface CertificateFacade<WC>
{

  byte[] getEncoded() throws CertificateEncodingException;

  WC getWrappedCertificate();

  void verify(PublicKey key)
          throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException;

  /**
   * Same check as verify(PublicKey), with sigProvider naming the provider for the signature
   * implementation.
   */
  void verify(PublicKey key, String sigProvider)
          throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException;
}
