package de.drariren.csl.uom.jcebase;

import java.io.IOException;
import java.io.InputStream;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

/**
 * Creates instances of JCE classes on simple request. If no provider is specified (provider is null or empty), the
 * default provider solution is used.
 */
public final class JceInstanceHelper
{
  /**
   * Hide constructor
   */
  private JceInstanceHelper()
  {
  }

  /**
   * @see AlgorithmParameters#getInstance(String)
   */
  public static AlgorithmParameters getAlgorithmParameters(String algorithm) throws NoSuchAlgorithmException
  {
    // With no provider given, the JCA returns the implementation from the most preferred
    // registered provider that supports the algorithm.
    return AlgorithmParameters.getInstance(algorithm);
  }

  /**
   * Retrieve {@link AlgorithmParameters} by checking if provider is available
   */
  public static AlgorithmParameters getAlgorithmParameters(String algorithm, Provider provider)
    throws NoSuchAlgorithmException
  {
    // A null provider falls back to the default lookup instead of failing. A non-null Provider
    // object is used directly, whether or not it is registered with Security.
    if (isProviderSpecified(provider))
    {
      return AlgorithmParameters.getInstance(algorithm, provider);
    }
    else
    {
      return getAlgorithmParameters(algorithm);
    }
  }

  /**
   * Retrieve {@link AlgorithmParameters} by checking if provider is available
   */
  public static AlgorithmParameters getAlgorithmParameters(String algorithm, String provider)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    // A null or empty name falls back to the default lookup. A non-empty name must belong to an
    // installed provider, or NoSuchProviderException is thrown.
    if (isProviderSpecified(provider))
    {
      return AlgorithmParameters.getInstance(algorithm, provider);
    }
    else
    {
      return getAlgorithmParameters(algorithm);
    }
  }

  /**
   * @see Cipher#getInstance(String)
   */
  public static Cipher getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException
  {
    return Cipher.getInstance(transformation);
  }

  /**
   * Retrieve {@link Cipher} by checking if provider is available
   */
  public static Cipher getCipher(String transformation, Provider provider)
    throws NoSuchAlgorithmException, NoSuchPaddingException
  {
    // Same rule as for AlgorithmParameters: only null selects the default lookup.
    if (isProviderSpecified(provider))
    {
      return Cipher.getInstance(transformation, provider);
    }
    else
    {
      return getCipher(transformation);
    }
  }

  /**
   * Retrieve {@link Cipher} by checking if provider is available
   */
  public static Cipher getCipher(String transformation, String provider)
    throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException
  {
    // An empty name means no provider, so "" gives the same result as null.
    if (isProviderSpecified(provider))
    {
      return Cipher.getInstance(transformation, provider);
    }
    else
    {
      return getCipher(transformation);
    }
  }

  /**
   * @see KeyAgreement#getInstance(String)
   */
  public static KeyAgreement getKeyAgreement(String transformation) throws NoSuchAlgorithmException
  {
    return KeyAgreement.getInstance(transformation);
  }

  /**
   * Retrieve {@link KeyAgreement} by checking if provider is available
   */
  public static KeyAgreement getKeyAgreement(String transformation, Provider provider)
    throws NoSuchAlgorithmException
  {
    if (isProviderSpecified(provider))
    {
      return KeyAgreement.getInstance(transformation, provider);
    }
    else
    {
      return getKeyAgreement(transformation);
    }
  }

  /**
   * Retrieve {@link KeyAgreement} by checking if provider is available
   */
  public static KeyAgreement getKeyAgreement(String transformation, String provider)
    throws NoSuchAlgorithmException, NoSuchPaddingException
  {
    // This overload does not declare NoSuchProviderException. An unknown provider name therefore
    // arrives as NoSuchAlgorithmException, and callers cannot tell the two cases apart by type.
    if (isProviderSpecified(provider))
    {
      try
      {
        return KeyAgreement.getInstance(transformation, provider);
      }
      catch (NoSuchProviderException e)
      {
        // reported as missing algorithm, as the declared exceptions do not include a missing provider
        throw new NoSuchAlgorithmException("provider not found: " + provider, e);
      }
    }
    else
    {
      return getKeyAgreement(transformation);
    }
  }

  /**
   * @see KeyFactory#getInstance(String)
   */
  public static KeyFactory getKeyFactory(String algorithm) throws NoSuchAlgorithmException
  {
    return KeyFactory.getInstance(algorithm);
  }

  /**
   * Retrieve {@link KeyFactory} by checking if provider is available
   */
  public static KeyFactory getKeyFactory(String algorithm, Provider provider) throws NoSuchAlgorithmException
  {
    if (isProviderSpecified(provider))
    {
      return KeyFactory.getInstance(algorithm, provider);
    }
    else
    {
      return getKeyFactory(algorithm);
    }
  }

  /**
   * Retrieve {@link KeyFactory} by checking if provider is available
   */
  public static KeyFactory getKeyFactory(String algorithm, String provider)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    if (isProviderSpecified(provider))
    {
      return KeyFactory.getInstance(algorithm, provider);
    }
    else
    {
      return getKeyFactory(algorithm);
    }
  }

  /**
   * @see KeyGenerator#getInstance(String)
   */
  public static KeyGenerator getKeyGenerator(String algorithm) throws NoSuchAlgorithmException
  {
    return KeyGenerator.getInstance(algorithm);
  }

  /**
   * Retrieve {@link KeyGenerator} by checking if provider is available
   */
  public static KeyGenerator getKeyGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException
  {
    if (isProviderSpecified(provider))
    {
      return KeyGenerator.getInstance(algorithm, provider);
    }
    else
    {
      return getKeyGenerator(algorithm);
    }
  }

  /**
   * Retrieve {@link KeyGenerator} by checking if provider is available
   */
  public static KeyGenerator getKeyGenerator(String algorithm, String provider)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    if (isProviderSpecified(provider))
    {
      return KeyGenerator.getInstance(algorithm, provider);
    }
    else
    {
      return getKeyGenerator(algorithm);
    }
  }

  /**
   * @see KeyPairGenerator#getInstance(String)
   */
  public static KeyPairGenerator getKeyPairGenerator(String algorithm) throws NoSuchAlgorithmException
  {
    return KeyPairGenerator.getInstance(algorithm);
  }

  /**
   * Retrieve {@link KeyPairGenerator} by checking if provider is available
   */
  public static KeyPairGenerator getKeyPairGenerator(String algorithm, Provider provider)
    throws NoSuchAlgorithmException
  {
    if (isProviderSpecified(provider))
    {
      return KeyPairGenerator.getInstance(algorithm, provider);
    }
    else
    {
      return getKeyPairGenerator(algorithm);
    }
  }

  /**
   * Retrieve {@link KeyPairGenerator} by checking if provider is available
   */
  public static KeyPairGenerator getKeyPairGenerator(String algorithm, String provider)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    if (isProviderSpecified(provider))
    {
      return KeyPairGenerator.getInstance(algorithm, provider);
    }
    else
    {
      return getKeyPairGenerator(algorithm);
    }
  }

  /**
   * @see KeyStore#getInstance(String)
   */
  public static KeyStore getKeyStore(String type) throws KeyStoreException
  {
    return KeyStore.getInstance(type);
  }

  /**
   * Creates a key store through the default lookup. When initializeImmediately is true, it also
   * loads the store empty, because a KeyStore that was never loaded throws KeyStoreException on
   * entry operations.
   */
  public static KeyStore getKeyStore(String type,
                                     boolean initializeImmediately)
         throws KeyStoreException, NoSuchAlgorithmException,
                CertificateException, IOException
  {
    KeyStore keyStore = getKeyStore(type);

    return initializeKeyStore(keyStore, initializeImmediately);
  }

  /**
   * Retrieve {@link KeyStore} by checking if provider is available
   */
  public static KeyStore getKeyStore(String type, Provider provider) throws KeyStoreException
  {
    if (isProviderSpecified(provider))
    {
      return KeyStore.getInstance(type, provider);
    }
    else
    {
      return getKeyStore(type);
    }
  }

  /**
   * Retrieve {@link KeyStore} by checking if provider is available
   */
  public static KeyStore getKeyStore(String type,
                                     Provider provider,
                                     boolean initializeImmediately)
         throws NoSuchAlgorithmException, CertificateException,
                KeyStoreException, IOException
  {
    // A null provider falls back to the default lookup before the optional empty load.
    KeyStore keyStore = getKeyStore(type, provider);

    return initializeKeyStore(keyStore, initializeImmediately);
  }

  /**
   * Retrieve {@link KeyStore} by checking if provider is available
   */
  public static KeyStore getKeyStore(String type, String provider)
    throws NoSuchProviderException, KeyStoreException
  {
    if (isProviderSpecified(provider))
    {
      return KeyStore.getInstance(type, provider);
    }
    else
    {
      return getKeyStore(type);
    }
  }

  /**
   * Retrieve {@link KeyStore} by checking if provider is available
   */
  public static KeyStore getKeyStore(String type,
                                     String provider,
                                     boolean initializeImmediately)
         throws NoSuchProviderException, KeyStoreException,
                NoSuchAlgorithmException, CertificateException,
                IOException
  {
    // An unknown non-empty provider name fails with NoSuchProviderException before any load is
    // attempted.
    KeyStore keyStore = getKeyStore(type, provider);

    return initializeKeyStore(keyStore, initializeImmediately);
  }

  /**
   * @see SecretKeyFactory#getInstance(String)
   */
  public static SecretKeyFactory getSecretKeyFactory(String algorithm) throws NoSuchAlgorithmException
  {
    return SecretKeyFactory.getInstance(algorithm);
  }

  /**
   * Retrieve {@link SecretKeyFactory} by checking if provider is available
   */
  public static SecretKeyFactory getSecretKeyFactory(String algorithm, Provider provider)
    throws NoSuchAlgorithmException
  {
    if (isProviderSpecified(provider))
    {
      return SecretKeyFactory.getInstance(algorithm, provider);
    }
    else
    {
      return getSecretKeyFactory(algorithm);
    }
  }

  /**
   * Retrieve {@link SecretKeyFactory} by checking if provider is available
   */
  public static SecretKeyFactory getSecretKeyFactory(String algorithm, String provider)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    if (isProviderSpecified(provider))
    {
      return SecretKeyFactory.getInstance(algorithm, provider);
    }
    else
    {
      return getSecretKeyFactory(algorithm);
    }
  }

  /**
   * @see Signature#getInstance(String)
   */
  public static Signature getSignature(String algorithm) throws NoSuchAlgorithmException
  {
    return Signature.getInstance(algorithm);
  }

  /**
   * Retrieve {@link Signature} by checking if provider is available
   */
  public static Signature getSignature(String algorithm, Provider provider)
    throws NoSuchAlgorithmException
  {
    if (isProviderSpecified(provider))
    {
      return Signature.getInstance(algorithm, provider);
    }
    else
    {
      return getSignature(algorithm);
    }
  }

  /**
   * Retrieve {@link Signature} by checking if provider is available
   */
  public static Signature getSignature(String algorithm, String provider)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    if (isProviderSpecified(provider))
    {
      return Signature.getInstance(algorithm, provider);
    }
    else
    {
      return getSignature(algorithm);
    }
  }

  /**
   * Retrieve {@link Provider}, if provider is given
   */
  public static Provider getProvider(String provider)
  {
    // Security.getProvider returns null when no provider of that name is installed. So null comes
    // back both for an unspecified name and for an unregistered one.
    if (isProviderSpecified(provider))
    {
      return Security.getProvider(provider);
    }
    else
    {
      return null;
    }
  }

  /**
   * Loads the given key store empty, if requested and the key store is not null.
   */
  public static KeyStore initializeKeyStore(KeyStore keyStore, boolean initialized)
         throws NoSuchAlgorithmException, CertificateException,
                IOException
  {
    // Loading with a null stream and null password creates an empty store. With false, the store
    // is returned unloaded and the caller has to load it before use.
    if (initialized)
    {
      // A null key store is passed through unchanged rather than rejected.
      if (keyStore != null)
      {
        keyStore.load(null, null);
      }
    }

    return keyStore;
  }

  /**
   * Loads the given key store from the stream, which is closed afterwards.
   */
  public static KeyStore initializeKeyStore(KeyStore keyStore, InputStream stream, char passphrase[])
         throws NoSuchAlgorithmException, CertificateException,
                IOException
  {
    // The helper takes ownership of the stream: try-with-resources closes it even when load
    // throws. A null stream is not closed, and load then creates an empty store.
    try (InputStream is = stream)
    {
      keyStore.load(is, passphrase);
    }

    return keyStore;
  }

  /**
   * Checks if the provider is specified (not null) and registered under its name
   *
   * @param provider the provider
   *
   * @return <code>true</code>, if the provider is not null and registered, <code>false</code> otherwise
   */
  public static boolean isProviderRegistered(Provider provider)
  {
    // A Provider object counts as registered when any installed provider has the same name. The
    // installed one need not be the same instance.
    if (isProviderSpecified(provider))
    {
      return isProviderRegistered(provider.getName());
    }
    else
    {
      return false;
    }
  }

  /**
   * Checks if the provider of the given name is registered
   *
   * @param provider the provider name
   *
   * @return <code>true</code>, if the name is not null, not empty and a provider of that name is registered,
   *         <code>false</code> otherwise
   */
  public static boolean isProviderRegistered(String provider)
  {
    Provider jceProvider = getProvider(provider);

    return null != jceProvider;
  }

  /**
   * Checks if the provider is specified (not null)
   *
   * @param provider the provider
   *
   * @return <code>true</code>, if the provider is not null, <code>false</code> otherwise
   */
  public static boolean isProviderSpecified(Provider provider)
  {
    // Only null is checked here, whereas the String overload also rejects empty names.
    return (null != provider);
  }

  /**
   * Checks if the provider is specified (not null) and the name of the provider is not empty
   *
   * @param provider the provider
   *
   * @return <code>true</code>, if the provider is not null and name is not empty, <code>false</code> otherwise
   */
  public static boolean isProviderSpecified(String provider)
  {
    // Treats "" like null, so an empty name always selects the default provider lookup.
    return (null != provider) && !provider.isEmpty();
  }
}
