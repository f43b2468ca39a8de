package de.drariren.csl.remote.sign.bnotk.util;

import de.dalrefen.gov2.jca_provider.OCFKeyStoreParameterInputStream;
import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.dalrefen.gov2.jca_provider.ocf.model.Card;
import de.dalrefen.gov2.jca_provider.ocf.model.CardListener;
import de.dalrefen.gov2.jca_provider.ocf.model.impl.CardObjectRegistryImpl;
import de.drariren.csl.remote.sign.bnotk.BNotKServiceConstants;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceFailedException;

import java.awt.Frame;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers to find BNotK keys in the "OCF" key store and to trigger the card by a test
 * signature. The "OCF" provider must be registered first, see BNotKSetupProviderHelper.setup().
 */
public final class BNotKMCardHelper
{

  private static final Logger LOG = LoggerFactory.getLogger(BNotKMCardHelper.class);

  private static final String MCARD_ALIAS_PREFIX_CARD_HANDLE = "card_at_terminal_'";

  /**
   * getting the first BNotK card key
   * @return empty if not found
   */
  public static Optional<OCFPrivateKey> findFirstOCFPrivateKey(Card card)
  {
    // A card matches by identity with the key's card object, and only the first matching alias in
    // key store order is used.
    KeyStore bKeyStore = getMCardKeyStore();
    return getAliases(bKeyStore).stream()
                                .filter(alias -> isBNotKCardKey(card, bKeyStore, alias))
                                .map(alias -> {
                                  try
                                  {
                                    return (OCFPrivateKey)bKeyStore.getKey(alias, null);
                                  }
                                  catch (Exception e)
                                  {
                                    return null;
                                  }
                                })
                                .findFirst();
  }

  /**
   * getting the first BNotK card key
   * @return empty if not found
   */
  public static Optional<OCFPrivateKey> findFirstOCFPrivateKey()
  {
    KeyStore bKeyStore = getMCardKeyStore();
    // With no card given, the first BNotK key of any card is returned.
    return getAliases(bKeyStore).stream()
                                .filter(alias -> isBNotKCardKey(null, bKeyStore, alias))
                                .map(alias -> {
                                  try
                                  {
                                    return (OCFPrivateKey)bKeyStore.getKey(alias, null);
                                  }
                                  catch (Exception e)
                                  {
                                    return null;
                                  }
                                })
                                .findFirst();
  }

  /**
   * All aliases from the keyStore.
   *
   * @return the aliases of the keyStore as list, empty if they can not be read
   */
  public static List<String> getAliases(KeyStore keyStore)
  {
    try
    {
      // Any failure, for example a key store that is not loaded, yields an empty list instead of
      // an exception.
      return Collections.list(keyStore.aliases());
    }
    catch (Exception ex)
    {
      return Collections.emptyList();
    }
  }

  /**
   * generating OCF keystore dedicated to MCard support
   */
  public static KeyStore getMCardKeyStore()
  {
    try
    {
      KeyStore keyStore = KeyStore.getInstance("OCF", "OCF");
      // This store is loaded without a parameter stream, so no card listener or certificate loader
      // is set here, unlike initMCardKeyStore.
      keyStore.load(null, null);
      return keyStore;
    }
    catch (Exception ex)
    {
      throw new IllegalArgumentException("failed to retrieve MCard key store: " + ex.getMessage(), ex);
    }
  }

  /**
   * initializing the first BNotK key of the card by a test signature
   */
  public static boolean initCardKey(Card card)
  {
    Optional<OCFPrivateKey> key = findFirstOCFPrivateKey(card);
    // Returns false when the card holds no BNotK key.
    return key.isPresent() ? initCardKey(key.get()) : false;
  }

  /**
   * initializing the card key of the alias by a test signature
   */
  public static boolean initCardKey(KeyStore keyStore, String key)
  {
    LOG.info("key: {}", key);
    try
    {
      // A non-BNotK key or a failed lookup returns false instead of throwing.
      return initCardKey(requiresBNotKOCFPrivateKey(keyStore.getKey(key, null)));
    }
    catch (Exception ex)
    {
      return false;
    }
  }

  /**
   * initializing the card key by a test signature
   */
  public static boolean initCardKey(OCFPrivateKey key)
  {
    boolean finished = false;
    try
    {
      Signature sig = Signature.getInstance("SHA256withRSAandMGF1", "OCF");
      sig.initSign(key);
      // digest() without input hashes the empty message, because only the card access matters and
      // not the data.
      byte[] data = MessageDigest.getInstance("SHA256").digest();
      sig.update(data, 0, data.length);

      byte[] signatureValue = sig.sign();
      LOG.info("signature value: {}", signatureValue.length);
      // Returns true only when the card produced a non-empty signature, and every exception gives
      // false.
      finished = signatureValue.length > 0;
    }
    catch (Exception ex)
    {
      // only trigger MCard
    }
    return finished;
  }

  /**
   * initializing the card key of the alias by a test signature
   */
  public static boolean initCardKey(Optional<String> keyAlias, KeyStore keyStore)
  {
    if (!keyAlias.isPresent())
    {
      return false;
    }
    String key = keyAlias.get();
    LOG.info("key: {}", key);
    return initCardKey(keyStore, key);
  }

  /**
   * initializing the card key of the resource by a test signature
   */
  public static boolean initCardKey(PrivateKeyResource keyResource)
  {
    // Unlike the other variants, an inaccessible resource or a non-BNotK key throws
    // IllegalArgumentException here.
    return initCardKey(requiresBNotKOCFPrivateKey(keyResource));
  }

  /**
   * initializing the keystore helper
   */
  public static KeyStore initMCardKeyStore(CardListener cardListener) throws IOException
  {
    KeyStore keyStore;
    try
    {
      keyStore = KeyStore.getInstance("OCF", "OCF");
    }
    catch (NoSuchProviderException | KeyStoreException ex)
    {
      throw new IOException(ex);
    }
    // The store is returned even when the wait in startMCard was interrupted.
    startMCard(cardListener, keyStore);
    return keyStore;
  }

  /**
   * starting the MCard support
   */
  private static void startMCard(CardListener cardListener, KeyStore keyStore) throws IOException
  {
    // The parameter stream is closed once loading ends.
    try (OCFKeyStoreParameterInputStream is = new OCFKeyStoreParameterInputStream())
    {
      is.setOwnerWindow(new Frame());
      is.setOCFProperties(new Properties());
      is.setCertLoader(new MCardDefaultCertificateLoader());

      // register card listener
      CardObjectRegistryImpl.getInstance().addCardListener(cardListener);

      // The listener is registered before loading, so it is already in place when load starts.
      keyStore.load(is, null);
      // wait for the card status
      Thread.sleep(BNotKServiceConstants.MCARD_START_DELAY);
    }
    catch (InterruptedException ex)
    {
      // Restores the interrupt flag and returns normally, so the caller goes on with the loaded
      // store.
      Thread.currentThread().interrupt();
    }
    catch (NoSuchAlgorithmException | CertificateException ex)
    {
      throw new IOException(ex);
    }
  }

  /**
   * card dependent detection
   */
  public static boolean isBnotKCard(Card card)
  {
    return BNotKServiceConstants.BNOTK_CARD_TYPE.getType() == card.getType();
  }

  /**
   * card dependent detection
   */
  public static boolean isBNotKCardKey(Card card, KeyStore keyStore, String alias)
  {
    try
    {
      // Aliases with this prefix name card handles and are skipped. A null card accepts every
      // BNotK key. Any exception, including the IllegalArgumentException for a non-BNotK key,
      // counts as no match.
      return !alias.startsWith(MCARD_ALIAS_PREFIX_CARD_HANDLE)
             && keyStore.isKeyEntry(alias)
             && (card == null || (card == requiresBNotKOCFPrivateKey(keyStore.getKey(alias, null))
               .getCardService()
               .getCardObject()));
    }
    catch (Exception ex)
    {
      // ok, this is no BNotK card
    }
    return false;
  }

  /**
   * asserting the key is related to a BNotK card
   */
  public static OCFPrivateKey requiresBNotKOCFPrivateKey(Key key)
  {
    // A null key fails this test and gets the "key of MCard" message.
    if (key instanceof OCFPrivateKey)
    {
      OCFPrivateKey ocfKey = (OCFPrivateKey)key;
      if (isBnotKCard(ocfKey.getCardService().getCardObject()))
      {
        return ocfKey;
      }

      throw new IllegalArgumentException("BNotK card is required");
    }

    throw new IllegalArgumentException("key of MCard is required");
  }

  /**
   * asserting the key is related to a BNotK card
   */
  public static OCFPrivateKey requiresBNotKOCFPrivateKey(PrivateKeyResource keyResource)
  {
    PrivateKey privateKey;
    try
    {
      privateKey = keyResource.getKey();
    }
    catch (ResourceFailedException ex)
    {
      throw new IllegalArgumentException("key of resource is not accessible", ex);
    }
    return requiresBNotKOCFPrivateKey(privateKey);
  }

  private BNotKMCardHelper()
  {
  }

}
