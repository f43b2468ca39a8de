package de.drariren.csl.uom.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;

/**
 * Interface which determines which ciphers for encryption and hashing int
 * the {@link SecureOutputStream} and {@link SecureInputStream} will be used.
 * 
 * 
 */
public interface DigestCipherProvider
{
  
  /**
   * Returns the cipher algorithm name e.g. for symmetric encryption
   * 
   * @return the name of an algorithm in {@link Cipher}
   */
  public String getCipherAlgorithmName();

  /**
   * Returns the JCE cipher provider name
   * 
   * @return the name of a JCE cipher provider
   */
  public String getJceCipherProviderName();

  /**
   * Returns the name of an algorithm for the symmetric encryption key
   * 
   * @return the name of an algorithm in {@link SecretKeySpec}
   */
  public String getSecretKeyAlgorithmName();

  /**
   * Returns the size of the key for symmetric encryption.
   * 
   * @return the keysize for the algorithm given in
   *         {@link #getSecretKeyAlgorithmName()}
   */
  public int getSecretKeySize();

  /**
   * Returns the algorithm for hashing content.
   * 
   * @return the name of an {@link MessageDigest} algorithm
   */
  public String getDigestAlgorithmName();

  /**
   * Creates an own cipher for each content, so that is thread save
   * 
   * @param mode {@link Cipher#ENCRYPT_MODE} or {@link Cipher#DECRYPT_MODE}
   * @return a cipher which is not in use
   */
  public Cipher createCipher(int mode);

  /**
   * Creates an digest for calculating the hash
   * 
   * @return a digest
   */
  public MessageDigest createDigest();

  /**
   * Returns the name of the JCE security provider for the digest.
   * 
   * @return the name of the JceDigestProvider
   */
  public String getJceDigestProviderName();
}
