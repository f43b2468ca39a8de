/*
 * Configures the digest cipher provider for AES in GCM mode. It uses SHA-256 from the default
 * provider, AES/GCM/NoPadding from SunJCE, and a 256-bit AES key that the superclass constructor
 * generates. The no-argument constructor draws 10 random bytes as AAD, while the other takes
 * caller-supplied AAD, which the superclass requires to be non-null. During construction the
 * superclass calls generateAlgorithmParameterSpec to obtain the GCM nonce and tag length.
 */
package de.drariren.csl.uom.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

public class AESSecretKeyDigestGCMCipherProvider extends AbstractDigestCipherProvider {

  public static final String JCE_CIPHER_PROVIDER_NAME = "SunJCE";

  public static final String CIPHER_ALGORITHM_NAME = "AES/GCM/NoPadding";

  public static final String SECRET_KEY_ALGORITHM_NAME = "AES";

  public static final String DIGEST_ALGORITHM_NAME = "SHA-256";

  /**
   * Null makes generateDigest fall back to MessageDigest.getInstance without a provider name.
   */
  public static final String JCE_DIGEST_PROVIDER_NAME = null;

  /**
   * 256 is a power of two, so it passes the superclass key size check.
   */
  public static final int SECRET_KEY_SIZE = 256;

  public static final int RANDOM_VALUE_LENGTH = 10;

  public static final int GCM_NONCE_LENGTH = 12;

  public static final int GCM_TAG_LENGTH = 16;

  public static SecureRandom generateSecureRandom() throws NoSuchAlgorithmException {
    // Returns a new instance on each call, so the default AAD, the key generation and the nonce
    // each draw from a separate generator.
    return new SecureRandom();
  }

  public AESSecretKeyDigestGCMCipherProvider() throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
    this(AESSecretKeyDigestGCMCipherProvider.generateRandomValue(generateSecureRandom(), RANDOM_VALUE_LENGTH));
  }

  public AESSecretKeyDigestGCMCipherProvider(final byte[] aad) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
    super(AESSecretKeyDigestGCMCipherProvider.DIGEST_ALGORITHM_NAME,
          AESSecretKeyDigestGCMCipherProvider.JCE_DIGEST_PROVIDER_NAME,
          AESSecretKeyDigestGCMCipherProvider.CIPHER_ALGORITHM_NAME,
          AESSecretKeyDigestGCMCipherProvider.JCE_CIPHER_PROVIDER_NAME,
          AESSecretKeyDigestGCMCipherProvider.generateSecureRandom(),
          AESSecretKeyDigestGCMCipherProvider.SECRET_KEY_ALGORITHM_NAME,
          AESSecretKeyDigestGCMCipherProvider.SECRET_KEY_SIZE,
          aad);
  }

  @Override
  public AlgorithmParameterSpec generateAlgorithmParameterSpec() throws NoSuchAlgorithmException {
    byte[] nonce = new byte[GCM_NONCE_LENGTH];
    // called from the super constructor, before the secureRandom field is set
    generateSecureRandom().nextBytes(nonce);
    // GCMParameterSpec expects the tag length in bits: 16 bytes times Byte.SIZE 8 gives 128,
    // paired with the 12-byte nonce.
    return new GCMParameterSpec(GCM_TAG_LENGTH * Byte.SIZE, nonce);
  }

}
