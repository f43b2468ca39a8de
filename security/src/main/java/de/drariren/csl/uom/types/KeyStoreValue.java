package de.drariren.csl.uom.types;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

/**
 * Holds a keystore either as raw bytes (getValue) or as a path reference; when both are set, the
 * bytes always win.
 */
public interface KeyStoreValue extends ByteArrayValue<KeyStore>, RecommendedProviders
{

  /**
   * A keystore of this type is created through the platform's default provider lookup, not through
   * a recommended provider.
   */
  static final String ORACLE_KEYSTORE_TYPE = "JKS";

  String getProviderName();

  void setProviderName(String providerName);

  String getKeystoreType();

  String getKeystorePath();

  String getKeystorePassword();

  /**
   * Convenience method - same as {@link #toObject()}
   * 
   * @return analogous {@link #toObject()}
   */
  default KeyStore keyStore() {
    return toObject();
  }

  @Override
  default KeyStore toObject()
  {
    try
    {

      // The stream is closed once loading finishes, whether it came from the bytes or from the
      // resolved URL.
      try (InputStream stream = keyStoreStream();)
      {
        // No bytes and no resolvable path give a null keystore, not an exception.
        if (stream == null)
        {
          return null;
        }

        String keystoreType = getKeystoreType();

        if (keystoreType == null || keystoreType.isEmpty())
        {
          return null;
        }

        final String providerName = this.getProviderName();

        KeyStore keystore = null;

        // Without an explicit provider, non-JKS types go to the first registered recommended
        // provider, "CPP" before "BC".
        if (providerName == null || providerName.isEmpty())
        {
          final String recommendedProviderName = this.recommendedProvider();
          keystore = ORACLE_KEYSTORE_TYPE.equals(keystoreType) ? KeyStore.getInstance(keystoreType) : KeyStore.getInstance(keystoreType, recommendedProviderName);
        }
        else
        {
          keystore = KeyStore.getInstance(keystoreType, providerName);
        }

        // The keystore password must be set here; it is read as a char array without a null check.
        keystore.load(stream, this.getKeystorePassword().toCharArray());

        return keystore;
      }
    }
    /// CHECKSTYLE:OFF
    catch (NoSuchAlgorithmException | CertificateException | KeyStoreException | NoSuchProviderException | IllegalStateException | URISyntaxException | IOException e)
    {
      // Every loading failure turns into null, so callers must check the result instead of
      // catching.
      return null;
    }
    // / CHECKSTYLE:ON
  }

  @Override
  default void fromObject(KeyStore value) throws IOException
  {
    // A null keystore resets all fields, including path, type and provider, not just the bytes.
    if (value == null)
    {
      this.setKeystorePassword(null);
      this.setKeystorePath(null);
      this.setKeystoreType(null);
      this.setProviderName(null);
      this.setValue(null);
      return;
    }

    try ( ByteArrayOutputStream stream = new ByteArrayOutputStream();)
    {
      final String keystorePassword = this.getKeystorePassword();
      // A null keystore password is passed on as null to store().
      value.store(stream, keystorePassword == null ? null : keystorePassword.toCharArray());
      // The path is left unchanged, but these bytes now take precedence over it.
      this.setValue(stream.toByteArray());
    }
  //CHECKSTYLE:OFF
    catch (KeyStoreException | NoSuchAlgorithmException | CertificateException keyStoreEx)
    {
      // Checked keystore exceptions are wrapped so that the only declared exception is
      // IOException.
      throw new IOException(keyStoreEx);
    }
  }
  //CHECKSTYLE:ON

  /**
   * Provides the {@link URL} object pointing to the
   * {@link #getKeystorePath() keystore resource}, resolved as class path
   * resource or as existing file. Only resolved when no keystore bytes are set.
   * 
   * @return analogous <code>keystorePath</code> but as {@link URL},
   *         <code>null</code> if nothing could be found
   * @throws URISyntaxException
   * @throws MalformedURLException
   */
  default URL keystorePathURL() throws URISyntaxException, MalformedURLException
  {
    final String keystorePath = this.getKeystorePath();
    final byte[] keystore = this.getValue();

    URL url = null;

    // The path is only resolved when no bytes are present; otherwise this returns null.
    if (keystore == null || keystore.length == 0)
    {
      if (keystorePath != null && !keystorePath.isEmpty())
      {
        // Lookup order: relative to the implementing class, then from the class path root, then as
        // a file.
        url = this.getClass().getResource(keystorePath);
        if (url == null)
        {
          url = CertificateValue.class.getResource("/" + keystorePath);
        }
        // might be file
        if (url == null && keystorePath.contains("/"))
        {
          String kp = keystorePath;
          if (!kp.startsWith("file:/"))
          {
            kp = (kp.startsWith("/") ? "file:" : "file:/") + kp;
          }
          final File file = new File(new URI(kp));
          if (file.exists() && file.isFile())
          {
            url = file.toURI().toURL();
          }
        }
      }
    }
    return url;
  }

  /**
   * Retrieves the referenced keystore bytes and assigns the current value (
   * {@link #getValue()}). Given parameter decides whether a referenced key store
   * should be replaced by the internal byte array or not, see
   * {@link #setKeystorePath(String)}.
   * 
   * @param clearKeyStorePath <code>true</code> when referenced keystore should
   *          be replaced, else <code>false</code>
   * @throws IOException
   */
  default void replacePathWithBytes(boolean clearKeyStorePath) throws IOException
  {
    final KeyStore keyStore = this.keyStore();
    // A keystore that fails to load is reported, and path, password, type and provider stay set.
    if (keyStore == null)
    {
      throw new IOException("keystore can not be loaded: " + this.getKeystorePath());
    }
    this.fromObject(keyStore);
    if (clearKeyStorePath)
    {
      this.setKeystorePath(null);
    }
  }

  /**
   * Provides the necessary keystore input stream.
   * 
   * @see #keystorePathURL()
   * @return see analog {@link #keystorePathURL()}.
   * @throws MalformedURLException
   * @throws IOException
   * @throws URISyntaxException
   */
  default InputStream keyStoreStream() throws IOException, URISyntaxException, MalformedURLException
  {
    final byte[] keystore = this.getValue();

    InputStream stream = null;

    // This is null whenever bytes are present, so the byte branch below decides first.
    final URL keystorePathURL = this.keystorePathURL();

    if (keystore != null && keystore.length > 0)
    {
      stream = new ByteArrayInputStream(keystore);
    }
    else if (keystorePathURL != null)
    {
      // The caller owns the opened stream and must close it.
      stream = keystorePathURL.openStream();
    }
    
    return stream;
  }

  void setKeystorePath(String keystorePath);

  void setKeystoreType(String keyStoreType);

  void setKeystorePassword(String keystorePassword);

}
