package de.drariren.csl.uom.types;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;

/**
 * Value which encapsulate a {@link Key} or {@link Certificate}.
 */
public interface KeyValue extends KeyStoreValue
{

  /**
   * e.g. "client_server_auth_key", "client_auth_key" or whatever
   * 
   */
  public String getAlias();

  /**
   * e.g. "password"
   * 
   */
  public String getKeyPassword();

  /**
   * Provides the {@link Key} object.
   * 
   * @return the key if available and resolved via {@link #getAlias()} and
   *         {@link #getKeyPassword()} (if necessary) or <code>null</code>
   *         in case of any problem or missing information.
   */
  default Key key()
  {
    // Encapsulates a key inside the keystore, selected by alias and an optional key password.
    final String alias = this.getAlias();

    // Without an alias there is nothing to look up, so no keystore is loaded.
    if (alias == null || alias.isEmpty())
    {
      return null;
    }

    final String keyPassword = this.getKeyPassword();

    try
    {
      final KeyStore keyStore = this.toObject();

      if (keyStore == null)
      {
        return null;
      }

      // A null key password is passed on as null; keystores may allow that for some entries.
      return keyStore.getKey(alias, keyPassword == null ? null : keyPassword.toCharArray());

    }
    catch (UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException e)
    {
      // Failures come back as null, just as a missing alias does.
      return null;
    }
  }

  /**
   * Provides a distinct {@link Certificate} associated to {@link #key()} /
   * {@link #getAlias()} or <code>null</code> in case of problems.
   * 
   * @return a {@link Certificate} object or <code>null</code> in case of
   *         problems
   * @see KeyStore#getCertificate(String)
   */
  default Certificate certificate()
  {
    final String alias = this.getAlias();

    if (alias == null || alias.isEmpty())
    {
      return null;
    }

    // The keystore is loaded only after the alias check, so a missing alias skips loading.
    final KeyStore keyStore = this.keyStore();

    if (keyStore == null)
    {
      return null;
    }

    try
    {
      return keyStore.getCertificate(alias);
    }
    // CHECKSTYLE:OFF
    catch (KeyStoreException e)
    {
      return null;
    }
    // CHECKSTYLE:ON
  }

  /**
   * Provides all {@link Certificate}s associated to {@link #key()} /
   * {@link #getAlias()}.
   * 
   * @return a {@link Certificate} array (empty array in case of problems;
   *         <code>null</code> if the key store has no chain for the alias)
   * @see KeyStore#getCertificateChain(String)
   */
  default Certificate[] certificateChain()
  {
    final String alias = this.getAlias();

    if (alias == null || alias.isEmpty())
    {
      return new Certificate[0];
    }

    final KeyStore keyStore = this.keyStore();

    if (keyStore == null)
    {
      return new Certificate[0];
    }

    try
    {
      // The result can be null for an unknown alias, unlike the empty arrays returned above.
      return keyStore.getCertificateChain(alias);
    }
    // CHECKSTYLE:OFF
    catch (KeyStoreException e)
    {
      return new Certificate[0];
    }
    // CHECKSTYLE:ON
  }

  @Override
  default void fromObject(KeyStore value) throws IOException
  {
    try
    {
      KeyStoreValue.super.fromObject(value);
    }
    finally
    {
      // Alias and key password are cleared only for a null keystore, even if the superclass call
      // throws.
      if (value == null)
      {
        this.setAlias(null);
        this.setKeyPassword(null);
      }
    }
  }

  /**
   * e.g. "client_server_auth_key", "client_auth_key" or whatever
   * 
   */
  public void setAlias(String alias);

  /**
   * Sets the password used to protect the key referenced / defined by
   * {@link #getAlias()}.
   * 
   * e.g. "password"
   * 
   */
  public void setKeyPassword(String keyPassword);

}
