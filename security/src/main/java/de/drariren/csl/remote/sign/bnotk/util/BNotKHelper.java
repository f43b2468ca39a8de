package de.drariren.csl.remote.sign.bnotk.util;

import de.drariren.csl.transport.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.ECGenParameterSpec;

import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for the BNotK remote signing flow; the class cannot be instantiated.
 */
public final class BNotKHelper
{

  private static final String ERROR_MESSAGE_PREFIX_HTTP = "HTTP ";

  private static final Logger LOG = LoggerFactory.getLogger(BNotKHelper.class);

  /**
   * be sure TLS uses default {@link SSLContext} with default {@link java.security.Provider}s and so not BCJsse on
   * bouncy castle security provider
   *
   * @throws IllegalArgumentException if TLS context is registered with bouncy castle security provider as BCJsse
   */
  public static void assertValidProviderOrderForTLS()
  {
    try
    {
      // TLSv1.2 is resolved through the installed provider order, and a context served by the
      // BouncyCastle JSSE provider is rejected.
      if ("BCJSSE".equals(SSLContext.getInstance("TLSv1.2").getProvider().getName()))
      {
        throw new IllegalArgumentException(
          "JCE security provider setup is invalid, for default SSL context MCard specific enhanced provider BCJSSE must not be used");
      }


      LOG.info("card TLS provider registered in valid order to work");

    }
    catch (Exception ex)
    {
      // This also catches the rejection above, so callers always get this message prefix, with the
      // original exception as cause.
      throw new IllegalArgumentException("TLS SSL context can not be instantiated: " + ex.getMessage(), ex);
    }
  }

  /**
   * generating an EC key pair on curve secp521r1 for the SAD
   */
  public static KeyPair generateSADKeyPair() throws IOException
  {
    try
    {
      KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
      // Missing EC support or an unknown curve surfaces as IOException, as in
      // generateSadSignature.
      keyPairGenerator.initialize(new ECGenParameterSpec("secp521r1"));

      return keyPairGenerator.generateKeyPair();
    }
    catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException ex)
    {
      throw new IOException(ex);
    }
  }

  /**
   * checking the response by status code and content
   *
   * @param response http response to check
   * @param msg message to attach on exception
   * @return response body of success
   * @throws IllegalStateException if response state is not positive
   */
  public static byte[] checkResponse(HttpResponse response,
                                     String msg) throws IOException
  {
    byte[] content;
    // The body is read completely and the stream closed before the status is inspected, so error
    // messages can include the body and the stream is released on every path.
    try (InputStream is = response.getContent();
         ByteArrayOutputStream baos = new ByteArrayOutputStream())
    {
      IOUtils.copy(is, baos);
      content = baos.toByteArray();
    }

    switch (response.getStatus())
    {
      case HttpURLConnection.HTTP_OK:
        // A 200 response with an empty body counts as a failure.
        if (content == null || content.length == 0)
        {
          throw new IllegalStateException(msg + ": no content received");
        }
        break;
      // The 401 and 403 messages leave the body out; any other status appends it.
      case HttpURLConnection.HTTP_UNAUTHORIZED:
        throw new IllegalStateException(ERROR_MESSAGE_PREFIX_HTTP + HttpURLConnection.HTTP_UNAUTHORIZED
                                        + " Unauthorized - "
                                        + response.getStatusReason()
                                        + " - "
                                        + msg);

      case HttpURLConnection.HTTP_FORBIDDEN:
        throw new IllegalStateException(ERROR_MESSAGE_PREFIX_HTTP + HttpURLConnection.HTTP_FORBIDDEN
                                        + " Forbidden - "
                                        + response.getStatusReason()
                                        + " - "
                                        + msg);
      default:
        throw new IllegalStateException(ERROR_MESSAGE_PREFIX_HTTP + response.getStatus() + " "
                                        + response.getStatusReason()
                                        + " - "
                                        + msg
                                        + ((content == null || content.length == 0) ? ""
                                          : (": " + new String(content))));

    }

    return content;

  }

  /**
   * signing the SAD bytes with SHA256withECDSA, e.g. with a key of {@link #generateSADKeyPair()}
   *
   * @return signature value of the SAD bytes
   */
  public static byte[] generateSadSignature(PrivateKey sadSignatureKey,
                                            byte[] sadTbs) throws IOException
  {
    try
    {
      // The result is the DER-encoded ECDSA signature over the SHA-256 hash of sadTbs.
      Signature sig = Signature.getInstance("SHA256withECDSA");
      sig.initSign(sadSignatureKey);
      sig.update(sadTbs);
      return sig.sign();
    }
    catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException ex)
    {
      throw new IOException(ex);
    }
  }

  private BNotKHelper()
  {
  }

}
