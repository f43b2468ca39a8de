/*
 * Identifies a CRL by a stored digest. isReferenced hashes the CRL's DER encoding with the
 * configured algorithm and compares the result with the expected value.
 */
package de.drariren.csl.validation;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.validate.commons.CRLReference;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.X509CRL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CRLReferenceImpl implements CRLReference
{

  private DigestAlgorithm digestAlgorithm;

  /**
   * Expected digest of the CRL's encoding, compared byte for byte.
   */
  private byte[] digestValue;

  private static final Logger LOGGER = LoggerFactory.getLogger(CRLReferenceImpl.class);

  public CRLReferenceImpl(DigestAlgorithm algorithm, byte[] digestValue)
  {
    this.digestAlgorithm = algorithm;
    this.digestValue = digestValue;
  }

  @Override
  public boolean isReferenced(CRL crl)
  {
    // The CRL passed in must be an X509CRL, since its encoding is what gets hashed.
    X509CRL x509 = (X509CRL)crl;
    DigestAlgorithm da = digestAlgorithm;
    try
    {
      byte[] toDigest = x509.getEncoded();
      // The digest instance comes from CryptoProviderUtil using the algorithm's JCA name.
      MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(da.getJCAName());
      md.update(toDigest);
      byte[] digest = md.digest();
      // isEqual compares the whole arrays, so both length and content must match.
      return MessageDigest.isEqual(digestValue, digest);
    }
    catch (NoSuchAlgorithmException | CRLException | NoSuchProviderException e)
    {
      // An unencodable CRL or an unavailable algorithm or provider is reported as not referenced.
      LOGGER.error("Can't process CRL. false is returned.", e);
      return false;
    }
  }

}
