package de.drariren.csl.utils;

import de.drariren.csl.uom.util.SwapFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Collection;
import java.util.Enumeration;

import javax.crypto.Cipher;

/**
 * Utility class for KeyStore operations
 *
 * @category util
 *
 */
public final class KeyStoreUtil
{

  private static final String PREFIX_TEMP_FILE_SWAP = "tom";

  private static final String KEYSTORE_TYPE_PKCS12 = "PKCS12";

  /**
   * JKS keystore provider
   */
  public static final String KEYSTORE_JKS_PROVIDER = "SUN";

  /**
   * Keystore type for JKS
   */
  public static final String KEYSTORE_TYPE_JKS = "JKS";

  /**
   * The algorithm used to determine unlimited strength
   */
  public static final String UNLIMITED_STRENGTH_CHECK_ALGORITHM = "AES";

  private KeyStoreUtil()
  {
  }

  /**
   * Loads a keystore by trying the PKCS#12 keystore type of the {@link CryptoProviderUtil} and the JKS
   * keystore type.
   *
   * @param is the {@link InputStream} of the keystore
   * @param pin the pin of the keystore
   * @return the keystore
   *
   * @throws IOException
   * @throws KeyStoreException thrown if no keystore implementation supports the keystore type
   * @throws NoSuchProviderException
   * @throws NoSuchAlgorithmException
   * @throws CertificateException
   */
  public static KeyStore loadKeyStore(InputStream is, char[] pin)
    throws IOException, KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException,
    CertificateException
  {

    File tempFile = null;

    // The input is copied to a temporary file because it may have to be read twice, once for each
    // keystore type.
    tempFile = File.createTempFile(PREFIX_TEMP_FILE_SWAP, null);

    try (SwapFile swapFile = new SwapFile(tempFile, 16 * 1024))
    {
      swapFile.create(is);

      KeyStore tempKeyStore = CryptoProviderUtil.createKeyStore(KEYSTORE_TYPE_PKCS12);

      try
      {
        // Try loading as PKCS#12
        tempKeyStore.load(swapFile.getStream(), pin);
      }
      catch (IOException ioe)
      {
        // A checked but wrong password is rethrown, so it surfaces as such instead of falling
        // through to the JKS attempt.
        if (ioe.getCause() != null && ioe.getCause() instanceof UnrecoverableKeyException)
        {
          // "Get Key" failed: Password was checked but incorrect
          throw ioe;
        }

        // Try loading as JKS
        tempKeyStore = KeyStore.getInstance(KEYSTORE_TYPE_JKS, KEYSTORE_JKS_PROVIDER);
        // If this load fails too, its exception propagates and the PKCS#12 error is discarded.
        tempKeyStore.load(swapFile.getStream(), pin);
      }

      return tempKeyStore;
    }
    finally
    {
      // This runs after the try-with-resources has closed swapFile, so the file is released before
      // deletion. Files.delete throws if the file is already gone.
      if (tempFile != null)
      {
        Files.delete(tempFile.toPath());
      }
    }
  }

  /**
   * Creates an empty KeyStore object of the default type of the {@link CryptoProviderUtil}.
   *
   * @return loaded keystore, ready to use
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws CertificateException
   * @throws IOException
   * @throws NoSuchProviderException
   */
  public static KeyStore createEmptyKeystore()
    throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException,
    NoSuchProviderException
  {
    KeyStore newKeyStore;

    newKeyStore = CryptoProviderUtil.createKeyStore();

    // Loading with a null stream initializes an empty keystore. Without it, later entry calls
    // throw KeyStoreException.
    newKeyStore.load(null, null);

    return newKeyStore;
  }

  /**
   * Creates a clone copy of this keyStore
   *
   * @param keyStore the keyStore to clone
   * @return the cloned keyStore, or null if keyStore is null
   * @throws KeyStoreException if keyStore has not been initialized or cannot be cloned.
   * @throws NoSuchAlgorithmException if algorithm is not available. only for entry access
   * @throws CertificateException only for entry access
   * @throws NoSuchProviderException
   * @throws IOException
   * @throws UnrecoverableKeyException
   *
   */
  public static KeyStore clone(KeyStore keyStore)
    throws KeyStoreException, NoSuchAlgorithmException, CertificateException, NoSuchProviderException,
    IOException, UnrecoverableKeyException
  {
    return clone(keyStore, null);
  }

  /**
   * Creates a clone copy of this keyStore
   *
   * @param keyStore the keyStore to clone
   * @param importAliases
   * @return the cloned keyStore, or null if keyStore is null
   * @throws KeyStoreException if keyStore has not been initialized or cannot be cloned.
   * @throws NoSuchAlgorithmException if algorithm is not available. only for entry access
   * @throws CertificateException only for entry access
   * @throws NoSuchProviderException
   * @throws IOException
   * @throws UnrecoverableKeyException
   */
  public static KeyStore clone(KeyStore keyStore, Collection<String> importAliases)
    throws KeyStoreException, NoSuchAlgorithmException, CertificateException, NoSuchProviderException,
    IOException, UnrecoverableKeyException
  {

    if (keyStore == null)
    {
      return null;
    }

    // clone keyStore

    KeyStore clonedKeyStore = KeyStoreUtil.createEmptyKeystore();

    for (Enumeration<String> enumAliases = keyStore.aliases(); enumAliases.hasMoreElements();)
    {
      final String alias = enumAliases.nextElement();
      // A null importAliases copies every alias. An empty collection copies none.
      if (importAliases != null && !importAliases.contains(alias))
      {
        continue;
      }
      // Keys are read from the source and stored in the clone with a null password.
      if (keyStore.isKeyEntry(alias))
      {
        // import key
        clonedKeyStore.setKeyEntry(alias, keyStore.getKey(alias, null), null,
                keyStore.getCertificateChain(alias));
      }
      else
      {
        // import certificate
        clonedKeyStore.setCertificateEntry(alias, keyStore.getCertificate(alias));
      }
    }

    return clonedKeyStore;

  }

  /**
   * Returns true of java cryptography extensions (JCE) are configured for unlimited crypto strength.
   *
   * @return true if the JCE is configure to unlimited strength.
   * @throws NoSuchAlgorithmException
   */
  public static boolean isUnlimitedStrengthActivated() throws NoSuchAlgorithmException
  {
    // The JCE reports Integer.MAX_VALUE for AES only when no key length limit applies.
    return Cipher.getMaxAllowedKeyLength(UNLIMITED_STRENGTH_CHECK_ALGORITHM) == Integer.MAX_VALUE;
  }

}
