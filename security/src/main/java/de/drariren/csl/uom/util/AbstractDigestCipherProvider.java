/*
 * Builds and holds one secret key, one parameter spec and the AAD, then hands out ciphers and
 * digests built from them. The constructor validates the algorithm names, the random source, the
 * key size and the AAD, and asks the subclass for the parameter spec. It then builds a digest plus
 * an encrypt and a decrypt cipher, so that anything unavailable fails before the fields are
 * stored. createCipher and createDigest rebuild JCE objects from the stored names on each call and
 * return null instead of throwing. The static helpers carry the argument checks and choose between
 * a named provider and the default JCE lookup.
 */
package de.drariren.csl.uom.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public abstract class AbstractDigestCipherProvider implements DigestCipherProvider {

  /**
   * Fills a new array of randomLength bytes from the given generator; e.g. length 10 returns 10
   * fresh bytes. A null generator, or a length of zero or less, throws IllegalArgumentException.
   */
  public static byte[] generateRandomValue(final SecureRandom secureRandom, final int randomLength) throws NoSuchAlgorithmException, IllegalArgumentException {
    if (secureRandom == null) {
      throw new IllegalArgumentException("secure random can not be null");
    } else if (randomLength <= 0) {
      throw new IllegalArgumentException("random length must be greater than zero: " + randomLength);
    } else {
      final byte[] randomValue = new byte[randomLength];

      secureRandom.nextBytes(randomValue);

      return randomValue;
    }
  }

  private final AlgorithmParameterSpec spec;

  private final byte[] aad;

  private final String cipherAlgorithmName;

  private final String secretKeyAlgorithmName;

  /**
   * Generated once in the constructor and used for every cipher this instance creates, so the
   * encrypt and decrypt ciphers share the same key.
   */
  private final SecretKey secretKey;

  /**
   * Protected so subclasses can reach it, but it is assigned only after
   * generateAlgorithmParameterSpec has run, so that method sees null here.
   */
  protected final SecureRandom secureRandom;

  private final String digestAlgorithmName;

  private final String jceDigestProviderName;

  private final String jceCipherProviderName;

  private final int secretKeySize;

  @Override
  public final Cipher createCipher(final int operationMode) {
    try {
      return generateCipher(cipherAlgorithmName,
                            jceCipherProviderName,
                            operationMode,
                            secretKey,
                            this.spec,
                            this.aad);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Called from this class's constructor before any field is assigned, so implementations cannot
   * rely on instance fields of either class.
   */
  public abstract AlgorithmParameterSpec generateAlgorithmParameterSpec() throws NoSuchAlgorithmException;


  public static SecretKey generateSecretKey(
          final String algorithmName,
          final int keySize,
          final SecureRandom secureRandom
  ) throws NoSuchAlgorithmException {
    final KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithmName);

    // Both the key size and the random source come from the caller; the generator for the named
    // algorithm decides which sizes it accepts.
    keyGenerator.init(keySize, secureRandom);

    return keyGenerator.generateKey();
  }

  public static Cipher generateCipher(
          final String cipherAlgorithmName,
          final String jceCipherProviderName,
          final int operationMode,
          final SecretKey secretKey,
          final AlgorithmParameterSpec spec,
          final byte[] aad
  ) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalArgumentException {
    // Only encrypt and decrypt modes pass, so wrap and unwrap are rejected here before any JCE
    // lookup.
    if (cipherAlgorithmName == null || cipherAlgorithmName.isEmpty())
      throw new IllegalArgumentException("cipher algorithm name can not be null or empty");
    else if (Cipher.ENCRYPT_MODE != operationMode && Cipher.DECRYPT_MODE != operationMode)
      throw new IllegalArgumentException("invalid operation mode, only Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE are possible");
    else if (secretKey == null)
      throw new IllegalArgumentException("secret key can not be null");
    else {
      final Cipher cipher = generateCipher(cipherAlgorithmName, jceCipherProviderName);

      cipher.init(operationMode, secretKey, spec);

      // updateAAD has to follow init and come before any update or doFinal call, which is why it
      // comes right after init; a null or empty array adds no AAD.
      if (aad != null && aad.length > 0) {
        cipher.updateAAD(aad);
      }

      return cipher;
    }
  }

  public AbstractDigestCipherProvider(
          final String digestAlgorithmName,
          final String jceDigestProviderName,
          final String cipherAlgorithmName,
          final String jceCipherProviderName,
          final SecureRandom secureRandom,
          final String secretKeyAlgorithmName,
          final int secretKeySize,
          final byte[] aad
  ) throws NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalArgumentException {
    // The checks run in order and the first failure throws IllegalArgumentException. The key size
    // test accepts only powers of two, because x & -x isolates the lowest set bit: 256 & -256 is
    // 256 and passes, while 192 & -192 is 64 and fails. Zero also satisfies the expression. A
    // non-null but empty AAD is accepted.
    if (digestAlgorithmName == null || digestAlgorithmName.isEmpty())
      throw new IllegalArgumentException("digest algorithm name can not be null or empty");
    else if (cipherAlgorithmName == null || cipherAlgorithmName.isEmpty())
      throw new IllegalArgumentException("cipher algorithm name can not be null or empty");
    else if (secureRandom == null)
      throw new IllegalArgumentException("SecureRandom can not be null");
    else if (secretKeyAlgorithmName == null || secretKeyAlgorithmName.isEmpty())
      throw new IllegalArgumentException("secret key algorithm name can not be null or empty");
    else if ((secretKeySize & -secretKeySize) != secretKeySize) // check whether secret key size is power of 2
      throw new IllegalArgumentException("secret key size must be power of 2");
    else if (aad == null)
      throw new IllegalArgumentException("aad can not be null");
    else { // test availability
      // Only proves that the digest can be created; the instance is discarded.
      generateDigest(digestAlgorithmName, jceDigestProviderName);

      final SecretKey secretKey = generateSecretKey(secretKeyAlgorithmName, secretKeySize, secureRandom);
      // Calls into the subclass while this object is still being built.
      final AlgorithmParameterSpec spec = generateAlgorithmParameterSpec();

      // Both ciphers are built only to prove that the algorithm, provider, key, spec and AAD work
      // together, and are then discarded; a failure throws out of the constructor, so no instance
      // is created.
      generateCipher(cipherAlgorithmName, jceCipherProviderName,
              Cipher.ENCRYPT_MODE, secretKey, spec, aad);
      generateCipher(cipherAlgorithmName, jceCipherProviderName,
              Cipher.DECRYPT_MODE, secretKey, spec, aad);

      // values
      this.digestAlgorithmName = digestAlgorithmName;
      this.jceDigestProviderName = jceDigestProviderName;
      this.cipherAlgorithmName = cipherAlgorithmName;
      this.jceCipherProviderName = jceCipherProviderName;
      this.secureRandom = secureRandom;
      this.secretKeyAlgorithmName = secretKeyAlgorithmName;
      this.secretKeySize = secretKeySize;
      this.secretKey = secretKey;
      this.spec = spec;
      this.aad = aad;
    }
  }

  @Override
  public final MessageDigest createDigest() {
    try {
      // Returns a new MessageDigest on each call, or null when the algorithm or provider is
      // unavailable.
      return generateDigest(digestAlgorithmName, jceDigestProviderName);
    } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
      return null;
    }
  }

  @Override
  public final String getCipherAlgorithmName() {
    return this.cipherAlgorithmName;
  }

  @Override
  public final String getSecretKeyAlgorithmName() {
    return this.secretKeyAlgorithmName;
  }

  @Override
  public final String getDigestAlgorithmName() {
    return this.digestAlgorithmName;
  }

  @Override
  public final int getSecretKeySize() {
    return this.secretKeySize;
  }

  @Override
  public final String getJceCipherProviderName() {
    return this.jceCipherProviderName;
  }

  @Override
  public final String getJceDigestProviderName() {
    return this.jceDigestProviderName;
  }

  /**
   * A null or empty provider name falls back to Cipher.getInstance without a provider, the same
   * rule generateDigest applies.
   */
  public static Cipher generateCipher(final String algorithmName, final String jceProviderName) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
    if (algorithmName == null || algorithmName.isEmpty())
      throw new IllegalArgumentException("algorithm name can not be null or empty");
    else
      return jceProviderName == null || jceProviderName.isEmpty() ? Cipher.getInstance(algorithmName) : Cipher.getInstance(algorithmName, jceProviderName);
  }

  public static MessageDigest generateDigest(final String algorithmName, final String jceProviderName) throws NoSuchAlgorithmException, NoSuchProviderException {
    if (algorithmName == null || algorithmName.isEmpty())
      throw new IllegalArgumentException("algorithm name can not be null or empty");
    else
      return jceProviderName == null || jceProviderName.isEmpty() ? MessageDigest.getInstance(algorithmName) : MessageDigest.getInstance(algorithmName, jceProviderName);
  }

}
