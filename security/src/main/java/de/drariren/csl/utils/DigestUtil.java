/*
 * Computes message digests over StreamProvider contents or byte arrays, using a MessageDigest
 * obtained from CryptoProviderUtil through the algorithm's JCA name. Every variant exists for both
 * AlgorithmIdentifier and DigestAlgorithm. The stream variants share extendMessageDigest, which
 * feeds whole streams into one digest. The Quietly variants and the methods without a throws
 * clause log failures and return an empty array, so a zero-length result is the only failure
 * signal.
 */
package de.drariren.csl.utils;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.drariren.csl.uom.StreamProvider;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DigestUtil
{

  private static final String LOG_MSG_UNKNOWN_DIGEST_ALGORITHM = "Can't find digest algorithm: {}";

  private static final Logger LOGGER = LoggerFactory.getLogger(DigestUtil.class);

  public static byte[] createHashQuietly(StreamProvider data, AlgorithmIdentifier digestAlgorithm)
  {
    try
    {
      return createHash(data, digestAlgorithm);
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException e1)
    {
      LOGGER.info(LOG_MSG_UNKNOWN_DIGEST_ALGORITHM, digestAlgorithm.getJCAName(), e1);
    }
    catch (IOException e2)
    {
      LOGGER.info("Can't read data", e2);
    }
    // An empty array rather than null is returned, so callers must test for length zero to tell an
    // unknown algorithm or unreadable data from a real hash.
    return new byte[0];
  }

  public static byte[] createHash(StreamProvider data, AlgorithmIdentifier digestAlgorithm) throws IOException,
                                                                                            NoSuchAlgorithmException,
                                                                                            NoSuchProviderException
  {
    MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
    extendMessageDigest(data, md);
    return md.digest();
  }

  /**
   * Shortcut to {@link #createHash(StreamProvider, DigestAlgorithm)} with quiet Exception handling, returning
   * <code>new byte[0]</code> instead.
   */
  public static byte[] createHashQuietly(StreamProvider data, DigestAlgorithm digestAlgorithm)
  {
    try
    {
      return createHash(data, digestAlgorithm);
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException e1)
    {
      LOGGER.info(LOG_MSG_UNKNOWN_DIGEST_ALGORITHM, digestAlgorithm.getJCAName(), e1);
    }
    catch (IOException e2)
    {
      LOGGER.info("Can't read data", e2);
    }
    return new byte[0];
  }

  public static byte[] createHash(StreamProvider data, DigestAlgorithm digestAlgorithm) throws NoSuchAlgorithmException,
                                                                                       NoSuchProviderException,
                                                                                       IOException
  {
    MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
    extendMessageDigest(data, md);
    return md.digest();
  }

  /**
   * Reads the whole stream in 1024-byte chunks, and try-with-resources closes it even if a read
   * throws. A null provider adds nothing, so createHash with null data returns the digest of empty
   * input.
   */
  private static void extendMessageDigest(final StreamProvider data, MessageDigest md) throws IOException
  {
    if (data != null)
    {
      try (InputStream dataToCheck = data.getInputStream())
      {
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int read = 0;
        // With a non-empty buffer, read returns at least one byte or -1 at end of stream, so the
        // loop ends only at end of data.
        while ((read = dataToCheck.read(buffer)) > 0)
        {
          md.update(buffer, 0, read);
        }
      }
    }
  }

  /**
   * All providers feed one digest in argument order, so the result equals the hash of their
   * concatenated contents; swapping two providers changes the hash. With no providers, the digest
   * is that of empty input.
   */
  public static byte[] createHash(DigestAlgorithm digestAlgorithm, StreamProvider... data) throws NoSuchAlgorithmException,
                                                                                           NoSuchProviderException,
                                                                                           IOException
  {
    MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
    for (StreamProvider sp : data)
    {
      extendMessageDigest(sp, md);
    }
    return md.digest();
  }

  public static byte[] createHash(DigestAlgorithm digestAlgorithm, List<? extends StreamProvider> data) throws NoSuchAlgorithmException,
                                                                                                          NoSuchProviderException,
                                                                                                          IOException
  {
    MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
    for (StreamProvider sp : data)
    {
      extendMessageDigest(sp, md);
    }
    return md.digest();
  }

  /**
   * Hashes the array in one call; no stream is read, so only algorithm lookup can fail.
   */
  public static byte[] createHash(byte[] data, AlgorithmIdentifier digestAlgorithm)
  {
    try
    {
      MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
      return md.digest(data);
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException e1)
    {
      LOGGER.info(LOG_MSG_UNKNOWN_DIGEST_ALGORITHM, digestAlgorithm.getJCAName(), e1);
    }
    return new byte[0];
  }

  public static byte[] createHash(byte[] data, DigestAlgorithm digestAlgorithm)
  {
    try
    {
      MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
      return md.digest(data);
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException e1)
    {
      LOGGER.info(LOG_MSG_UNKNOWN_DIGEST_ALGORITHM, digestAlgorithm.getJCAName(), e1);
    }
    return new byte[0];
  }

  /**
   * The arrays are appended in list order to a single digest, not hashed one by one; for example,
   * ["ab","c"] and ["a","bc"] produce the same digest. Failures are logged at warn level, unlike
   * the info level used above.
   */
  public static byte[] createHash(List<byte[]> data, AlgorithmIdentifier digestAlgorithm)
  {
    MessageDigest md = null;
    try
    {
      md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
      for (byte[] hash : data)
      {
        md.update(hash);
      }
      return md.digest();
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException e)
    {
      LOGGER.warn("Can't create message digest", e);
    }
    return new byte[0];
  }

  public static byte[] createHash(List<byte[]> data, DigestAlgorithm digestAlgorithm)
  {
    MessageDigest md = null;
    try
    {
      md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
      for (byte[] hash : data)
      {
        md.update(hash);
      }
      return md.digest();
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException e)
    {
      LOGGER.warn("Can't create message digest", e);
    }
    return new byte[0];
  }

  /**
   * Only algorithm lookup can fail for in-memory arrays, so there is no IOException branch, unlike
   * the stream variants.
   */
  public static byte[] createHashQuietly(DigestAlgorithm digestAlgorithm, byte[]... data)
  {
    try
    {
      return createHash(digestAlgorithm, data);
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException e)
    {
      LOGGER.warn("Can't create message digest", e);
    }
    return new byte[0];
  }

  public static byte[] createHash(DigestAlgorithm digestAlgorithm, byte[]... data) throws NoSuchAlgorithmException,
                                                                                  NoSuchProviderException
  {
    MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
    for (byte[] hash : data)
    {
      md.update(hash);
    }
    return md.digest();
  }
}
