/*
 * Holds a reference to a certificate given by digest algorithm, digest value, issuer name, issuer
 * serial and URI, and decides whether a concrete certificate matches it. isReferenced decides the
 * match through the digest of the certificate's encoding, while the other fields are reached
 * through plain accessors.
 */
package de.drariren.csl.validation;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.validate.commons.CertificateReference;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementing class for {@link CertificateReference}.
 */
public class CertificateReferenceImpl implements CertificateReference
{

  private byte[] digestValue;

  private String issuerName;

  private BigInteger issuerSerial;

  private DigestAlgorithm digestAlgorithm;

  private String uri;

  private static final Logger LOGGER = LoggerFactory.getLogger(CertificateReferenceImpl.class);

  public CertificateReferenceImpl(DigestAlgorithm digestAlgorithm, byte[] digestValue, String issuerName, BigInteger issuerSerial, String uri)
  {
    this.digestAlgorithm = digestAlgorithm;
    this.digestValue = digestValue;
    this.issuerName = issuerName;
    this.issuerSerial = issuerSerial;
    this.uri = uri;
  }

  /**
   * Returns false for anything but an X509Certificate and for encoding, algorithm or provider
   * failures, which are logged rather than thrown.
   */
  @Override
  public boolean isReferenced(Certificate cert)
  {
    try
    {
      if (!(cert instanceof X509Certificate))
      {
        return false;
      }

      X509Certificate x509 = (X509Certificate) cert;

      // getEncoded yields the DER form, so the stored digest must have been computed over the same
      // DER bytes with the same algorithm to match.
      byte[] toDigest = x509.getEncoded();

      MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
      md.update(toDigest);

      byte[] digest = md.digest();

      // MessageDigest.isEqual compares the full arrays, so a digest of another length never
      // matches.
      return MessageDigest.isEqual(digestValue, digest);

    }
    catch (CertificateEncodingException | NoSuchAlgorithmException | NoSuchProviderException e)
    {
      LOGGER.error("Can't process certificate. False is returned.", e);
    }

    return false;
  }

  public String getUri()
  {
    return uri;
  }

  public void setUri(String uri)
  {
    this.uri = uri;
  }

  public byte[] getDigestValue()
  {
    return digestValue;
  }

  public void setDigestValue(byte[] digestValue)
  {
    this.digestValue = digestValue;
  }

  public DigestAlgorithm getDigestAlgorithm()
  {
    return digestAlgorithm;
  }

  public void setDigestAlgorithm(DigestAlgorithm digestAlgorithm)
  {
    this.digestAlgorithm = digestAlgorithm;
  }

  public String getIssuerName()
  {
    return issuerName;
  }

  public BigInteger getIssuerSerial()
  {
    return issuerSerial;
  }

}
