package de.drariren.datasign;

import de.drariren.datasign.api.client.model.AvailableSeals;
import de.drariren.datasign.api.client.model.AvailableTimestampProviders;
import de.drariren.datasign.api.client.model.Certificate;
import de.drariren.datasign.api.client.model.NewSealToBeSignedTransactionRequest;
import de.drariren.datasign.api.client.model.SealToBeSignedTransaction;
import de.drariren.datasign.api.client.model.TimestampRequest;
import de.drariren.datasign.api.client.model.TimestampResponse;
import de.drariren.datasign.api.client.model.TimestampToken;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.UUID;

/**
 * Typed wrappers for the remote REST endpoints; every call sends the bearer token as an
 * Authorization header built by TokenRetriever.
 */
public class DataSignRestCalls extends DataSignHttpRequester
{

  /**
   * The seal id is URL-encoded before it fills %s, so it stays one path segment; e.g. "a/b"
   * becomes "a%2Fb".
   */
  public static final String SEAL_CERTIFICATE_PATH = "seals/%s/certificates";

  public AvailableSeals getAvailableSeals(String serverUrl, String provider, String bearerToken)
    throws Exception
  {
    return send(GET(serverUrl, "/seals").header("provider", provider)
                                        .header("Authorization", TokenRetriever.toAuthorizationHeaderValue(bearerToken)),
                AvailableSeals.class);
  }
  
  /**
   * Unlike the seal calls, no provider header is sent here.
   */
  public AvailableTimestampProviders getAvailableTimestampProviders(String serverUrl, String bearerToken) throws Exception
  {
    return send(GET(serverUrl, "/timestamp/providers").header("Authorization", TokenRetriever.toAuthorizationHeaderValue(bearerToken)),
                AvailableTimestampProviders.class);
  }
  
  /**
   * retrieves a certificate with the given sealId
   * 
   * @return a {@link Certificate} object
   * @throws Exception in case of an error
   */
  public Certificate getCertificate(String serverUrl, String sealId, String provider, String bearerToken) throws Exception
  {
    return send(GET(serverUrl, SEAL_CERTIFICATE_PATH.formatted(URLEncoder.encode(sealId, StandardCharsets.UTF_8))).header("provider", provider)
                                                                                                                 .header("Authorization",
                                                                                                                         TokenRetriever.toAuthorizationHeaderValue(bearerToken)),
                Certificate.class);
  }

  /**
   * retrieves a certificate with the given sealId and returns it as {@link X509Certificate} object
   * 
   * @return an {@link X509Certificate} object
   * @throws Exception in case of an error
   */
  public X509Certificate getX509Certificate(String serverUrl, String sealId, String provider, String bearerToken) throws Exception
  {
    return DataSignHttpRequester.toX509Certificate(getCertificate(serverUrl, sealId, provider, bearerToken).getCertificate());
  }

  /**
   * Signs data via the /seal/to-be-signed/transactions endpoint of the DataSign API.
   * 
   * @param provider the id of the provider
   * @param bearerToken the bearer token for the authorization
   * @param request the object to send to the data sign service
   * @return the signed data as byte array
   * @throws Exception in case of an error
   */
  public byte[] sealSign(String serverUrl,
                         String provider,
                         String bearerToken,
                         NewSealToBeSignedTransactionRequest request,
                         UUID toBeSignedId)
    throws Exception
  {
    // A null provider makes provider.toString() throw NullPointerException before any request is
    // sent.
    SealToBeSignedTransaction transaction = send(POST(serverUrl, "/seal/to-be-signed/transactions", request).header("provider",
                                                                                                                    provider.toString())
                                                                                                           .header("Authorization",
                                                                                                                   TokenRetriever.toAuthorizationHeaderValue(bearerToken)),
                                                 SealToBeSignedTransaction.class);

    // The response may hold several results; only the one whose id equals toBeSignedId is used,
    // and orElseThrow raises NoSuchElementException if none matches.
    var signature = transaction.getResults()
                               .getValues()
                               .stream()
                               .filter(v -> v.getId().equals(toBeSignedId))
                               .findFirst()
                               .orElseThrow();
    return signature.getSignatureValue();
  }
  
  public byte[] timestampSign(String serverUrl, String bearerToken, TimestampRequest request) throws Exception
  {
    TimestampResponse response = send(POST(serverUrl, "/timestamp", request).header("Authorization",
                                                                                    TokenRetriever.toAuthorizationHeaderValue(bearerToken)),
                                      TimestampResponse.class);
    
    // Only the first token is returned; an empty list throws NoSuchElementException.
    TimestampToken timestampToken = response.getTimestamps().stream().findFirst().orElseThrow();
    return timestampToken.getTimestampToken();
  }

}
