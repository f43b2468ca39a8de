package de.drariren.csl.uom.types;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Special {@link ByteArrayValue} to manage certificates supporting any {@link Certificate} implementation, which is
 * serializable using {@link Certificate#getEncoded()}. Operations set {@link #getValue()} to
 * certificate.getEncoded() and {@link #getType()} to certificate.getType(). To regenerate a certificate from the
 * {@link #toObject()} is the backward operation to {@link #fromObject(Certificate)} executed.
 * Alternatively {@link #setCertificatePath(String)} and {@link #certificate()} may be used. Here the dynamic
 * certificate data is not stored to the {@link #setValue(byte[])} data.
 */
public interface CertificateValue
  extends
    ByteArrayValue<Certificate>,
    RecommendedProviders
{

  /**
   * Sets type and value from the given certificate: If value is not absent, type is set to
   * {@link Certificate#getType()}, and value is set using {@link Certificate#getEncoded()}. Otherwise both are set to
   * <code>null</code>.
   * 
   * @param value Certificate instance
   */
  @Override
  public default void fromObject(Certificate value) throws IOException
  {
    // Null clears both type and value. The certificate path is left as is.
    if (value == null)
    {
      setType(null);
      setValue(null);
    }
    else
    {
      try
      {
        setType(value.getType());
        // The type is set before the value.
        setValue(value.getEncoded());
      }
      catch (CertificateEncodingException e)
      {
        throw new IOException(e);
      }
    }
  }

  /**
   * Gets provider name.
   *
   * @return provider name
   */
  String getProviderName();

  /**
   * Sets provider name.
   *
   * @param providerName name
   */
  void setProviderName(String providerName);

  /**
   * Returns name of type instance to be created for {@link #getValue()} representation.
   * 
   * @return type name like &quot;X.509&quot;
   */
  String getType();

  /**
   * Sets certificate type.
   *
   * @param type like &quot;X.509&quot;
   */
  void setType(String type);

  /**
   * Gets certificate.
   * Returns null if unable to return a certificate or errors occur.
   * 
   * @return Certificate object
   */
  @Override
  public default Certificate toObject()
  {
    // try-with-resources closes the stream and accepts a null resource, so the null check inside
    // is enough.
    try (InputStream stream = certificateStream())
    {
      if (stream == null)
      {
        return null;
      }
      String type = getType();
      if (type == null || type.isEmpty())
      {
        // A missing or empty type falls back to X.509.
        type = "X.509";
      }
      CertificateFactory cf;
      String providerName = getProviderName();
      // Provider precedence: explicit providerName, then recommendedProvider(), then the JCA
      // default lookup.
      if (providerName != null && !providerName.isEmpty())
      {
        cf = CertificateFactory.getInstance(type, providerName);
      }
      else
      {
        String recommendedProviderName = recommendedProvider();
        if (recommendedProviderName == null || recommendedProviderName.isEmpty())
        {
          cf = CertificateFactory.getInstance(type);
        }
        else
        {
          cf = CertificateFactory.getInstance(type, recommendedProviderName);
        }
      }
      return cf.generateCertificate(stream);
    }
    catch (URISyntaxException | CertificateException | IOException | NoSuchProviderException e)
    {
      // Unknown type or provider, unreadable path and undecodable bytes all give null instead of
      // an exception.
      return null;
    }
  }

  /**
   * Api-Operation for executing {@link #toObject()} method.
   * 
   * @return Certificate instance or null
   */
  default Certificate certificate()
  {
    return toObject();
  }

  /**
   * Gets classpath string that locates the certificate as resource, to be loaded from file system or web.
   *
   * @return resource path or file string or absolute url string
   */
  String getCertificatePath();

  /**
   * Gets a {@link URL} for {@link #getCertificatePath()}, looked up as classpath resource or as file.
   *
   * Returns <code>null</code> if {@link #getValue()} is not empty or the path can not be resolved.
   *
   * @return {@link URL} or <code>null</code>
   * @throws MalformedURLException if {@link #getCertificatePath()} is not a valid {@link URL} format
   * @throws URISyntaxException if {@link #getCertificatePath()} can not be transformed to {@link File} using
   * {@link URI#URI(String)} constructor
   */
  default URL certificatePathURL() throws URISyntaxException, MalformedURLException
  {
    String certificatePath = getCertificatePath();
    byte[] certificate = getValue();
    URL url = null;
    // The path is consulted only when no bytes are stored. Stored bytes always take precedence.
    if ((certificate == null || certificate.length == 0) && certificatePath != null && !certificatePath.isEmpty())
    {
      // getClass().getResource resolves the path relative to the implementing class's package. The
      // retry with a leading "/" resolves from the classpath root.
      url = getClass().getResource(certificatePath);
      if (url == null)
      {
        // also try with / prefix, i.e. retrieving as absolute classpath resource
        url = CertificateValue.class.getResource("/" + certificatePath);
      }
      // File lookup only for paths containing "/". A bare name is looked up on the classpath only.
      if (url == null && certificatePath.contains("/"))
      {
        String cp = certificatePath;
        if (!cp.startsWith("file:/"))
        {
          // The path is read as absolute from the file system root. For example, "certs/a.pem"
          // becomes "file:/certs/a.pem", not relative to the working directory. Characters not
          // legal in a URI, such as spaces, raise URISyntaxException.
          cp = (cp.startsWith("/") ? "file:" : "file:/") + cp;
        }
        File file = new File(new URI(cp));
        // A missing file or a directory leaves url null.
        if (file.exists() && file.isFile())
        {
          url = file.toURI().toURL();
        }
      }
    }
    return url;
  }

  /**
   * Replace path specification by store bytes of <code>certificate</code> in {@link #getValue()}.
   *
   * @param resetPath if <code>true</code> {@link #getCertificatePath()} is set to <code>null</code>
   */
  default void replacePathWithBytes(boolean resetPath) throws IOException
  {
    // If nothing can be loaded, certificate is null and fromObject clears type and value. With
    // resetPath true, the path is then cleared too.
    Certificate certificate = certificate();
    fromObject(certificate);
    if (resetPath)
    {
      setCertificatePath(null);
    }
  }

  /**
   * Gets {@link InputStream} for a certificate in {@link #getValue()}, or from {@link #certificatePathURL()} if
   * {@link #getValue()} is empty.
   * <p>This method may be overridden by implementation having
   * certificate values on different location.</p>
   *
   * @return stream or <code>null</code> if no certificate is set
   * @throws IOException when any of the hops in getting to the resource fails
   */
  default InputStream certificateStream() throws IOException, URISyntaxException, MalformedURLException
  {
    byte[] certificate = getValue();
    InputStream stream = null;
    // Returns null whenever bytes are present, so stored bytes win over the path.
    URL certificatePathURL = certificatePathURL();
    if (certificate != null && certificate.length > 0)
    {
      stream = new ByteArrayInputStream(certificate);
    }
    else if (certificatePathURL != null)
    {
      // The caller owns the opened stream. toObject closes it.
      stream = certificatePathURL.openStream();
    }
    return stream;
  }

  /**
   * Sets certificate path to locate the certificate as resource, e.g. as file, as absolute url or any as accessed as
   * classpath resource.
   *  @param path resource path or file string or absolute url string
   */
  void setCertificatePath(String path);

}
