/*
 * Adapts a FlatCertificate to the java.security.cert.Certificate API, reporting type X509, so it
 * can be passed to standard Java crypto code. Encoding and text come straight from the delegate,
 * and the public key is available only for Certificate delegates. verify checks the signature with
 * the JCA Signature class, taking the algorithm name from the delegate and feeding it the encoding
 * of the signed part. AttributeCertificate delegates have a separate branch.
 */
package de.dalrefen.ci.asn1.x509;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;

/**
 * Simple wrapper class to support standard
 * Java crypto operations
 */
public final class JCertificate extends java.security.cert.Certificate
{
   /**
    * Transient, so default Java serialization does not write it.
    */
   private final transient FlatCertificate delegate;

   public JCertificate(FlatCertificate _delegate)
   {
      super("X509");
      delegate = _delegate;
   }

   public FlatCertificate getDelegate()
   {
      return delegate;
   }

   /**
    * @see java.security.cert.Certificate#getEncoded()
    */
   @Override
   public byte[] getEncoded()
   {
      return delegate.getEncoded();
   }

   /**
    * @see java.security.cert.Certificate#getPublicKey()
    */
   @Override
   public PublicKey getPublicKey()
   {
      if (delegate instanceof Certificate)
      {
         Certificate c = (Certificate) delegate;
         return c.getTBSCertificate().getSubjectPublicKeyInfo().getPublicKey();
      }
      // Any other delegate, such as an attribute certificate, has no public key here.
      return null;
   }

   /**
    * @see java.security.cert.Certificate#toString()
    */
   @Override
   public String toString()
   {
      return delegate.toString();
   }

   /**
    * @see java.security.cert.Certificate#verify(PublicKey)
    */
   @Override
   public void verify(PublicKey _key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException,
         SignatureException
   {
      // A null provider makes the other overload call Signature.getInstance without a provider
      // name.
      verify(_key, (String) null);
   }

   /**
    * @see java.security.cert.Certificate#verify(PublicKey, String)
    */
   @Override
   public void verify(PublicKey _key, String _sigProvider) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
         NoSuchProviderException, SignatureException
   {
      if (delegate instanceof AttributeCertificate)
      {
         // This branch ignores _sigProvider and verifies over the encoded
         // AttributeCertificateInfo.
         AttributeCertificate ac = (AttributeCertificate) delegate;
         Signature sig = Signature.getInstance(ac.signatureAlgorithm.getJCAName());
         sig.initVerify(_key);
         sig.update(ac.getAttributeCertificateInfo().asByteArray());
         if (!sig.verify(ac.getSignature().getValueAsByteArray()))
         {
            throw new SignatureException();
         }
         return;
      }
      // A delegate that is neither an AttributeCertificate nor a Certificate fails this cast with
      // ClassCastException.
      Certificate c = (Certificate) delegate;
      Signature v = null;
      if (_sigProvider == null)
      {
         v = Signature.getInstance(c.getSignatureAlgorithm().getJCAName());
      }
      else
      {
         v = Signature.getInstance(c.getSignatureAlgorithm().getJCAName(), _sigProvider);
      }
      v.initVerify(_key);
      // The outer algorithm must match the one named inside the TBS part before any bytes are
      // verified. A mismatch is reported as a CertificateException, not a SignatureException.
      if (!c.getSignatureAlgorithm().getAlgorithmName().equals(c.getTBSCertificate().getSignature().getAlgorithmName()))
      {
         throw new CertificateException("signature algorithm in TBS cert not same as outer cert");
      }
      v.update(c.getTBSCertificate().asByteArray());
      if (!v.verify(c.getSignature().getValueAsByteArray()))
      {
         throw new SignatureException();
      }
   }
}
